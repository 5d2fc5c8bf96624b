/*
 * Robolectric tests of GameApp's start-up and helpers: the display size and language read when the
 * process starts, the files the launcher installs and how a blocked copy is tried again, copying
 * an asset folder, routing a video link to an app URI, the web page or nothing, and lighting a
 * direction indicator cell.
 */
package com.talrinia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;

import com.talrinia.TestApp;
import com.talrinia.datsugoku.DeviceLog;
import com.talrinia.datsugoku.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest extends TestApp {

    /**
     * The install root the launch is expected to fill; every path checked below is relative to it.
     */
    private static File install() {
        return new File(GameApp.context.getFilesDir(), "talrinia");
    }

    /**
     * Setting up MainActivity runs its onCreate, which calls GameApp.initMyFiles; the launcher
     * itself is not kept.
     */
    private static void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void appStartReadsTheDisplayAndPicksEnglish() {
        assertEquals(640, DeviceLog.width_screen);
        assertEquals(360, DeviceLog.height_screen);
        assertTrue(GameApp.isEnglish);
        assertEquals(320, GameApp.getProperSizeLand(598));
        assertEquals(64, GameApp.getProperSizePort(50));
    }

    /**
     * The ja qualifier gives the test a Japanese locale, so the language check at start leaves
     * isEnglish off.
     */
    @Test
    @Config(qualifiers = "ja")
    public void japaneseLocaleTurnsEnglishOff() {
        assertFalse(GameApp.isEnglish);
    }

    @Test
    public void firstLaunchWritesTheVersionMarkerAndMakesTheFolders() {
        launch();
        // Two marker files in saves/ record that the first copy and the hiscore states are in
        // place.
        assertTrue(new File(install(), "saves/dont-delete-1.0.bin").exists());
        assertTrue(new File(install(), "saves/dont-delete-for-hiscore.bin").exists());
        assertTrue(new File(install(), "roms").isDirectory());
        assertTrue(new File(install(), "sta/game").isDirectory());
    }

    @Test
    public void laterLaunchPutsTheHiscoreStatesBackOnce() {
        launch();
        File state = new File(install(), "sta/game/1.sta");
        // While the hiscore marker exists, a deleted 1.sta is not brought back by a relaunch.
        state.delete();
        launch();
        assertFalse("the first launch marked the hiscore states as in place", state.exists());

        // Removing the marker makes the next launch copy the states once and write the marker
        // again, which the later delete and launch confirm.
        new File(install(), "saves/dont-delete-for-hiscore.bin").delete();
        launch();
        assertTrue(state.exists());
        state.delete();
        launch();
        assertFalse(state.exists());
    }

    @Test
    public void failedFirstCopyIsTriedAgainAtTheNextLaunch() {
        // A directory at the path of 1.sta makes that copy throw, so the first launch stops
        // partway.
        File blocked = new File(install(), "sta/game/1.sta");
        assertTrue(blocked.mkdirs());
        launch();
        assertTrue(blocked.delete());
        // With the directory gone, this launch completes the copy: the state, the ROM zip and the
        // version marker all appear.
        launch();
        assertTrue(blocked.isFile());
        assertTrue(new File(install(), "roms/game.zip").isFile());
        assertTrue(new File(install(), "saves/dont-delete-1.0.bin").exists());

        // the same on a later launch that puts the hiscore states back
        assertTrue(new File(install(), "saves/dont-delete-for-hiscore.bin").delete());
        // delete then mkdirs puts the blocking directory back where the file was.
        assertTrue(blocked.delete() && blocked.mkdirs());
        launch();
        assertTrue(blocked.delete());
        launch();
        assertTrue(blocked.isFile());
    }

    @Test
    public void copyFolderCopiesAnAssetFolder() throws Exception {
        launch();
        // Copies the named asset folder into the install root; one file's size is compared with
        // the byte count of its asset.
        GameApp.copyFolder("webkit");
        File copied = new File(install(), "webkit/android-weberror.png");
        try (InputStream asset = GameApp.context.getAssets().open("webkit/android-weberror.png")) {
            assertEquals(asset.readAllBytes().length, Files.size(copied.toPath()));
        }
    }

    /**
     * Robolectric records started activities on the application; null means none was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void videoLinksOpenTheAppTheWebOrNothing() {
        // Long and short YouTube links, including a mixed-case host, become a vnd.youtube URI
        // carrying the video id; an ixigua link passes through unchanged, and any other host
        // starts nothing.
        GameApp.openVideoUrl("https://www.YouTube.com/watch?v=AbC_12");
        assertEquals(Uri.parse("vnd.youtube:AbC_12"), nextStarted().getData());
        GameApp.openVideoUrl("https://youtu.be/XyZ9");
        assertEquals(Uri.parse("vnd.youtube:XyZ9"), nextStarted().getData());
        GameApp.openVideoUrl("https://www.ixigua.com/123?id=Q");
        assertEquals(Uri.parse("https://www.ixigua.com/123?id=Q"), nextStarted().getData());
        GameApp.openVideoUrl("https://example.com/watch?v=AbC");
        assertNull(nextStarted());

        // With checkActivities on, Robolectric refuses intents that nothing resolves; only the
        // http watch page is registered, so the vnd.youtube start fails and openVideoUrl falls
        // back to that http page built from the id.
        shadowOf(GameApp.context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=AbC")), new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameApp.openVideoUrl("https://www.youtube.com/watch?v=AbC");
        assertEquals("no YouTube app: the web page", Uri.parse("http://www.youtube.com/watch?v=AbC"), nextStarted().getData());
    }

    @Test
    public void directionWordLightsItsIndicatorCell() {
        // Unattached cells are enough, because the check reads only their text colours.
        GameApp.directIndicator = new SquareTextView[8];
        for (int i = 0; i < 8; i++) {
            GameApp.directIndicator[i] = new SquareTextView(GameApp.context);
        }
        // Each pair is an input word and the index of the cell it should light.
        int[][] cells = { {1, 1}, {4, 3}, {16, 6}, {64, 4}, {5, 0}, {20, 5}, {80, 7}, {65, 2} };
        for (int[] cell : cells) {
            GameApp.dealDirectIndicator(cell[0]);
            assertLit(cell[1]);
            // The same word plus 0x100, passed through showDirectIndicator, is expected to light
            // the same cell.
            GameApp.showDirectIndicator(cell[0] + 0x100);
            assertLit(cell[1]);
        }
        // 0x201 through showDirectIndicator and 0 through dealDirectIndicator are expected to
        // leave every cell unlit.
        GameApp.showDirectIndicator(0x201);
        assertLit(-1);
        GameApp.dealDirectIndicator(0);
        assertLit(-1);
        // The field is static, so it is cleared to keep these cells out of later tests in the same
        // sandbox.
        GameApp.directIndicator = null;
    }

    private static void assertLit(int index) {
        for (int i = 0; i < 8; i++) {
            // A lit cell must have white text; the others are compared with
            // getDrawingCacheBackgroundColor, which the test takes as the colour the indicator
            // resets to.
            int reset = GameApp.directIndicator[i].getDrawingCacheBackgroundColor();
            assertEquals(i == index ? Color.WHITE : reset, GameApp.directIndicator[i].getCurrentTextColor());
        }
    }
}
