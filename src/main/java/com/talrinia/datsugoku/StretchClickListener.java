/*
 * On a click, passes the settings activity and its stretchText view to GameSettings.setStretch;
 * the clicked view itself is ignored, so any view of the row can carry the listener.
 */
package com.talrinia.datsugoku;

import android.view.View;

import com.talrinia.common.GameSettings;

/**
 * The settings row for stretching the game to the screen: opens its dialog.
 */
public class StretchClickListener implements View.OnClickListener {

    private final GameSettingActivity activity;

    public StretchClickListener(GameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GameSettings.setStretch(activity, activity.stretchText);
    }
}
