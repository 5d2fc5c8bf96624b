/*
 * Turns multi-touch events on the input view into one emulator pad bitmask. Fingers on the right
 * half press on-screen buttons, while the first finger on the left half becomes a floating stick.
 * The stick sets bits 1, 4, 0x10 and 0x40 from the finger's angle around a dragged origin. All
 * state is static and shared: the combined mask, the per-pointer button codes, and the stick's
 * origin and direction. initialize must run before handleInput does anything, and initRectInputBtn
 * must lay out each button's rect before handleButton202203 can hit-test it; each handled event
 * ends by sending the mask to the emulator with index 0.
 */
package com.talrinia.common;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talrinia.datsugoku.DeviceLog;
import com.seleuco.mame4droid.Emulator;
import com.seleuco.mame4droid.ResourceLookup;
import com.seleuco.mame4droid.views.InputView;

import java.util.List;

public class AdvancedStick {
    /**
     * Pointer id that owns the stick, or -1 when no finger does; this pointer is never treated as
     * a button press, even if it drifts onto the right half.
     */
    private static int stickPointerId = -1;
    /**
     * Finger position from the previous stick move, compared against origin to decide whether the
     * origin is dragged; it is reset to (0,0) when the stick is released.
     */
    private static Point lastPoint = new Point();
    /**
     * Stick center: set where the stick finger first touches, then pulled along behind the finger
     * by setDirectionPoint.
     */
    private static Point origin = new Point();

    /**
     * Direction bitmasks of the previous and current stick sample; -1 means there is no previous
     * sample, so the next direction always counts as a change.
     */
    public static int direct_pre = -1;
    public static int direct_cur = -1;
    private static int stickRadius = GameApp.getProperSizeLand(17);
    /**
     * Angular widths in degrees of each straight and each diagonal sector, -1 until initialize
     * sets them; four of each must cover the circle, e.g. 4×58 + 4×32 = 360.
     */
    private static float stepSize = -1;
    private static float baseOffset = -1;
    public static InputView inputView = null;

    /**
     * Combined pad state sent to the emulator: the stick bits 1, 4, 0x10 and 0x40 OR'd with the
     * codes of every held button.
     */
    public static int pad_data_0 = 0;

    /**
     * Indexed by pointer id: the button codes each pointer holds now, a copy of them taken at the
     * start of each handleInput call, and whether the pointer reported a press or move during that
     * call.
     */
    private static int[] pointerButtons = new int[20];
    private static int[] pointerButtonsPre = new int[20];
    private static boolean[] pointer_down_flag = new boolean[20];


    // Moves the stick origin so that it trails the finger by stickRadius.
    // Direction bits: 1 up, 4 left, 0x10 down, 0x40 right.
    private static void setDirectionPoint(int xx, int yy, int mDirect){
        // Example: direction 5 (up and left) with the finger at (300, 200) and stickRadius 40 puts
        // the origin at (340, 240), so the finger sits at the stick's edge; any other value, such
        // as 0, leaves the origin where it was.
        switch (mDirect) {
            case 1:
                origin.x = xx;
                origin.y = yy + stickRadius;
                break;
            case 16:
                origin.x = xx;
                origin.y = yy - stickRadius;
                break;
            case 4:
                origin.x = xx + stickRadius;
                origin.y = yy;
                break;
            case 64:
                origin.x = xx - stickRadius;
                origin.y = yy;
                break;
            case 5:
                origin.x = xx + stickRadius;
                origin.y = yy  + stickRadius;
                break;
            case 65:
                origin.x = xx - stickRadius;
                origin.y = yy + stickRadius;
                break;
            case 20:
                origin.x = xx + stickRadius;
                origin.y = yy - stickRadius;
                break;
            case 80:
                origin.x = xx - stickRadius;
                origin.y = yy - stickRadius;
                break;
            default:
                break;
        }
    }

