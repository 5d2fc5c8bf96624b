/*
 * Shared base for Robolectric tests of the app. Before each test it restores the static fields of
 * GameApp, GameSettings, GameState, GameMenu, the ad manager, RankingSave, DeviceLog and NetCheck.
 * After each test it finishes and destroys a game screen that it opened. Helpers drive the app as
 * a user would: openGame follows the launcher's start intent, touch and tap send MotionEvents,
 * tick and idle advance the main looper's clock, and playMode combines them to reach a running
 * game.
 */
package com.talrinia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.talrinia.common.GameApp;
import com.talrinia.common.GameMenu;
import com.talrinia.common.GameSettings;
import com.talrinia.common.InputIndicator;
import com.talrinia.common.RankingSave;
import com.talrinia.datsugoku.DeviceLog;
import com.talrinia.datsugoku.GameSceneActivity;
import com.talrinia.datsugoku.GameState;
import com.talrinia.datsugoku.MainActivity;
import com.talrinia.datsugoku.NetCheck;

import AdmobTEMP.RewardedAdManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Base of the app's tests. The app keeps its state in static fields, which outlive one test in
 * Robolectric's sandbox: each test starts from the state a new process has, and a game screen it
 * opened is closed after it (never while loading, which would end the process).
 */
public abstract class TestApp {

    protected ActivityController<GameSceneActivity> game;

    @Before
    public void freshProcess() {
        // GameSettings keeps its own copies of these two values; pointing them at GameApp's makes
        // both classes read the same preferences and language.
        GameSettings.sharedPreferences = GameApp.sharedPreferences;
        GameSettings.isEnglish = GameApp.isEnglish;
        GameState.isLoading = false;
        GameState.isStoppedInBackground = false;
        GameState.isReady = false;
        GameApp.state_emu = 0;
        GameApp.isModeSelect = false;
        GameMenu.reset_reward();
        GameMenu.release_menu();
        InputIndicator.indicator_free();
        RewardedAdManager.isReady = false;
        RewardedAdManager.isLoading = false;
        RankingSave.isScoreProcessing = false;
        DeviceLog.toShowAdmob = false;
        // Set to true so that tests see a connected network whatever the sandbox reports.
        NetCheck.isNetOK = true;
    }

    @After
    public void closeGame() {
        if (game != null && GameApp.mame4droid != null) {
            GameState.isLoading = false;
            // finish marks the activity as finishing before the controller walks it through pause,
            // stop and destroy, so MyApp2022's stop callback does not treat it as going to the
            // background.
            game.get().finish();
            game.pause().stop().destroy();
        }
    }

    /** Starts the app at its launcher and taps its start button, as a user does. */
    protected GameSceneActivity openGame() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(com.talrinia.datsugoku.R.id.btn_start).performClick();
        // The click only records the intent in Robolectric; the game screen is then built from
        // that same intent, so the test follows the real start path.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        game = Robolectric.buildActivity(GameSceneActivity.class, next).setup();
        return game.get();
    }

    /** Lets the main looper run for that many ticks of the load sequence (1180 ms each). */
    protected static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // idleFor advances the paused looper's clock and runs every task that falls due within
            // that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1180));
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends one touch event with a single pointer to the view. */
    protected static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, as for a fresh press; the last argument is a
        // metaState of 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        // recycle returns the event to the pool after dispatch, so the event must not be used
        // afterwards.
        event.recycle();
        return handled;
    }

    /** A tap: down, then up. */
    protected static void tap(View view) {
        // The point (1, 1) lies inside any view that has been laid out with a size.
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /** Taps the tutorial away and a mode, then runs the load sequence to its end. */
    protected GameSceneActivity playMode(int modeTag) {
        GameSceneActivity activity = openGame();
        View tutorial = activity.findViewById(com.talrinia.datsugoku.R.id.tutorialLayout);
        for (int i = 0; i < 6; i++) {
            tap(tutorial);
        }
        // findViewWithTag searches the whole window, so the mode is found by its tag whichever
        // layout holds it; a tag that is not found gives null, and tap then throws
        // NullPointerException.
        View mode = activity.getWindow().getDecorView().findViewWithTag(modeTag);
        tap(mode);
        // Ticks until isLoading clears, with at most 20 ticks (23.6 s of looper time) so that a
        // sequence which never ends still returns.
        for (int i = 0; i < 20 && GameState.isLoading; i++) {
            tick(1);
        }
        return activity;
    }
}
