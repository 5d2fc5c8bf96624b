/*
 * The launcher screen. One shared click listener reads each button's tag to pick the activity to
 * open. Each creation also installs the emulator files and stores in GameState.isReady whether
 * that worked. onStart hides the navigation bar and keeps the display on each time the screen
 * comes to the front.
 */
package com.talrinia.datsugoku;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.talrinia.common.AboutInputActivity;
import com.talrinia.common.GameApp;

/**
 * The launcher: installs the files the emulator reads, then opens the game, the settings or the
 * input description. Each button is told apart by its tag.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        View.OnClickListener openScreen = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> screen = null;
                // GameApp.objToInt turns the tag set below back into an int; the three tags given
                // to the buttons are the only values the switch handles.
                switch (GameApp.objToInt(v.getTag())) {
                    case GameApp.TAG_BTN_START:
                        screen = GameSceneActivity.class;
                        break;
                    case GameApp.TAG_BTN_SETTING:
                        screen = GameSettingActivity.class;
                        break;
                    case GameApp.TAG_BTN_INPUTDESC:
                        screen = AboutInputActivity.class;
                        break;
                }
                DeviceLog.NSLog("open " + screen);
                startActivity(new Intent(MainActivity.this, screen));
            }
        };
        Button startButton = findViewById(R.id.btn_start);
        // The tag must be in place before any click arrives, because it is all the shared listener
        // switches on.
        startButton.setTag(GameApp.TAG_BTN_START);
        startButton.setOnClickListener(openScreen);
        Button settingButton = findViewById(R.id.btn_setting);
        settingButton.setTag(GameApp.TAG_BTN_SETTING);
        settingButton.setOnClickListener(openScreen);
        Button inputDescButton = findViewById(R.id.btn_inputdesc);
        inputDescButton.setTag(GameApp.TAG_BTN_INPUTDESC);
        inputDescButton.setOnClickListener(openScreen);

        // Runs on every creation of the launcher, after the buttons are wired; GameAppTest shows
        // that a copy which failed here is tried again at the next launch.
        GameState.isReady = GameApp.initMyFiles(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done in onStart rather than onCreate so that both are applied again whenever the
        // launcher returns to the front.
        GameApp.hideNavigation(this);
        ActivityHelper.setup(this, true);
    }
}
