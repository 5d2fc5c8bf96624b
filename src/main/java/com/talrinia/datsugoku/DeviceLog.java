/*
 * Holds constant switches for ads and logging, static values shared between screens (the screen
 * size and the ad flag), a log wrapper tagged with GameApp.mytag, and a lookup of resource ids by
 * name.
 */
package com.talrinia.datsugoku;

import android.util.Log;

import com.talrinia.common.GameApp;

/**
 * The app's log, its build switches, resource lookups by name and the screen's size.
 */
public class DeviceLog {

    private static final boolean ADMOB_ON = true;
    private static final boolean LOG_OUTPUT = true;

    /**
     * Set when a game is left, so that the next settings screen shows the full-screen ad once.
     */
    public static boolean toShowAdmob = false;

    /**
     * The screen's size in pixels, set by GameApp.getInfoDisplay.
     */
    public static int width_screen;
    public static int height_screen;

    public static boolean is_admob_on() {
        return ADMOB_ON;
    }

    public static boolean is_log_output() {
        return LOG_OUTPUT;
    }

    public static void NSLog(String text) {
        // Writes at info level only while LOG_OUTPUT is set; that constant is true, so every call
        // logs.
        if (is_log_output()) {
            Log.i(GameApp.mytag, text);
        }
    }

    /**
     * The id of the named resource of the given type ("id", "layout", "string", "drawable"), 0
     * when there is none.
     */
    public static int getResourceId(String name, String type) {
        // The lookup goes through the application context and this app's package name, so it needs
        // GameApp.context to be set first.
        return GameApp.context.getResources().getIdentifier(name, type, GameApp.context.getPackageName());
    }
}