    /**
     * Hit-tests each button's on-screen visible rect and ORs the code of every button under the
     * finger into that pointer's codes, so one finger can hold several buttons; release actions
     * return the mask without marking the pointer down.
     */
    public static int handleButton(int action, int pid, int index, int x, int y, boolean sticktrue) {
        if ((action == MotionEvent.ACTION_UP)
                || (action == MotionEvent.ACTION_POINTER_UP && pid == index)
                || (action == MotionEvent.ACTION_CANCEL))
        {
        } else {
            if (index > pointer_down_flag.length) {
                Log.i(ResourceLookup.tag, " strange Error !! ");
                return pad_data_0;
            }
            pointer_down_flag[index] = true;


            for(int i=0; i< GameApp.inputButton.size(); i++) {
                SquareTextView tmp = (SquareTextView) GameApp.inputButton.get(i);
                Rect hitRect = new Rect();
                tmp.getGlobalVisibleRect(hitRect);


                if (hitRect.contains(x, y)) {
                    if ((action == MotionEvent.ACTION_DOWN)
                            || (action == MotionEvent.ACTION_POINTER_DOWN)
                            || (action == MotionEvent.ACTION_MOVE && (sticktrue == true)))
                    {
                        int ccode = GameApp.objToInt(tmp.getTag());

                        pointerButtons[index] |= ccode;

                        // The codes recorded for this pointer at the start of the event are
                        // removed from the shared mask before this pointer's current codes are
                        // added back.
                        if (pointerButtonsPre[index] != pointerButtons[index]){
                            pad_data_0 &= (~(pointerButtonsPre[index]));
                        }
                        pad_data_0 |= pointerButtons[index];

                    }
                }
            }

        }

        return pad_data_0;



    }
    /**
     * Same visible-rect hit test, but it stops at the first button under the finger and lights
     * that button's indicator, or turns it off on release; the A_PLUS_VALUE button and, while
     * isButtonAAutoOn is set, the two codes checked below are skipped, so the search goes on to
     * the next button.
     */
    public static int handleButton202108(int action, int pid, int index, int x, int y, boolean sticktrue) {

        for(int i=0; i< GameApp.inputButton.size(); i++) {

            SquareTextView tmp = (SquareTextView) GameApp.inputButton.get(i);
            Rect hitRect = new Rect();
            tmp.getGlobalVisibleRect(hitRect);



            int ccode = GameApp.objToInt(tmp.getTag());

            if (hitRect.contains(x, y)) {
                if ((action == MotionEvent.ACTION_UP)
                        || (action == MotionEvent.ACTION_POINTER_UP && pid == index)
                        || (action == MotionEvent.ACTION_CANCEL)) {
                    InputIndicator.dealButtonIndicator(false, ccode);
                } else {
                    if (ccode == InputIndicator.A_PLUS_VALUE){
                        continue;
                    }
                    if (InputIndicator.isButtonAAutoOn == true && (ccode ==8192 || ccode == 24576 )) {
                        continue;
                    }

                    if (index > pointer_down_flag.length) {
                        Log.i(ResourceLookup.tag, " strange Error !! ");
                        return pad_data_0;
                    }
                    pointer_down_flag[index] = true;

                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                            || (action == MotionEvent.ACTION_MOVE && sticktrue)) {

                        pointerButtons[index] |= ccode;

                        if (pointerButtonsPre[index] != pointerButtons[index]) {
                            pad_data_0 &= (~(pointerButtonsPre[index]));
                        }
                        pad_data_0 |= pointerButtons[index];


                        InputIndicator.dealButtonIndicator(true, ccode);

                    }
                }
                // only the first button under the finger is handled
                break;
            }
        }

