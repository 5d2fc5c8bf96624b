/*
 * Shows a short toast through the application context, in English or Japanese as GameApp.isEnglish
 * selects.
 */
package com.talrinia.common;

import android.widget.Toast;

/**
 * Tells the player that the score is being saved.
 */
public class RankingSaveFX {

    public static void showFx() {
        String text = GameApp.isEnglish ? "Saving your score..." : "スコアを保存しています…";
        Toast.makeText(GameApp.context, text, Toast.LENGTH_SHORT).show();
    }
}
