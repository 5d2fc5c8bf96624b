/*
 * entryIterator is the live entry set's iterator and contains is containsKey; a key put twice
 * keeps its first position and takes the new value.
 */
package com.talrinia.datsugoku;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Observers by key, walked in the order they were put in.
 */
public class ListenerMap extends LinkedHashMap<Object, Object> {

    public Iterator<Map.Entry<Object, Object>> entryIterator() {
        return entrySet().iterator();
    }

    public boolean contains(Object key) {
        return containsKey(key);
    }
}
