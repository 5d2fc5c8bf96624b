/*
 * Logs the game screen, then calls GameMenu.restart_game, which takes no argument; the stored
 * activity is used only in the log line.
 */
package com.talrinia.datsugoku;

import android.view.View;

import com.talrinia.common.GameMenu;

/**
 * The game screen's reset button: restarts the game.
 */
public class ResetClickListener implements View.OnClickListener {

    private final GameSceneActivity activity;

    public ResetClickListener(GameSceneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DeviceLog.NSLog("reset game " + activity);
        GameMenu.restart_game();
    }
}
