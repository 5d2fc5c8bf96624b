package com.talrinia.datsugoku;

/**
 * Stand-in for the ad service's full-screen ad after a game, which is not part of this project:
 * it shows nothing and says so in the log.
 */
public class AdmobTEMP {

    public static final AdmobTEMP instance = new AdmobTEMP();

    public void show() {
        DeviceLog.NSLog("AdmobTEMP stand-in: the full-screen ad would show now");
    }
}
