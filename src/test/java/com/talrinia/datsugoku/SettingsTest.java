/*
 * Checks the settings screen and what its stored choices do. Each row opens a two-item dialog,
 * writes the chosen value as a string to GameApp.sharedPreferences and shows a mark. The next game
 * screen reads those values for the indicator's side, the direction indicator, the fourth button
 * and the button frames. Screens other than the launcher are reached through a fresh launcher's
 * button, so they start from the intent a real click sends. The class also covers GameSettings key
 * lookup, the one-time ad after leaving a game, the input description screen and every screen's
 * window flags.
 */
package com.talrinia.datsugoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrinia.TestApp;
import com.talrinia.common.AboutInputActivity;
import com.talrinia.common.GameApp;
import com.talrinia.common.GameMenu;
import com.talrinia.common.GameSettings;
import com.talrinia.common.InputIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestApp {

    /** Opens a screen from the launcher's button with that id, as a user does. */
    private static <T extends Activity> ActivityController<T> fromLauncher(int buttonId, Class<T> screen) {
        // Each call builds and sets up a new launcher, clicks the button, then builds the screen
        // from the intent that click started, so the screen gets whatever extras the launcher
        // adds.
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(buttonId).performClick();
        return Robolectric.buildActivity(screen, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    private static String mark(Activity settings, int textId) {
        return ((TextView) settings.findViewById(textId)).getText().toString();
    }

    private static void choose(Activity settings, int rowId, int choice) {
        // Clicking a row opens a dialog; choice is the list index clicked in the newest dialog.
        settings.findViewById(rowId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    @Test
    public void rowsShowTheStoredMarkAndKeepItWhenOpenedAgain() {
        GameSettingActivity settings = fromLauncher(R.id.btn_setting, GameSettingActivity.class).get();
        // These are the defaults before any choice: only the BC row shows ◯.
        assertEquals("ー", mark(settings, R.id.txt_stretch));
        assertEquals("◯", mark(settings, R.id.txt_button_bc));
        assertEquals("ー", mark(settings, R.id.txt_show_indicator));
        assertEquals("ー", mark(settings, R.id.txt_show_buttonframe));

        // Indexes map differently per row: index 1 on the stretch row shows ◯, while index 0 on
        // the BC row shows ー.
        choose(settings, R.id.lay_stretch, 1);
        choose(settings, R.id.lay_button_bc, 0);
        choose(settings, R.id.lay_show_indicator, 1);
        assertEquals("◯", mark(settings, R.id.txt_stretch));
        assertEquals("ー", mark(settings, R.id.txt_button_bc));
        settings.findViewById(R.id.btn_back).performClick();
        assertTrue(settings.isFinishing());

        // A second settings screen reads the stored values, so all three choices survive closing
        // the first one.
        GameSettingActivity again = fromLauncher(R.id.btn_setting, GameSettingActivity.class).get();
        assertEquals("◯", mark(again, R.id.txt_stretch));
        assertEquals("ー", mark(again, R.id.txt_button_bc));
        assertEquals("◯", mark(again, R.id.txt_show_indicator));
        assertEquals("ー", mark(again, R.id.txt_show_buttonframe));
    }

    @Test
    public void eachRowStoresItsOnAndOffValues() {
        GameSettingActivity settings = fromLauncher(R.id.btn_setting, GameSettingActivity.class).get();
        // Each row lists the preference key and the strings stored for choice 0 and choice 1: the
        // stretch row stores "2" or "1", and the other rows store "1" or "0".
        Object[][] rows = {
                {R.id.lay_stretch, "PREF_LANDSCAPE_SCALING_MODE_4", "2", "1"},
                {R.id.lay_button_bc, GameSettings.PREF_ADD_BUTTON_BC, "1", "0"},
                {R.id.lay_show_indicator, GameSettings.PREF_SHOW_INDICATOR, "1", "0"},
                {R.id.lay_show_buttonframe, GameSettings.PREF_SHOW_BUTTONFRAME, "1", "0"} };
        for (Object[] row : rows) {
            choose(settings, (Integer) row[0], 0);
            // getString throws ClassCastException for a key stored as another type, so every row
            // must store strings.
            assertEquals(row[2], GameApp.sharedPreferences.getString((String) row[1], null));
            choose(settings, (Integer) row[0], 1);
            assertEquals(row[3], GameApp.sharedPreferences.getString((String) row[1], null));
        }
    }

    @Test
    public void settingKeysAndTheUnknownFallback() {
        String[] keys = { "PREF_LANDSCAPE_SCALING_MODE_4", "PREF_ADD_BUTTON_AB", "PREF_SHOW_INDICATOR",
                "PREF_SHOW_BUTTONFRAME", "PREF_HIDE_AD_BANNER", "PREF_PORTRAIT_SCALING_MODE_4",
                "PREF_ADD_BUTTON_A_PLUS", "PREF_ADD_BUTTON_BC" };
        for (int setting = 0; setting < keys.length; setting++) {
            // Setting numbers 0 to 7 map to the keys in this order.
            assertEquals(keys[setting], GameSettings.getKeyBySetting(setting));
        }
        // A number outside that range gets the fallback key instead of an exception.
        assertEquals("12345", GameSettings.getKeyBySetting(42));
    }

    @Test
    public void storedChoicesChangeTheNextGameScreen() {
        GameSceneActivity activity = openGame();
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) InputIndicator.frame_input_indicator.getLayoutParams();
        // With the defaults, the indicator frame is on the right, the direction indicator exists,
        // there are three input buttons, buttonC is hidden and buttonA has a frame.
        assertEquals(Gravity.RIGHT, frame.gravity);
        assertEquals(View.VISIBLE, InputIndicator.txt_indicator_base.getVisibility());
        assertEquals(3, GameApp.inputButton.size());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonC).getVisibility());
        assertNotNull(activity.findViewById(R.id.buttonA).getBackground());
        closeGame();

        GameSettingActivity settings = fromLauncher(R.id.btn_setting, GameSettingActivity.class).get();
        // The stored values become "1" for stretch, "1" for BC, "0" for the indicator and "0" for
        // the frames.
        choose(settings, R.id.lay_stretch, 1);
        choose(settings, R.id.lay_button_bc, 0);
        choose(settings, R.id.lay_show_indicator, 1);
        choose(settings, R.id.lay_show_buttonframe, 1);
        activity = openGame();

        frame = (FrameLayout.LayoutParams) InputIndicator.frame_input_indicator.getLayoutParams();
        // Now the frame sits on the left, txt_indicator_base is null and the four arrows stay
        // hidden. A fourth button and buttonC appear, and A and B lose their backgrounds while D
        // keeps its background.
        assertEquals(Gravity.LEFT, frame.gravity);
        assertNull("no direction indicator", InputIndicator.txt_indicator_base);
        for (int arrow : new int[] {R.id.txt_indicator_u, R.id.txt_indicator_l, R.id.txt_indicator_r, R.id.txt_indicator_d}) {
            assertEquals(View.INVISIBLE, activity.findViewById(arrow).getVisibility());
        }
        assertEquals(4, GameApp.inputButton.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonC).getVisibility());
        assertNull(activity.findViewById(R.id.buttonA).getBackground());
        assertNull(activity.findViewById(R.id.buttonB).getBackground());
        assertNotNull(activity.findViewById(R.id.buttonD).getBackground());
    }

    private static int adsShown() {
        int shown = 0;
        // Counts log entries under GameApp.mytag whose message contains the ad package's marker,
        // one per ad display.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameApp.mytag)) {
            shown += item.msg.contains("AdmobTEMP") ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void leavingAGameShowsTheFullScreenAdOnceOnTheSettingsScreen() {
        GameSceneActivity activity = playMode(104);
        GameMenu.tryToShowMenu();
        // Item 5 leaves the game, and the game screen itself logs no ad.
        tap(activity.findViewById(R.id.txt_menuitem_05));
        assertTrue(activity.isFinishing());
        assertEquals(0, adsShown());

        ActivityController<GameSettingActivity> settings = fromLauncher(R.id.btn_setting, GameSettingActivity.class);
        // The first settings screen after that logs the ad once. Pausing and resuming it, or
        // opening settings again, logs nothing more, so the first display uses up the pending
        // flag.
        assertEquals(1, adsShown());
        settings.pause().resume();
        fromLauncher(R.id.btn_setting, GameSettingActivity.class);
        assertEquals(1, adsShown());
    }

    @Test
    public void inputDescriptionShowsItsTextAndGoesBack() {
        AboutInputActivity about = fromLauncher(R.id.btn_inputdesc, AboutInputActivity.class).get();
        // The description text is found as the first child of the back button's parent, so the
        // layout must keep the text view first in that group.
        View text = ((android.view.ViewGroup) about.findViewById(R.id.btn_back).getParent()).getChildAt(0);
        assertEquals(about.getString(R.string.txt_aboutinput), ((TextView) text).getText().toString());
        about.findViewById(R.id.btn_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void everyScreenKeepsTheScreenOnAndHidesNavigation() {
        Activity[] screens = {
                Robolectric.buildActivity(MainActivity.class).setup().get(),
                fromLauncher(R.id.btn_setting, GameSettingActivity.class).get(),
                fromLauncher(R.id.btn_inputdesc, AboutInputActivity.class).get(),
                openGame() };
        for (Activity screen : screens) {
            // Each screen needs FLAG_KEEP_SCREEN_ON in its window attributes and
            // SYSTEM_UI_FLAG_HIDE_NAVIGATION in its decor view's UI flags, including the launcher,
            // both screens opened from it and the game.
            int flags = screen.getWindow().getAttributes().flags;
            assertTrue(screen + " stays on", (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            int ui = screen.getWindow().getDecorView().getSystemUiVisibility();
            assertTrue(screen + " hides navigation", (ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        }
    }
}
