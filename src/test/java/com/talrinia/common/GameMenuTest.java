/*
 * Checks GameMenu on a running game screen: the ways the menu opens (an indicator tap, the
 * activity stopping, a direct tryToShowMenu call and GameApp's dialog), which items it lays out,
 * and what each item does to coins, pause state, pad bits and the activity. Most tests start a
 * mode through the TestApp helpers. They then overwrite the static fields GameMenu.gameMode,
 * GameMenu.currentCoins and RewardedAdManager.isReady before calling tryToShowMenu, so the layout
 * comes from whatever those fields hold at that moment. Layouts are compared as the five-digit
 * strings from items(), and the table in menuLayoutFollowsModeCoinsAndAd gives which tag sits in
 * which slot for each case.
 */
package com.talrinia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.seleuco.mame4droid.Emulator;
import com.talrinia.TestApp;
import com.talrinia.datsugoku.DeviceLog;
import com.talrinia.datsugoku.GameSceneActivity;
import com.talrinia.datsugoku.GameState;
import com.talrinia.datsugoku.NetCheck;
import com.talrinia.datsugoku.R;

import AdmobTEMP.RewardedAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameMenuTest extends TestApp {

    /**
     * The array order is the menu's top-to-bottom order: item(n) counts from 1 into it, and
     * items() writes one digit per entry in the same order.
     */
    private static final int[] ITEMS = { R.id.txt_menuitem_01, R.id.txt_menuitem_02, R.id.txt_menuitem_03,
            R.id.txt_menuitem_04, R.id.txt_menuitem_05 };

    private GameSceneActivity activity;

    /**
     * Numbers outside 1 to 5 throw ArrayIndexOutOfBoundsException rather than returning null.
     */
    private TextView item(int number) {
        return activity.findViewById(ITEMS[number - 1]);
    }

    /** The menu's items, top to bottom: each visible one's MENU_ITEM tag, 0 for a hidden one. */
    private String items() {
        StringBuilder tags = new StringBuilder();
        for (int id : ITEMS) {
            View item = activity.findViewById(id);
            // The ternary mixes an Object tag with an int, so the 0 is boxed and append takes the
            // Object overload; a tag whose string is longer than one character would make the
            // result longer than five characters.
            tags.append(item.getVisibility() == View.VISIBLE ? item.getTag() : 0);
        }
        return tags.toString();
    }

    private boolean menuShows() {
        // INVISIBLE and GONE both count as not showing here.
        return activity.findViewById(R.id.frame_menu).getVisibility() == View.VISIBLE;
    }

    @Test
    public void indicatorTapOpensTheModesMenuAndPauses() {
        activity = playMode(104);
        // The expected items depend on the ad: with mode 1, no coins and no ad ready, the layout
        // table gives "20301" instead of "20513".
        assertTrue("the mode loaded an ad", RewardedAdManager.isReady);
        activity.findViewById(R.id.frame_input_indicator).performClick();

        assertTrue(menuShows());
        assertTrue(Emulator.isPaused());
        assertEquals("MODE:Training", ((TextView) activity.findViewById(R.id.txt_menu_title)).getText().toString());
        assertEquals("20513", items());
    }

    @Test
    public void goingToTheBackgroundDuringPlayOpensTheMenu() {
        activity = playMode(105);
        // Pausing and then stopping the activity is what a move to the background does; the menu
        // must already be up and the emulator paused when stop returns.
        game.pause().stop();

        assertTrue(menuShows());
        assertTrue(Emulator.isPaused());
        // This is the layout the table gives for mode 2 with no coins and a ready ad.
        assertEquals("20413", items());
        // Starts and resumes the activity again, so the controller is back in the resumed state it
        // had before.
        game.start().resume();
    }

    @Test
    public void menuLayoutFollowsModeCoinsAndAd() {
        activity = playMode(104);
        GameMenu.tryToShowMenu();
        // Each row is mode, coins, ad flag and expected layout. For example, mode 1 with 2 coins
        // and no ad gives "20613"; making the ad ready turns this into "26513", so slot 2 appears
        // with tag 6 and slot 3 changes from tag 6 to tag 5. Mode 0 shows "20301" even with an ad
        // ready.
        Object[][] cases = {
                // mode, coins, ad ready, items
                {1, 0, false, "20301"}, {1, 2, false, "20613"}, {1, 5, true, "26513"},
                {1, 0, true, "20513"}, {1, 2, true, "26513"}, {2, 0, true, "20413"},
                {2, 0, false, "20301"}, {0, 0, true, "20301"} };
        for (Object[] c : cases) {
            // The frame is hidden before every case, so each call starts from a closed menu and
            // the assertion reads the layout set by this case's fields.
            GameMenu.menuFrame.setVisibility(View.INVISIBLE);
            GameMenu.gameMode = (Integer) c[0];
            GameMenu.currentCoins = (Integer) c[1];
            RewardedAdManager.isReady = (Boolean) c[2];
            GameMenu.tryToShowMenu();
            assertEquals(c[3], items());
        }
        GameMenu.menuFrame.setVisibility(View.INVISIBLE);
        GameMenu.gameMode = 1;
        // With coins below zero, tryToShowMenu leaves the frame hidden; the assertion can only
        // tell this because the frame was hidden just before.
        GameMenu.currentCoins = -1;
        GameMenu.tryToShowMenu();
        assertFalse("negative coins show no menu", menuShows());
    }

    @Test
    public void itemsDarkenOnPressAndActOnRelease() {
        activity = playMode(104);
        // No ad and 2 coins give the "20613" layout, so item 3 is the tag-6 item.
        RewardedAdManager.isReady = false;
        GameMenu.currentCoins = 2;
        GameMenu.tryToShowMenu();
        TextView cont = item(3);
        // Pressing only darkens the item through a colour filter on its background; nothing acts,
        // and the game stays paused until the finger lifts.
        touch(cont, MotionEvent.ACTION_DOWN, 1, 1);
        assertNotNull(cont.getBackground().getColorFilter());
        assertTrue(Emulator.isPaused());
        // The release clears the filter, closes the menu, resumes the emulator and sets pad bit
        // 256.
        touch(cont, MotionEvent.ACTION_UP, 1, 1);
        assertNull(cont.getBackground().getColorFilter());
        assertFalse(menuShows());
        assertFalse(Emulator.isPaused());
        assertEquals("continue bit", 256, Emulator.getPadData());
        // After 100 of idle time the bit is 0 again, so the continue press is a short pulse rather
        // than a held input.
        idle(100);
        assertEquals(0, Emulator.getPadData());

        GameMenu.tryToShowMenu();
        // In the same layout, item 4 closes the menu and resumes play.
        tap(item(4));
        assertFalse(menuShows());
        assertFalse("cancel resumes", Emulator.isPaused());

        GameMenu.tryToShowMenu();
        // Item 1 restarts the game: coins drop to 0 and GameState.isLoading is set again.
        tap(item(1));
        assertFalse(menuShows());
        assertEquals(0, GameMenu.currentCoins);
        assertTrue("restart runs the load again", GameState.isLoading);
        // Up to 20 ticks let the reload finish before the next menu call; the bound stops a load
        // that never ends from looping forever.
        for (int i = 0; i < 20 && GameState.isLoading; i++) {
            tick(1);
        }

        // The restart zeroed the coins, so they are set again to get the "20613" layout back
        // before choosing item 5.
        GameMenu.currentCoins = 2;
        GameMenu.tryToShowMenu();
        // Item 5 leaves the game: the activity finishes, coins return to 0 and
        // DeviceLog.toShowAdmob is raised for the settings screen.
        tap(item(5));
        assertTrue(activity.isFinishing());
        assertFalse(GameMenu.isGameRunning);
        assertEquals(0, GameMenu.currentCoins);
        assertTrue("the settings screen shows the ad next", DeviceLog.toShowAdmob);
    }

    @Test
    public void watchingAnAdPaysACoinAndContinuesUntilTheLimit() {
        activity = playMode(104);
        // Mode 1 with no coins and the ad loaded at mode start gives "20513", so item 3 is the
        // tag-5 item.
        GameMenu.tryToShowMenu();
        tap(item(3));

        // The reward adds one coin, presses pad bit 512 and uses up the ad.
        assertEquals(1, GameMenu.currentCoins);
        assertEquals("tryContinueGame pressed its bit", 512, Emulator.getPadData());
        assertFalse("the ad is used up", RewardedAdManager.isReady);
        assertFalse(menuShows());

        // At the coin cap, even with a fresh ad, item 3 shows a count of 0 on an opaque grey
        // background. A tap changes nothing: the menu stays up, the ad stays ready and the coins
        // stay at the cap.
        GameMenu.currentCoins = GameState.maxCoins;
        RewardedAdManager.isReady = true;
        GameMenu.tryToShowMenu();
        TextView watch = item(3);
        assertEquals("Watch an ad(0)", watch.getText().toString());
        assertEquals(0xFF888888, ((ColorDrawable) watch.getBackground()).getColor());
        tap(watch);
        assertTrue("the grey item swallows the tap", menuShows());
        assertTrue(RewardedAdManager.isReady);
        assertEquals(GameState.maxCoins, GameMenu.currentCoins);
    }

    @Test
    public void rewardsPayPerTenAndOnlyInTraining() {
        // In mode 1 a reward pays one coin per full ten: 25 gives 2 coins and 9 adds none, so the
        // count stays 2.
        GameMenu.gameMode = 1;
        GameMenu.get_reward(25);
        assertEquals(2, GameMenu.currentCoins);
        GameMenu.get_reward(9);
        assertEquals(2, GameMenu.currentCoins);
        // In mode 0, a reward of 30 adds nothing.
        GameMenu.gameMode = 0;
        GameMenu.get_reward(30);
        assertEquals(2, GameMenu.currentCoins);
    }

    @Test
    public void secondGameStartWhileRunningIsIgnored() {
        // The first call sets gameMode 1 and starts an ad load; the second call, made while that
        // game is starting, leaves the mode at 1.
        GameMenu.tryToGameStart(1);
        GameMenu.tryToGameStart(2);
        assertEquals(1, GameMenu.gameMode);
        assertTrue(RewardedAdManager.isLoading);
    }

    @Test
    public void exitAndSaveLeavesAndSavesTheScoreAfterTheAd() {
        // Mode tag 105 gives the "20413" layout, in which item 3 carries tag 4.
        activity = playMode(105);
        GameMenu.tryToShowMenu();
        tap(item(3));

        // The activity finishes and RankingSave starts processing with myScore still -1, before
        // any toast appears.
        assertTrue(activity.isFinishing());
        assertTrue(RankingSave.isScoreProcessing);
        assertEquals(-1, RankingSave.myScore);
        assertFalse(GameMenu.isGameRunning);
        assertNull(ShadowToast.getLatestToast());
        // The saving toast appears only after 600 of idle time, so the message is delayed behind
        // the exit.
        idle(600);
        assertEquals("Saving your score...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineMenuOffersRestartExitAndCancel() {
        // The flag is set before the game opens, so the offline entry, tag 106, is the mode on
        // offer.
        NetCheck.isNetOK = false;
        activity = playMode(106);
        activity.findViewById(R.id.frame_input_indicator).performClick();
        // Offline play gets the same layout the table gives for mode 0.
        assertEquals("20301", items());
        assertEquals("MODE:Offline", ((TextView) activity.findViewById(R.id.txt_menu_title)).getText().toString());
    }

    @Test
    public void appMenuDialogRestartsExitsOrCancels() {
        activity = playMode(104);
        // showMenu pauses the emulator and opens an AlertDialog whose list indexes are restart,
        // exit and cancel.
        GameApp.showMenu();
        assertTrue(Emulator.isPaused());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertFalse("cancel resumes", Emulator.isPaused());

        GameApp.showMenu();
        // Restart puts state_emu back to STATE_EMU_WAITSELECTSTA and starts loading.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue("restart loads again", GameState.isLoading);
        assertEquals(GameApp.STATE_EMU_WAITSELECTSTA, GameApp.state_emu);
        AlertDialog restartDialog = ShadowAlertDialog.getLatestAlertDialog();
        // While loading, showMenu opens no dialog, so the latest dialog is still the one from the
        // restart.
        GameApp.showMenu();
        assertSame("no menu while loading", restartDialog, ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < 20 && GameState.isLoading; i++) {
            tick(1);
        }

        GameApp.showMenu();
        // Exit starts the score save and finishes the activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(RankingSave.isScoreProcessing);
        assertTrue(activity.isFinishing());
    }
}
