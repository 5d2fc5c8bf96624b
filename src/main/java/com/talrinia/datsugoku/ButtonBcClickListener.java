/*
 * On a click, passes the settings activity and its buttonBcText view to
 * GameSettings.setAddButtonBC; the clicked view itself is ignored, so any view of the row can
 * carry the listener.
 */
package com.talrinia.datsugoku;

import android.view.View;

import com.talrinia.common.GameSettings;

/**
 * The settings row for the B+C button: opens its dialog.
 */
public class ButtonBcClickListener implements View.OnClickListener {

    private final GameSettingActivity activity;

    public ButtonBcClickListener(GameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GameSettings.setAddButtonBC(activity, activity.buttonBcText);
    }
}
