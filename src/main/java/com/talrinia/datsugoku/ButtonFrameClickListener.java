/*
 * On a click, passes the settings activity and its buttonFrameText view to
 * GameSettings.setShowButtonframe; the clicked view itself is ignored, so any view of the row can
 * carry the listener.
 */
package com.talrinia.datsugoku;

import android.view.View;

import com.talrinia.common.GameSettings;

/**
 * The settings row for the button frame: opens its dialog.
 */
public class ButtonFrameClickListener implements View.OnClickListener {

    private final GameSettingActivity activity;

    public ButtonFrameClickListener(GameSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GameSettings.setShowButtonframe(activity, activity.buttonFrameText);
    }
}
