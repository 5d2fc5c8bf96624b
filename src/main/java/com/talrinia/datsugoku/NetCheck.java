/*
 * Reads connectivity once, in the static initializer that runs when the class is first used, and
 * keeps the result in isNetOK.
 */
package com.talrinia.datsugoku;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrinia.common.GameApp;

/**
 * Whether a network is connected, read when the game screen first asks.
 */
public class NetCheck {

    /**
     * Nothing in this class refreshes the value; it changes only when code assigns isNetOK, as
     * TestApp does.
     */
    public static boolean isNetOK = isConnected();

    private static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) GameApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null and the result is false.
        return info != null && info.isConnected();
    }
}
