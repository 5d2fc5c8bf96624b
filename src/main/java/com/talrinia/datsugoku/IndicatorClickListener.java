/*
 * On a click, passes the settings activity and its indicatorText view to
 * GameSettings.setShowIndicator; the clicked view itself is ignored, so any view of the row can
 * carry the listener.
 */
package com.talrinia.datsugoku;

import android.view.View;

import com.talrinia.common.GameSettings;

/**
 * The settings row for the direction indicator: opens its dialog.
 */
public class IndicatorClickListener implements View.OnClickListener {

    private final GameSettingActivity activity;

    public IndicatorClickListener(GameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GameSettings.setShowIndicator(activity, activity.indicatorText);
    }
}
