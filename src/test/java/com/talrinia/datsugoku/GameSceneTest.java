/*
 * Drives the game screen through the TestApp helpers: the tutorial overlay, the tick-driven load
 * sequence of GameApp.state_emu, starting a mode, the player and reset buttons, the touch
 * indicator, and touch input on input_view. Input tests send raw MotionEvents and read the result
 * as Emulator.getPadData() bits. Bits 1, 4, 16 and 64 are the stick directions, matched against
 * the up, left, down and right arrows, and buttons add higher bits such as 4096, 8192 and 16384.
 * fingers() and pointerAction() build multi-touch events, so the tests can follow which finger
 * owns the stick and which finger holds a button.
 */
package com.talrinia.datsugoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seleuco.mame4droid.Emulator;
import com.talrinia.TestApp;
import com.talrinia.common.GameApp;
import com.talrinia.common.GameMenu;
import com.talrinia.common.InputIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest extends TestApp {

    private static int background(View view) {
        // Compares a background by the resource it was created from, so assertions can name
        // drawable entries instead of checking pixels.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tutorialMovesOneStepPerTapAndStepSixHidesIt() {
        GameSceneActivity activity = openGame();
        View tutorial = activity.findViewById(R.id.tutorialLayout);
        TextView label = activity.findViewById(R.id.how_label);
        TextView text = activity.findViewById(R.id.how_text);
        View first = activity.findViewById(R.id.how_btn_01);
        // The tutorial opens visible with its label hidden; each tap then moves it exactly one
        // step.
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        assertEquals(View.INVISIBLE, label.getVisibility());

        tap(tutorial);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.how_03).getVisibility());
        // The B step gives a green label, the B description and how_021, and it hides how_03
        // again.
        tap(tutorial);
        assertEquals("B", label.getText().toString());
        assertEquals(R.drawable.btn_indi_green, background(label));
        assertEquals(activity.getString(R.string.txt_desc_btn_B), text.getText().toString());
        assertEquals(R.drawable.how_021, background(first));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.how_03).getVisibility());
        // The C step switches to the red background and fills all three button images with how_031
        // to how_033.
        tap(tutorial);
        assertEquals("C", label.getText().toString());
        assertEquals(R.drawable.btn_indi_red, background(label));
        assertEquals(R.drawable.how_031, background(first));
        assertEquals(R.drawable.how_032, background(activity.findViewById(R.id.how_btn_02)));
        assertEquals(R.drawable.how_033, background(activity.findViewById(R.id.how_btn_03)));
        // Later steps change only the label, the text and the first image; the sixth tap hides the
        // whole overlay.
        tap(tutorial);
        assertEquals("B, A", label.getText().toString());
        assertEquals(R.drawable.how_041, background(first));
        tap(tutorial);
        assertEquals(activity.getString(R.string.txt_desc_btn_BC), text.getText().toString());
        assertEquals(R.drawable.how_051, background(first));
        tap(tutorial);
        assertEquals(View.INVISIBLE, tutorial.getVisibility());
    }

    @Test
    public void loadSequenceStepsTickByTickAndWaitsForTheMode() {
        GameSceneActivity activity = openGame();
        ProgressBar progress = activity.findViewById(R.id.loadingProgress);
        // openGame leaves the load at STATE_EMU_ROMLIST with the emulator in MAME. Each tick(1)
        // moves one state, and idle(60) lets the hiscore and state-file steps complete before the
        // state is checked.
        assertEquals(GameApp.STATE_EMU_ROMLIST, GameApp.state_emu);
        assertTrue(Emulator.isInMAME());
        tick(1);
        assertEquals(GameApp.STATE_EMU_LOADHISCORE, GameApp.state_emu);
        tick(1);
        idle(60);
        assertEquals(GameApp.STATE_EMU_HISCOREREADY, GameApp.state_emu);
        tick(1);
        assertEquals(GameApp.STATE_EMU_WAITSELECTSTA, GameApp.state_emu);
        // Progress is sampled at WAITSELECTSTA, so the ten ticks after STALOADFINISH must raise
        // it.
        int before = progress.getProgress();
        tick(1);
        idle(60);
        assertEquals(GameApp.STATE_EMU_STALOADFINISH, GameApp.state_emu);
        tick(10);
        assertTrue(progress.getProgress() > before);
        assertTrue(GameState.isLoading);
        // No mode has been picked, so loading stays set, the emulator stays paused and the fade
        // frame stays up.
        assertTrue("no mode yet: the emulator waits", Emulator.isPaused());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fadeFrame).getVisibility());
    }

    @Test
    public void trainingModeStartsTheGameOnceLoaded() {
        GameSceneActivity activity = playMode(104);

        // Once tag 104 is chosen and loaded, the game runs in mode 1 with the fade frame gone,
        // audio playing and the input indicator shown.
        assertEquals(1, GameMenu.gameMode);
        assertFalse(GameState.isLoading);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fadeFrame).getVisibility());
        assertFalse(Emulator.isPaused());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, Emulator.audioTrack().getPlayState());
        assertEquals(View.VISIBLE, InputIndicator.frame_input_indicator.getVisibility());
    }

    @Test
    public void withoutNetworkTheFirstModeIsOffline() {
        // The flag must be set before openGame: with no network the first mode entry carries tag
        // 106 and the navigation title, and layout_netmode is hidden.
        NetCheck.isNetOK = false;
        GameSceneActivity activity = openGame();
        TextView first = activity.findViewById(R.id.mode_txt_one);
        assertEquals(106, first.getTag());
        assertEquals(activity.getString(R.string.title_text_navi), first.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_netmode).getVisibility());
        // Closes this screen so playMode can open a fresh one and pick tag 106.
        closeGame();

        playMode(106);
        // Tag 106 runs as mode 0 and finishes loading like the other modes.
        assertEquals(0, GameMenu.gameMode);
        assertFalse(GameState.isLoading);
    }

    @Test
    public void playerButtonPutsItsStateFileInPlace() throws Exception {
        GameSceneActivity activity = openGame();
        // The third player button writes placeholder state 032 into slot 1 and stores 2 under
        // KEY_CHARACTER.
        tap(activity.findViewById(R.id.select_player_button_three));

        File state = new File(activity.getFilesDir(), "talrinia/sta/game/1.sta");
        assertEquals("placeholder state file 032\n", Files.readString(state.toPath()));
        assertEquals(2, GameApp.sharedPreferences.getInt(GameApp.KEY_CHARACTER, -1));
    }

    @Test
    public void hiddenResetButtonRestartsWithoutInput() {
        GameSceneActivity activity = playMode(104);
        GameMenu.currentCoins = 2;
        View reset = activity.findViewById(R.id.button_rest);
        assertEquals(View.INVISIBLE, reset.getVisibility());

        // The button is INVISIBLE, yet performClick still runs its handler. The handler restarts
        // like the menu restart: coins go to 0, state_emu returns to WAITSELECTSTA and the fade
        // frame shows until the bounded ticks finish the load.
        reset.performClick();
        assertEquals(0, GameMenu.currentCoins);
        assertTrue(GameState.isLoading);
        assertEquals(GameApp.STATE_EMU_WAITSELECTSTA, GameApp.state_emu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fadeFrame).getVisibility());
        for (int i = 0; i < 20 && GameState.isLoading; i++) {
            tick(1);
        }
        assertFalse(GameState.isLoading);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fadeFrame).getVisibility());
    }

    @Test
    public void touchIndicatorSwapsTheCentreLabelWithTheMenuLabel() {
        playMode(104);
        TextView centre = InputIndicator.txt_indicator_c;
        // true shows the given label in the centre and hides the menu button; false hides the
        // centre label and brings the menu button back.
        InputIndicator.dealTouchIndicator(true, "A");
        assertEquals(View.VISIBLE, centre.getVisibility());
        assertEquals("A", centre.getText().toString());
        assertEquals(View.INVISIBLE, InputIndicator.btn_menu.getVisibility());
        InputIndicator.dealTouchIndicator(false, "A");
        assertEquals(View.INVISIBLE, centre.getVisibility());
        assertEquals(View.VISIBLE, InputIndicator.btn_menu.getVisibility());
    }

    /** One event with the fingers at these points; pointer ids are the indexes. */
    private static void fingers(View view, int action, int[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // Times, meta state, button state, device, edge flags, source and flags are all 0, and
        // precision is 1. Because ids equal array indexes, a finger keeps its id only while it
        // stays at the same position in the argument list.
        MotionEvent event = MotionEvent.obtain(0, 0, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch, so the view must not keep a reference to
        // it.
        event.recycle();
    }

    private static int pointerAction(int action, int index) {
        // Puts the pointer index into the action's index bits: ACTION_POINTER_DOWN (5) with index
        // 1 gives 5 | 1 << 8 = 261, which reads as the second finger going down.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    @Test
    public void stickSetsEachDirectionAndItsArrows() {
        GameSceneActivity activity = playMode(104);
        View input = activity.findViewById(R.id.input_view);
        // Each row is the finger's offset from the touch-down point and the expected pad bits. A
        // diagonal sets both of its bits: -30, -30 gives up 1 plus left 4 = 5, and 30, 30 gives
        // down 16 plus right 64 = 80.
        int[][] moves = { {0, -30, 1}, {-30, 0, 4}, {0, 30, 16}, {30, 0, 64},
                {-30, -30, 5}, {30, -30, 65}, {-30, 30, 20}, {30, 30, 80} };
        for (int[] move : moves) {
            touch(input, MotionEvent.ACTION_DOWN, 100, 180);
            touch(input, MotionEvent.ACTION_MOVE, 100 + move[0], 180 + move[1]);
            assertEquals(move[2], Emulator.getPadData());
            // Each arrow indicator is visible exactly when its bit is set.
            assertEquals((move[2] & 1) != 0, InputIndicator.txt_indicator_u.getVisibility() == View.VISIBLE);
            assertEquals((move[2] & 4) != 0, InputIndicator.txt_indicator_l.getVisibility() == View.VISIBLE);
            assertEquals((move[2] & 16) != 0, InputIndicator.txt_indicator_d.getVisibility() == View.VISIBLE);
            assertEquals((move[2] & 64) != 0, InputIndicator.txt_indicator_r.getVisibility() == View.VISIBLE);
            touch(input, MotionEvent.ACTION_UP, 100 + move[0], 180 + move[1]);
            // Lifting the finger clears every direction bit.
            assertEquals(0, Emulator.getPadData());
        }
    }

    @Test
    public void stickDeadZoneHoldsThenClears() {
        GameSceneActivity activity = playMode(104);
        View input = activity.findViewById(R.id.input_view);
        touch(input, MotionEvent.ACTION_DOWN, 100, 180);
        // A move of 30 right from x 100 sets 64. With the origin 9 behind at 121, x 128 is 7 from
        // it and still counts as right, while x 124 is 3 from it and is neutral.
        touch(input, MotionEvent.ACTION_MOVE, 130, 180);
        assertEquals(64, Emulator.getPadData());
        // the origin now trails the finger by the stick's radius (9 on this screen)
        touch(input, MotionEvent.ACTION_MOVE, 128, 180);
        assertEquals("outer dead zone holds", 64, Emulator.getPadData());
        touch(input, MotionEvent.ACTION_MOVE, 124, 180);
        assertEquals("inner dead zone clears", 0, Emulator.getPadData());
        touch(input, MotionEvent.ACTION_UP, 124, 180);
    }

    @Test
    public void stickFollowsOnlyItsOwnFingerUntilItLifts() {
        GameSceneActivity activity = playMode(104);
        View input = activity.findViewById(R.id.input_view);
        // a is a point that presses the button with bit 8192, stick lies 30 right of the second
        // finger's touch-down at 100, 180, and other is a point on the left side.
        int[] a = {400, 280};
        int[] stick = {130, 180};
        int[] other = {200, 60};
        fingers(input, MotionEvent.ACTION_DOWN, a);
        // The second finger goes down at 100, 180 and becomes the stick; moving it 30 right gives
        // 64 on top of the first finger's 8192.
        fingers(input, pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), a, new int[] {100, 180});
        fingers(input, MotionEvent.ACTION_MOVE, a, stick);
        assertEquals(8192 | 64, Emulator.getPadData());
        // Sliding the first finger off the button onto the left side drops 8192 and leaves only
        // the stick's direction.
        fingers(input, MotionEvent.ACTION_MOVE, other, stick);
        assertEquals("a finger slid onto the left half does not steer", 64, Emulator.getPadData());
        // Lifting the stick finger clears the direction even though another finger stays on the
        // left side.
        fingers(input, pointerAction(MotionEvent.ACTION_POINTER_UP, 1), other, stick);
        assertEquals(0, Emulator.getPadData());
        // The remaining finger is now the only pointer, with id 0; a 30 px move down from 200, 60
        // gives down 16.
        fingers(input, MotionEvent.ACTION_MOVE, other);
        fingers(input, MotionEvent.ACTION_MOVE, new int[] {200, 90});
        assertEquals("once the stick lifts, the finger left takes it", 16, Emulator.getPadData());

        // Dragging it 250 px right to x 450 still steers right, so once a finger owns the stick
        // its position on screen no longer matters.
        fingers(input, MotionEvent.ACTION_MOVE, new int[] {450, 90});
        assertEquals("past the middle the stick still steers", 64, Emulator.getPadData());
        fingers(input, MotionEvent.ACTION_UP, new int[] {450, 90});
        assertEquals(0, Emulator.getPadData());
        // A fresh touch-down sets a new origin: 30 px up from 200, 180 gives 1.
        fingers(input, MotionEvent.ACTION_DOWN, new int[] {200, 180});
        fingers(input, MotionEvent.ACTION_MOVE, new int[] {200, 150});
        assertEquals("the next touch starts a new stick", 1, Emulator.getPadData());
        fingers(input, MotionEvent.ACTION_UP, new int[] {200, 150});
    }

    @Test
    public void buttonsSetTheirBitsAndALiftFreesOnlyUnheldBits() {
        GameSceneActivity activity = playMode(104);
        View input = activity.findViewById(R.id.input_view);
        // a, b and d are points on three buttons; the assertions show them as bits 8192, 16384 and
        // 4096.
        int[] a = {400, 280};
        int[] b = {560, 280};
        int[] d = {560, 120};

        // d alone sets 4096 and shows btn_3's indicator; lifting the finger clears both.
        fingers(input, MotionEvent.ACTION_DOWN, d);
        assertEquals(4096, Emulator.getPadData());
        assertEquals(View.VISIBLE, InputIndicator.txt_indicator_btn_3.getVisibility());
        fingers(input, MotionEvent.ACTION_UP, d);
        assertEquals(0, Emulator.getPadData());
        assertEquals(View.INVISIBLE, InputIndicator.txt_indicator_btn_3.getVisibility());

        fingers(input, MotionEvent.ACTION_DOWN, a);
        // A second finger pressed and lifted on the same button must not release it while the
        // first finger still holds it.
        fingers(input, pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), a, new int[] {410, 290});
        fingers(input, pointerAction(MotionEvent.ACTION_POINTER_UP, 1), a, new int[] {410, 290});
        assertEquals("the other finger still holds A", 8192, Emulator.getPadData());
        // A second finger on b adds 16384 and lights btn_2's indicator; lifting it removes only
        // that bit.
        fingers(input, pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), a, b);
        assertEquals(8192 | 16384, Emulator.getPadData());
        assertEquals(View.VISIBLE, InputIndicator.txt_indicator_btn_2.getVisibility());
        fingers(input, pointerAction(MotionEvent.ACTION_POINTER_UP, 1), a, b);
        assertEquals(8192, Emulator.getPadData());
        fingers(input, MotionEvent.ACTION_UP, a);
        assertEquals(0, Emulator.getPadData());
    }
}
