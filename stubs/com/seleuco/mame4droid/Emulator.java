package com.seleuco.mame4droid;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the emulator engine and its native core, which are not part of this project. It
 * keeps the engine's plain state: paused or not, emulating once the game screen starts it, in the
 * ROM list until a pad word picks the ROM, the last pad word and the values it was given, and one
 * audio track. It runs no game.
 */
public class Emulator {

    private static boolean paused = false;
    private static boolean emulating = false;
    private static boolean inMAME = false;
    private static long padData = 0;
    private static final Map<Integer, Integer> values = new HashMap<>();
    private static AudioTrack audioTrack;

    /**
     * Called by the game screen when it starts: emulation begins in the ROM list.
     */
    static void start() {
        emulating = true;
        inMAME = false;
        paused = false;
    }

    public static void resume() {
        paused = false;
    }

    public static void pause() {
        paused = true;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static boolean isEmulating() {
        return emulating;
    }

    public static boolean isInMAME() {
        return inMAME;
    }

    /**
     * In the ROM list, a pressed pad picks the ROM and the game is loaded.
     */
    public static void setPadData(int pad, long data) {
        padData = data;
        if (emulating && !inMAME && data != 0) {
            inMAME = true;
        }
    }

    public static long getPadData() {
        return padData;
    }

    public static void setValue(int key, int value) {
        values.put(key, value);
    }

    public static AudioTrack audioTrack() {
        if (audioTrack == null) {
            int size = AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 22050, AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        }
        return audioTrack;
    }
}
