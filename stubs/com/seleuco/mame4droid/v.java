package com.seleuco.mame4droid;

/**
 * Stand-in for the emulator engine's game activity base, which is not part of this project: the
 * log tag of the game screen.
 */
public class v extends ResourceLookup {

    public static String a = "gamescene";
}
