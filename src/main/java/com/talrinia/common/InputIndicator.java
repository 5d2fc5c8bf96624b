/*
 * Keeps a small on-screen controller overlay in step with input. It finds its views by resource
 * name, sizes and docks the container, and then lights direction arrows, face-button boxes and a
 * centre text label as input events report presses and releases. All state is static, so there is
 * one overlay per process. indicator_init must run before the deal methods, and the touch and
 * direction handlers return early while their views are null. indicator_free drops the view
 * references so that a later indicator_init looks them up again from GameApp.mame4droid.
 */
package com.talrinia.common;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrinia.datsugoku.DeviceLog;

/**
 * 显示手柄UI，主要逻辑
 */
public class InputIndicator {

    /**
     * Gates the lookup of the base, centre and arrow views in indicator_init and all work in
     * dealButtonIndicator; changing it after init does not create those views.
     */
    public static boolean isShowIndicator = true; // 是否显示手柄UI
    public static boolean isButtonAAutoOn = false; // 是否自动模式
    /**
     * Sentinel passed as value to dealDirectIndicator to leave the menu button as it is.
     */
    public static final int ONLY_DIRECTION = -901;
    /**
     * Sentinel passed as mode to dealDirectIndicator to update only the menu button and skip the
     * arrows.
     */
    public static final int ONLY_TOUCH = -902;
    /**
     * Set while a "-1" touch is down, so releases of other values in dealTouchIndicator keep the
     * centre label showing until that touch ends.
     */
    private static boolean touchHeld = false;

    /**
     * Chooses the side indicator_adjust docks the container to: right when true, left when false.
     */
    public static boolean isFullscreen = true;
    public static final int A_PLUS_VALUE = 5418; // "A+"的值
    public static FrameLayout frame_input_indicator; // 手柄UI的容器
    // 基础手柄UI的元素
    public static TextView btn_menu, txt_indicator_u, txt_indicator_l, txt_indicator_r, txt_indicator_d, txt_indicator_c, txt_indicator_base;
    public static TextView txt_indicator_btn_1, txt_indicator_btn_2, txt_indicator_btn_3, txt_indicator_btn_4;

