package com.seleuco.mame4droid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the emulator engine's input view, which is not part of this project: a plain view
 * that takes the game screen's touches.
 */
public class InputView extends View {

    public InputView(Context context) {
        super(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
