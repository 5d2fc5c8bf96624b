package com.talrinia.datsugoku;

/**
 * The game's settings and the flags the screens share.
 */
public class GameState {

    /** The ROM's name: the zip under roms/ and the state folder under sta/. */
    public static final String romName = "game";
    /** The folder under sta/ that a player button puts its state file in. */
    public static final String statDir = romName;

    /** Ticks of the load sequence the progress bar shows. */
    public static final int loadSteps = 10;
    /** While the state loads, the tick on which the start pad bit is pressed (plus one). */
    public static final int padPressStep = 3;
    /** The most continues a training game can earn. */
    public static final int maxCoins = 5;
    /** When set, an open menu does not pause the emulator. */
    public static final boolean noPauseOnMenu = false;

    /** Set while the load sequence runs. */
    public static boolean isLoading = false;
    /** Set when the game screen went to the background while loading. */
    public static boolean isStoppedInBackground = false;
    /** Set once the start has installed the files the emulator reads. */
    public static boolean isReady = false;
}
