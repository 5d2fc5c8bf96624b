/*
 * Copies asset files under installDir and makes the folders the emulator reads. copyStream moves
 * bytes in 8 KiB chunks until read reports the end. copyAssetFile opens both streams with
 * try-with-resources, so they are closed on success and on failure.
 */
package com.talrinia.datsugoku;

import com.talrinia.common.GameApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the ROM and state files from the assets where the emulator reads them.
 */
public class StatSender {

    /** The install folder, set by GameApp before the first copy. */
    public static String installDir;

    /**
     * Relative to installDir; with statDir equal to "game", the middle entry is sta/game.
     */
    private static final String[] EMULATOR_DIRS = { "roms", "sta/" + GameState.statDir, "saves" };

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read may fill less than the buffer, so only that many bytes are written; -1 marks the
        // end of the stream.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies the asset to installDir/dir/subDir/name (installDir/dir/name when subDir is null),
     * making the folders. A failed copy throws, so the caller can try it again.
     */
    public static void copyAssetFile(String asset, String dir, String subDir, String name) throws IOException {
        File outDir = new File(installDir, subDir == null ? dir : dir + File.separator + subDir);
        // The result of mkdirs is ignored: if the folder is missing, or a directory sits at the
        // target path (as GameAppTest arranges), FileOutputStream throws FileNotFoundException,
        // which is an IOException.
        outDir.mkdirs();
        try (InputStream in = GameApp.context.getAssets().open(asset);
             OutputStream out = new FileOutputStream(new File(outDir, name))) {
            copyStream(in, out);
        }
    }

    /**
     * Makes the install folders the emulator reads.
     */
    public static void prepareFiles() {
        for (String dir : EMULATOR_DIRS) {
            // Folders that already exist are left as they are, so calling this on every launch
            // only makes what is missing.
            new File(installDir, dir).mkdirs();
        }
    }
}
