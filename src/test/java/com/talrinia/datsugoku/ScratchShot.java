package com.talrinia.datsugoku;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.app.Activity;
import com.talrinia.TestApp;
import com.talrinia.common.GameApp;
import com.seleuco.mame4droid.Emulator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShot extends TestApp {
    static void shot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/scratch/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        ShadowLog.stream = System.out;
        GameSceneActivity a = openGame();
        shot(a, "1open");
        View tutorial = a.findViewById(R.id.tutorialLayout);
        for (int i = 1; i <= 6; i++) { tap(tutorial); if (i==3) shot(a, "2tut3"); }
        shot(a, "3modes");
        tap(a.getWindow().getDecorView().findViewWithTag(104));
        tick(3);
        shot(a, "4loading");
        for (int i = 0; i < 20 && GameState.isLoading; i++) tick(1);
        System.out.println("state " + GameApp.state_emu + " loading " + GameState.isLoading + " paused " + Emulator.isPaused() + " audio " + Emulator.audioTrack().getPlayState());
        shot(a, "5play");
        a.findViewById(R.id.frame_input_indicator).performClick();
        shot(a, "6menu");
    }
}
