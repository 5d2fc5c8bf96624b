/*
 * Static score state for a ranking game: processing flag, score value, and preference writes that
 * keep or drop the stored character and score.
 */
package com.talrinia.common;

/**
 * The score record of a world-ranking game: the character played and the score to save.
 */
public class RankingSave {

    /** Set while a score is being saved. */
    public static boolean isScoreProcessing = false;
    public static int myScore = 0;

    /**
     * Keeps the chosen character (0 to 2) for the score record.
     */
    public static void setCharacterEtc(int character) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight after sees the value.
        GameApp.sharedPreferences.edit().putInt(GameApp.KEY_CHARACTER, character).apply();
    }

    /**
     * Drops the stored score.
     */
    public static void delScore() {
        GameApp.sharedPreferences.edit().remove(GameApp.KEY_SCORE).apply();
    }
}
