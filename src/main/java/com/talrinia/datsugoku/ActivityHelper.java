/*
 * Sets or clears the window flag that keeps the display awake while a screen is shown.
 */
package com.talrinia.datsugoku;

import android.app.Activity;
import android.view.WindowManager;

/**
 * What every screen asks for when it starts.
 */
public class ActivityHelper {

    /**
     * With keepScreenOn the screen stays on while the activity is shown.
     */
    public static void setup(Activity activity, boolean keepScreenOn) {
        // The flag stays on the window until it is removed, so passing false turns off a flag that
        // an earlier call added.
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