        DeviceLog.NSLog("old input:" + pad_data_0);
        return pad_data_0;
    }

    /**
     * Hit test used by handleInput: it checks the rect set by initRectInputBtn and replaces the
     * pointer's codes with the one button found, so sliding between buttons moves the press.
     * Example: a pointer holding code 2 moves onto a button with code 8; pointerButtons becomes 8,
     * which differs from the snapshot 2, so 2 is cleared and 8 set.
     */
    public static int handleButton202203(int action, int pid, int index, int x, int y, boolean sticktrue) {

        for(int i=0; i< GameApp.inputButton.size(); i++){
            SquareTextView tmp = (SquareTextView) GameApp.inputButton.get(i);
            int ccode = GameApp.objToInt(tmp.getTag());


            if (!tmp.rect.contains(x, y)) {
                continue;
            }

            // On release only the indicator is turned off and the pointer is not marked down, so
            // the release loop at the end of handleInput clears its bits.
            if ((action == MotionEvent.ACTION_UP)
                    || (action == MotionEvent.ACTION_POINTER_UP && pid == index)
                    || (action == MotionEvent.ACTION_CANCEL)) {
                InputIndicator.dealButtonIndicator(false, ccode);
                break;
            }

            // Skipped codes continue the search rather than stop it, so another button under the
            // same spot can still be pressed.
            if (ccode == InputIndicator.A_PLUS_VALUE){
                continue;
            }

            if (InputIndicator.isButtonAAutoOn == true && (ccode ==8192 || ccode == 24576 )) {
                continue;
            }

            if (index > pointer_down_flag.length) {
                Log.i(ResourceLookup.tag, " strange Error !! ");
                return pad_data_0;
            }
            // Marking the pointer down keeps the release loop in handleInput from clearing its
            // codes this event.
            pointer_down_flag[index] = true;

            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                    || (action == MotionEvent.ACTION_MOVE && sticktrue)) {


                pointerButtons[index] = ccode;

                // A finger that slid off its previous button frees that button's bits.
                if (pointerButtonsPre[index] != pointerButtons[index]) {
                    pad_data_0 &= (~(pointerButtonsPre[index]));
                }
                pad_data_0 |= pointerButtons[index];


                InputIndicator.dealButtonIndicator(true, ccode);

            }
            break;
        }

        return pad_data_0;
    }
    /**
     * Returns false without consuming the event until initialize has set inputView; otherwise it
     * processes every pointer in the event, not only the one whose action changed, and returns
     * true.
     */
    public static boolean handleInput(View v, MotionEvent event)
    {
        DeviceLog.NSLog("view is:" + v.getClass().getName());
        if (inputView == null) {
            return false;
        }

        // The masked bits give the index of the pointer the action refers to, and getPointerId
        // turns that index into an id comparable with stickPointerId and the per-pointer arrays.
        int action = ( event.getAction() & MotionEvent.ACTION_MASK);
        int pid = (( event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        try {
            pid = event.getPointerId(pid);
        } catch (Throwable e) {
            pid = (event.getAction() & 8) >> 8;
        }


        // Each event starts with the first 10 slots marked up and a snapshot of their codes, so a
        // pointer that does not press again below is treated as lifted.
        for (int i=0; i < 10; i++) {
            AdvancedStick.pointer_down_flag[i] = false;
            AdvancedStick.pointerButtonsPre[i]  = AdvancedStick.pointerButtons[i];
        }

        for (int i=0; i < event.getPointerCount(); i++) {
            // index holds the pointer id, which stays the same for one finger across events.
            int index = event.getPointerId(i);

            int x = (int) event.getX(i);
            int y = (int) event.getY(i);


            // right half of the view holds the buttons, left half the stick; the stick follows
            // its own finger alone, wherever that finger moves
            if (x > 0.5f*inputView.getMeasuredWidth() && index != stickPointerId)  {
                handleButton202203(action, pid, index, x, y, true);

            } else if (stickPointerId == -1 || index == stickPointerId) {
                // Lifting the stick finger releases the stick: all four direction bits are cleared
                // and the next left-half touch starts a new stick.
                if ((action == MotionEvent.ACTION_UP)
                        || (action == MotionEvent.ACTION_POINTER_UP && pid == stickPointerId)
                        || (action == MotionEvent.ACTION_CANCEL)) {


                    stickPointerId = -1;

                    direct_pre = -1;
                    direct_cur = 0;

                    lastPoint.x = 0;
                    lastPoint.y = 0;

                    AdvancedStick.pad_data_0 &= ~4;
                    AdvancedStick.pad_data_0 &= ~0x40;
                    AdvancedStick.pad_data_0 &= ~1;
                    AdvancedStick.pad_data_0 &= ~0x10;

                    InputIndicator.dealDirectIndicator(direct_cur,0);

                } else {
                    InputIndicator.dealDirectIndicator(InputIndicator.ONLY_TOUCH,1);


                    // The first left-half touch claims the stick and centers it under the finger,
                    // with no direction yet.
                    if (stickPointerId == -1) {
                        origin.x = x;
                        origin.y = y;

                        stickPointerId = index;

                        direct_pre = -1;

                    }

                    else {
                        int Xrel = x - origin.x;
                        int Yrel = y - origin.y;


                        // Within the square of half-side stickRadius, the inner half clears all
                        // direction bits while the outer ring keeps whatever direction was held,
                        // so the direction only switches off once the finger is back near the
                        // center.
                        if (Math.abs(Xrel) <= stickRadius && Math.abs(Yrel) <= stickRadius) {
                            if (Math.abs(Xrel) <= stickRadius * 0.5f && Math.abs(Yrel) <= stickRadius * 0.5f) {
                                AdvancedStick.pad_data_0 &= ~4;
                                AdvancedStick.pad_data_0 &= ~0x40;
                                AdvancedStick.pad_data_0 &= ~1;
                                AdvancedStick.pad_data_0 &= ~0x10;

                            }

                        } else {

                            // angle around the origin in degrees: 0 down, 90 right, 180 up, 270 left
                            float hudu = 0;
                            float jiaodu = 0;
                            // Worked examples: Xrel 10, Yrel 0 gives atan 0, minus 90 is -90,
                            // absolute 90 (right); Xrel -10, Yrel 0 gives -90, minus 180 is -270,
                            // absolute 270 (left); Xrel 10, Yrel 10 gives 45 - 90 = -45, absolute
                            // 45; Xrel 0 is handled directly, without the division.
                            if (Xrel == 0) {
                                if (Yrel >= 0) jiaodu = 0;
                                else jiaodu = 180;
                            } else {
                                hudu = (float) Math.atan((float) Yrel / (float) Xrel);
                                jiaodu = hudu * 180 / 3.1415927f - 90;
                                if(Xrel < 0) jiaodu = jiaodu - 180;
                                jiaodu = Math.abs(jiaodu);
                            }

                            // padData starts from the full mask so button bits survive; each
                            // branch below sets its direction bits and clears the other direction
                            // bits.
                            int padData = AdvancedStick.pad_data_0;

                            // sectors of stepSize for straight directions and baseOffset for diagonals
                            direct_cur = 0;
                            // With stepSize 58 and baseOffset 32 the bounds are: down 0–29 and
                            // 331–360, down-right 29–61, right 61–119, up-right 119–151, up
                            // 151–209, up-left 209–241, left 241–299 and down-left 299–331; the
                            // 45° example above falls in down-right.
                            if ((jiaodu >= 0 && jiaodu <= stepSize * 0.5)
                                    || (jiaodu >= 360 - stepSize * 0.5 && jiaodu <= 360)) {
                                direct_cur |= 0x10;
                                padData |= 0x10;
                                padData &= ~1;
                                padData &= ~4;
                                padData &= ~0x40;
                            } else if (jiaodu <= stepSize * 0.5 + baseOffset
                                    && jiaodu >= stepSize * 0.5) {
                                direct_cur |= 0x10 | 0x40;
                                padData |= 0x10 | 0x40;
                                padData &= ~1;
                                padData &= ~4;
                            } else if (jiaodu <= stepSize * 1.5 + baseOffset
                                    && jiaodu >= stepSize * 0.5 + baseOffset) {
                                direct_cur |= 0x40;
                                padData |= 0x40;
                                padData &= ~1;
                                padData &= ~0x10;
                                padData &= ~4;
                            } else if (jiaodu <= stepSize * 1.5 + baseOffset * 2f
                                    && jiaodu >= stepSize * 1.5 + baseOffset) {
                                direct_cur |= 0x40 | 1;
                                padData |= 0x40 | 1;
                                padData &= ~0x10;
                                padData &= ~4;
                            } else if (jiaodu <= stepSize * 2.5 + baseOffset * 2f
                                    && jiaodu >= stepSize * 1.5 + baseOffset * 2f) {
                                direct_cur |= 1;
                                padData |= 1;
                                padData &= ~0x40;
                                padData &= ~0x10;
                                padData &= ~4;
                            } else if (jiaodu <= stepSize * 2.5 + baseOffset * 3f
                                    && jiaodu >= stepSize * 2.5 + baseOffset * 2f) {
                                direct_cur |= 1 | 4;
                                padData |= 1 | 4;
                                padData &= ~0x40;
                                padData &= ~0x10;
                            } else if (jiaodu <= stepSize * 3.5 + baseOffset * 3f
                                    && jiaodu >= stepSize * 2.5 + baseOffset * 3f) {
                                direct_cur |= 4;
                                padData |= 4;
                                padData &= ~0x40;
                                padData &= ~1;
                                padData &= ~0x10;
                            } else if (jiaodu <= stepSize * 3.5 + baseOffset * 4f
                                    && jiaodu >= stepSize * 3.5 + baseOffset * 3f) {
                                direct_cur |= 4 | 0x10;
                                padData |= 4 | 0x10;
                                padData &= ~0x40;
                                padData &= ~1;
                            }
                            AdvancedStick.pad_data_0 = padData;





                            // Squared distances from the origin to the previous and to the current
                            // finger point; only their order matters, so no square root is taken.
                            int lastDis  = (origin.x - lastPoint.x)*(origin.x - lastPoint.x) +
                                    (origin.y - lastPoint.y)*(origin.y - lastPoint.y);

                            int currentDis  = Xrel*Xrel + Yrel*Yrel;

                            // While the direction holds, the origin is dragged only when the
                            // finger moves farther out, so pulling back toward the center leaves
                            // it in place; a new direction always re-anchors the origin and
                            // updates the indicator.
                            if (direct_cur == direct_pre) {
                                if (currentDis > lastDis ) {


                                    setDirectionPoint(x, y, direct_cur);
                                }
                            } else {
                                setDirectionPoint(x, y, direct_cur);
                                InputIndicator. dealDirectIndicator(direct_cur,InputIndicator.ONLY_DIRECTION);

                            }

                            lastPoint.x = x;
                            lastPoint.y = y;
                            direct_pre  = direct_cur;


                        }
                    }
                }



            }

        }

        // release buttons of pointers that are gone, unless another pointer still holds them
        for (int i =0; i < AdvancedStick.pointer_down_flag.length; i++) {
            // Any other pointer sharing a bit with this one stops the search and leaves the mask
            // untouched, but the slot is emptied either way. Example: pointers 0 and 1 both hold
            // code 8 and pointer 1 lifts; pointer 0 overlaps, so 8 stays pressed.
            if (AdvancedStick.pointer_down_flag[i] == false && AdvancedStick.pointerButtons[i] !=0) {
                boolean clear_flag = true;
                for (int j=0; j < 10 && clear_flag; j++) {
                    if (j == i) continue;
                    else if ((pointerButtons[j] & pointerButtons[i])== 0) clear_flag = true;
                    else clear_flag = false;
                }

                if (clear_flag) {
                    AdvancedStick.pad_data_0 &= (~pointerButtons[i]);
                }
                pointerButtons[i] = 0;
                pointerButtonsPre[i] = 0;
            }
        }

        // The full mask is pushed to the emulator on every handled event, whether or not it
        // changed.
        Emulator.setPadData(0, pad_data_0);

        return true;

    }


    /**
     * Sets each button's rect as a square cell on the right half of the screen, columns
     * alternating by index and the first half of the list on the bottom row; fewer than two items
     * make numBtn zero and the division throws ArithmeticException. Example: 4 buttons on a
     * 1000×600 screen give block 250; item 0 spans x 500–750, y 350–600, item 1 x 750–1000, and
     * items 2 and 3 take the same columns at y 100–350.
     */
    public static void initRectInputBtn(List InputBtnObj){

        DeviceLog.NSLog(" button rect init as land! ");

        int width = DeviceLog.width_screen / 2;

        int numBtn = InputBtnObj.size() / 2;

        int block = width/(numBtn);

        for (int i = 0; i < InputBtnObj.size(); i++) {

            SquareTextView btnview = (SquareTextView)InputBtnObj.get(i);
            DeviceLog.NSLog("i:" + i + " btn:" + btnview.toString());

            int floor = 0;
            if (i > InputBtnObj.size()/2 -1 ) floor = 1;

            btnview.rect = new Rect();
            btnview.rect.left = (width + (i % 2) * block);
            btnview.rect.right  = btnview.rect.left + block;


            btnview.rect.bottom = DeviceLog.height_screen -block*floor;
            btnview.rect.top = btnview.rect.bottom - block;

            DeviceLog.NSLog("button RECT:" + btnview.rect.toString());
        }
    }
    /**
     * Only the first view passed in is kept, and the sector sizes are set only while they still
     * hold -1, so repeated calls leave the existing setup in place.
     */
    public static void initialize(InputView view) {
        if (AdvancedStick.inputView == null)
            AdvancedStick.inputView = view;



        if (stepSize == -1){


            stepSize = 58f;
            baseOffset = 32f;
        }
    }
}
