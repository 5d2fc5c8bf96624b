/*
 * Starts the launcher through its full lifecycle and checks that it ends ready: the start button
 * is visible, GameState.isReady is set, and the game archive and two state files are installed
 * under files/talrinia.
 */
package com.talrinia.datsugoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talrinia.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestApp {

    @Test
    public void startReachesLauncherWithRomAndStatesInstalled() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_start).getVisibility());
        assertTrue(GameState.isReady);
        File root = new File(launcher.getFilesDir(), "talrinia");
        assertTrue(new File(root, "roms/game.zip").isFile());
        // The placeholder contents show which source file went into each slot: 008 into slot 1 and
        // 021 into slot 2.
        assertEquals("placeholder state file 008\n", Files.readString(new File(root, "sta/game/1.sta").toPath()));
        assertEquals("placeholder state file 021\n", Files.readString(new File(root, "sta/game/2.sta").toPath()));
    }
}