    /**
     * 调整手柄UI的布局
     */
    public static void indicator_adjust() {
        if (frame_input_indicator != null) {
            // The cast needs the container's parent to give FrameLayout params, otherwise it
            // throws ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frame_input_indicator.getLayoutParams();
            // Both sides start from 128 and pass through GameApp.getProperSizeLand, so the box
            // stays square.
            layoutParams.width = GameApp.getProperSizeLand(128);
            layoutParams.height = GameApp.getProperSizeLand(128);
            if (isFullscreen) {
                layoutParams.gravity = Gravity.RIGHT;
            } else {
                layoutParams.gravity = Gravity.LEFT;
            }
            frame_input_indicator.setLayoutParams(layoutParams);
            // The container is left invisible after every adjust, and nothing in this class shows
            // it again.
            frame_input_indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化手柄UI
     */
    public static void indicator_init() {
        // Lookups run only once; a second call does nothing until indicator_free clears the
        // container reference.
        if (frame_input_indicator == null) {
            int viewId = DeviceLog.getResourceId("frame_input_indicator", "id");
            frame_input_indicator = GameApp.mame4droid.findViewById(viewId);
            // Tapping anywhere on the container asks GameMenu to show the menu.
            frame_input_indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeviceLog.NSLog(" click menu !!!  ");
                    GameMenu.tryToShowMenu();
                }
            });
            viewId = DeviceLog.getResourceId("btn_menu", "id");
            btn_menu = GameApp.mame4droid.findViewById(viewId);
            btn_menu.setVisibility(View.VISIBLE);
            // With isShowIndicator false the base, centre and arrow fields stay null, which makes
            // dealTouchIndicator and dealDirectIndicator return immediately.
            if (isShowIndicator) {
                viewId = DeviceLog.getResourceId("txt_indicator_base", "id");
                txt_indicator_base = GameApp.mame4droid.findViewById(viewId);
                txt_indicator_base.setVisibility(View.VISIBLE);
                viewId = DeviceLog.getResourceId("txt_indicator_c", "id");
                txt_indicator_c = GameApp.mame4droid.findViewById(viewId);

                viewId = DeviceLog.getResourceId("txt_indicator_l", "id");
                txt_indicator_l = GameApp.mame4droid.findViewById(viewId);
                viewId = DeviceLog.getResourceId("txt_indicator_r", "id");
                txt_indicator_r = GameApp.mame4droid.findViewById(viewId);
                viewId = DeviceLog.getResourceId("txt_indicator_u", "id");
                txt_indicator_u = GameApp.mame4droid.findViewById(viewId);
                viewId = DeviceLog.getResourceId("txt_indicator_d", "id");
                txt_indicator_d = GameApp.mame4droid.findViewById(viewId);

                // Arrows start hidden and are shown only by dealDirectIndicator.
                txt_indicator_u.setVisibility(View.INVISIBLE);
                txt_indicator_l.setVisibility(View.INVISIBLE);
                txt_indicator_r.setVisibility(View.INVISIBLE);
                txt_indicator_d.setVisibility(View.INVISIBLE);
            }
            // The four button boxes are looked up whatever isShowIndicator is, and they start
            // hidden.
            viewId = DeviceLog.getResourceId("txt_indicator_btn_1", "id");
            txt_indicator_btn_1 = GameApp.mame4droid.findViewById(viewId);
            viewId = DeviceLog.getResourceId("txt_indicator_btn_2", "id");
            txt_indicator_btn_2 = GameApp.mame4droid.findViewById(viewId);
            viewId = DeviceLog.getResourceId("txt_indicator_btn_3", "id");
            txt_indicator_btn_3 = GameApp.mame4droid.findViewById(viewId);
            viewId = DeviceLog.getResourceId("txt_indicator_btn_4", "id");
            txt_indicator_btn_4 = GameApp.mame4droid.findViewById(viewId);

            txt_indicator_btn_1.setVisibility(View.INVISIBLE);
            txt_indicator_btn_2.setVisibility(View.INVISIBLE);
            txt_indicator_btn_3.setVisibility(View.INVISIBLE);
            txt_indicator_btn_4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 释放手柄UI对象
     */
    public static void indicator_free() {
        if (frame_input_indicator != null) {
            frame_input_indicator = null;
        }
        // The remaining references are cleared as one group, keyed on txt_indicator_base.
        if (txt_indicator_base != null) {
            txt_indicator_base = null;
            btn_menu = null;
            txt_indicator_c = null;
            txt_indicator_u = null;
            txt_indicator_d = null;
            txt_indicator_l = null;
            txt_indicator_r = null;
            txt_indicator_btn_1 = null;
            txt_indicator_btn_2 = null;
            txt_indicator_btn_3 = null;
            txt_indicator_btn_4 = null;
        }
    }

    /**
     * 处理button点击逻辑
     */
    public static void dealButtonIndicator(boolean pressed, int value) {
        if (!isShowIndicator) {
            return;
        }
        // Each listed value toggles one box, and unlisted values do nothing. 20480 is 4096 plus
        // 16384 and 24576 is 8192 plus 16384, yet both light only btn_4 and not the boxes for
        // their parts.
        switch (value) {
            case 4096:
                if (pressed) {
                    txt_indicator_btn_3.setVisibility(View.VISIBLE);
                } else {
                    txt_indicator_btn_3.setVisibility(View.INVISIBLE);
                }
                break;
            case 8192:
                if (pressed) {
                    txt_indicator_btn_1.setVisibility(View.VISIBLE);
                } else {
                    txt_indicator_btn_1.setVisibility(View.INVISIBLE);
                }
                break;
            case 20480:
                if (pressed) {
                    txt_indicator_btn_4.setVisibility(View.VISIBLE);
                } else {
                    txt_indicator_btn_4.setVisibility(View.INVISIBLE);
                }
                break;
            case 16384:
                if (pressed) {
                    txt_indicator_btn_2.setVisibility(View.VISIBLE);
                } else {
                    txt_indicator_btn_2.setVisibility(View.INVISIBLE);
                }
                break;
            case 24576:
                if (pressed) {
                    txt_indicator_btn_4.setVisibility(View.VISIBLE);
                } else {
                    txt_indicator_btn_4.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * 处理触摸点击逻辑
     */
    public static void dealTouchIndicator(boolean pressed, String value) {
        if (txt_indicator_c == null) {
            return;
        }

        // Visibility and text are read before any change, so the decisions below use the state
        // from before this event.
        int visibility = txt_indicator_c.getVisibility();
        String text = txt_indicator_c.getText().toString();
        // value must be non-null or equals throws. "-1" marks the held touch itself rather than
        // text to show, and it is never written into the label.
        if (value.equals("-1")) {
            if (pressed) {
                touchHeld = true;
                if (visibility != View.VISIBLE) {
                    txt_indicator_c.setVisibility(View.VISIBLE);
                    btn_menu.setVisibility(View.INVISIBLE);
                }
            } else {
                touchHeld = false;

                // On release of "-1", the label hides only if it holds no text; any value shown
                // earlier keeps it up.
                if (visibility == View.VISIBLE && text.length() == 0) {
                    txt_indicator_c.setVisibility(View.INVISIBLE);
                    btn_menu.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Example: value "3" pressed while the label is hidden shows it; released while
            // touchHeld is true, the label stays visible; either way its text becomes "3".
            if (pressed && visibility != View.VISIBLE) {
                txt_indicator_c.setVisibility(View.VISIBLE);
                btn_menu.setVisibility(View.INVISIBLE);
            } else if (!pressed && !touchHeld && visibility == View.VISIBLE) {
                txt_indicator_c.setVisibility(View.INVISIBLE);
                btn_menu.setVisibility(View.VISIBLE);
            }
            // The text is set on release too, so the last value stays stored and later stops the
            // "-1" release from hiding the label.
            txt_indicator_c.setText(value);
        }
    }

    /**
     * 处理方向按钮的逻辑
     */
    public static void dealDirectIndicator(int mode, int value) {
        if (txt_indicator_base == null) {
            return;
        }
        if (txt_indicator_c != null) {
            // Menu visibility follows value: 1 hides it, and any other value except ONLY_DIRECTION
            // shows it. This step runs even when mode is ONLY_TOUCH.
            if (value != ONLY_DIRECTION) {
                if (value == 1) {
                    btn_menu.setVisibility(View.INVISIBLE);
                } else {
                    btn_menu.setVisibility(View.VISIBLE);
                }
            }
        }
        if (mode == ONLY_TOUCH) {
            return;
        }
        // Any exception, such as from an arrow view that is null, is swallowed, leaving the arrows
        // in whatever state was reached.
        try {
            // All four arrows are cleared first so each call shows exactly the arrows for mode; a
            // mode not listed, such as 0, leaves all hidden.
            txt_indicator_u.setVisibility(View.INVISIBLE);
            txt_indicator_l.setVisibility(View.INVISIBLE);
            txt_indicator_r.setVisibility(View.INVISIBLE);
            txt_indicator_d.setVisibility(View.INVISIBLE);
            // Single arrows use 1 up, 4 left, 16 down and 64 right, and diagonals are their sums:
            // 5 = 1+4 up-left, 20 = 4+16 left-down, 80 = 16+64 right-down, 65 = 1+64 right-up.
            switch (mode) {
                case 1:
                    txt_indicator_u.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    txt_indicator_l.setVisibility(View.VISIBLE);
                    txt_indicator_u.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    txt_indicator_l.setVisibility(View.VISIBLE);
                    break;
                case 20:
                    txt_indicator_l.setVisibility(View.VISIBLE);
                    txt_indicator_d.setVisibility(View.VISIBLE);
                    break;
                case 16:
                    txt_indicator_d.setVisibility(View.VISIBLE);
                    break;
                case 80:
                    txt_indicator_r.setVisibility(View.VISIBLE);
                    txt_indicator_d.setVisibility(View.VISIBLE);
                    break;
                case 64:
                    txt_indicator_r.setVisibility(View.VISIBLE);
                    break;
                case 65:
                    txt_indicator_r.setVisibility(View.VISIBLE);
                    txt_indicator_u.setVisibility(View.VISIBLE);
                    break;
            }
        } catch (Exception e) {
        }
    }
}
