package com.seleuco.mame4droid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the emulator engine's activity, which is not part of this project. It sets the
 * game scene layout (res/layout/game_scene.xml) as its content view and starts the Emulator
 * stand-in.
 */
public class ResourceLookup extends AppCompatActivity {

    public static String tag = "emulator";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("game_scene", "layout", getPackageName()));
        Emulator.start();
    }
}
