/*
 * A click listener that finishes the activity it was built with, whichever view was clicked.
 */
package com.talrinia.datsugoku;

import android.app.Activity;
import android.view.View;

/**
 * A back button: closes its screen.
 */
public class BackClickListener implements View.OnClickListener {

    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
