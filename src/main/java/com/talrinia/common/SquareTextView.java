/*
 * A text cell that stays square by reusing its measured width as its height.
 */
package com.talrinia.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView as high as it is wide. rect is its touch area on the screen, set by
 * AdvancedStick.initRectInputBtn.
 */
public class SquareTextView extends TextView {

    public Rect rect;

    public SquareTextView(Context context) {
        super(context);
    }

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent measure runs first so getMeasuredWidth holds the chosen width; the height is
        // then replaced by it, so a 120 px wide cell becomes 120 × 120 whatever heightMeasureSpec
        // allowed.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
