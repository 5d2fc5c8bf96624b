/*
 * Holds the app-wide static state for one emulated game and the helpers around it. On first launch
 * it copies bundled assets into a private install directory. startMyGame is a polling state
 * machine that walks the emulator from ROM list through high-score load, player select and mode
 * select by injecting pad data, and re-posts itself every 1180 ms while loading. Other helpers
 * drive the loading cover, direction indicators, the in-game menu and video links. onCreate must
 * fill context, sharedPreferences and the screen width before any other static helper runs, and
 * initLoadingComponent must supply the views before dealMyCover can change them.
 */
package com.talrinia.common;

import AdmobTEMP.AdmobInitializer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talrinia.datsugoku.DeviceLog;
import com.talrinia.datsugoku.GameState;
import com.talrinia.datsugoku.StatSender;
import com.seleuco.mame4droid.Emulator;
import com.seleuco.mame4droid.ResourceLookup;
import com.seleuco.mame4droid.views.InputView;

import extra2022.MyApp.MyApp2022;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Application subclass whose onCreate fills the static fields that every static helper below
 * reads; callers use the helpers on the class, not on an instance.
 */
public class GameApp   extends MyApp2022 {

    /**
     * True unless the default locale's language is "ja" at onCreate; selects the English or
     * Japanese menu labels and title.
     */
    public static boolean isEnglish = false;

    /**
     * Index of each item in the menu dialog list; the third item, Cancel, is index 2 and has no
     * constant.
     */
    public final static int MENU_RESTART = 0;
    public final static int MENU_EXIT = 1;

    public static final String mytag = "myinfo2020";
    /**
     * Created once on the main looper by startMyGame and reused for every re-post.
     */
    private static Handler handler;

    /**
     * Created on the first startMyGame call and never replaced, so it keeps the player value of
     * that first call; later calls with another player still post this same runnable.
     */
    private static Runnable pendingStartTask;

    /**
     * Supplied by initLoadingComponent and cleared by releaseLoadingComponent; every use checks
     * for null.
     */
    public static ProgressBar progressLoading;
    /**
     * Set from outside this class and consumed by startMyGame, which resets each one to false once
     * its wait passes; the restart case sets both true so neither wait stops the loop.
     */
    public static boolean isPlayerSelect = false;
    public static boolean isModeSelect = false;
    /**
     * Countdown behind the progress bar: the re-post decrements it, and the bar shows loadSteps +
     * 1 - loadProgress. With loadSteps 20, ROMLIST sets it to 21 (bar 0 of 21), and one re-post
     * later the bar shows 1.
     */
    static int loadProgress = 0;
    /**
     * Counts ROMLIST passes; the sixth pass runs a release-and-press sequence and resets it, and
     * ROMLOADFINISH also resets it.
     */
    private static int startAttempts = 0;
    /**
     * Views that dealMyCover toggles; null before initLoadingComponent and after
     * releaseLoadingComponent.
     */
    private static FrameLayout coverFrame;
    private static FrameLayout loadingFrame;
    private static InputView inputView;
    /**
     * Application context stored in onCreate; getInfoDisplay, copyFolder and the video helpers use
     * it.
     */
    public static Context context;
    /**
     * Used as the activity that the menu dialog attaches to and that exitGame finishes; showMenu
     * and exitGame do nothing while it is null.
     */
    public static ResourceLookup mame4droid;
    public static LinearLayout layoutButton;
    /**
     * Default preferences from onCreate; PREF_INSTALLATION_DIR written by initMyFiles is the root
     * for every copy and marker path here.
     */
    public static SharedPreferences sharedPreferences;
    public static SquareTextView touchIndicator;
    /**
     * Indexed by the INDICATOR_* constants, so it needs at least eight cells for all directions to
     * light.
     */
    public static SquareTextView[] directIndicator;
    public static boolean isAutoShooting = false;
    /**
     * Current loader step: one of the STATE_EMU_* values, 0 after dealMyCover(0) or -1 after
     * game_stoploading; 0 and -1 make startMyGame recompute the step from the emulator.
     */
    public static int state_emu;
/**
 * Normal order is 1, 2, 3, 4, 5, 6; restart (7) jumps back to 5, and error (8) is recomputed on
 * the next pass.
 */
public  static final int STATE_EMU_ROMLIST = 1;
    public static final int STATE_EMU_ROMLOADFINISH = 2;
    public static final int STATE_EMU_LOADHISCORE = 3;
    public static final int STATE_EMU_HISCOREREADY = 4;
    public static final int STATE_EMU_WAITSELECTSTA = 5;
    public static final int STATE_EMU_STALOADFINISH = 6;
    public static final int STATE_EMU_GAME_RESTART = 7;
    public static final int STATE_EMU_ERROR = 8;
    private static DisplayMetrics displayMetrics;
    public static List inputButton;
    public static final int MODE_CONTROL_LAND_ACTION = 0;
    public static final int MODE_CONTROL_PORT_SHOOT = 1;
    public static final int MODE_CONTROL_LAND_SHOOT = 2;
    /**
     * Cell positions in directIndicator chosen by the direction bitmask in dealDirectIndicator and
     * showDirectIndicator.
     */
    public static final int INDICATOR_LEFT_UP = 0;
    public static final int INDICATOR_LEFT = 3;
    public static final int INDICATOR_LEFT_DOWN = 5;
    public static final int INDICATOR_DOWN = 6;
    public static final int INDICATOR_RIGHT = 4;
    public static final int INDICATOR_RIGHT_DOWN = 7;
    public static final int INDICATOR_RIGHT_UP = 2;
    public static final int INDICATOR_UP = 1;

    public static final int TAG_BTN_START =901;
    public static final int TAG_BTN_INPUTDESC =902;
    public static final int TAG_BTN_GUIDE =903;
    public static final int TAG_BTN_SETTING =904;
    public static final int TAG_BTN_MENU =905;
    public static final int TAG_BTN_RANKING =906;
    public static final int TAG_BTN_WORLD =907;
    public static final int TAG_BTN_LOCAL =908;
    public static final int TAG_BTN_ME =909;
    public static final int TAG_BTN_SEEPASS = 910;
    public static final int TAG_BTN_VIDEO_CANCEL = 912;

    public static final int TAG_BTN_MOREINFO_1= 1011;
    public static final int TAG_BTN_MOREINFO_2= 1012;
    public static final int TAG_BTN_MOREINFO_3= 1013;
    public static final int TAG_BTN_NOVIDEO_ME_1= 1031;
    public static final int TAG_BTN_NOVIDEO_ME_2= 1032;
    public static final int TAG_BTN_NOVIDEO_ME_3= 1033;
    public static final int TAG_BTN_NOVIDEO_OTHERS_1= 1021;
    public static final int TAG_BTN_NOVIDEO_OTHERS_2= 1022;
    public static final int TAG_BTN_NOVIDEO_OTHERS_3= 1023;
    public static final int TAG_BTN_PLAY_1=1001;
    public static final int TAG_BTN_PLAY_2=1002;
    public static final int TAG_BTN_PLAY_3=1003;
    public static final int TAG_BTN_BACK =999;
    public static final int TAG_BTN_DONATE =913;
    public static final int VIDEO_001 = 1;
    public static final int VIDEO_002 = 2;
    public static final int VIDEO_003 = 3;
    public static final int TAG_BTN_VIDEO_REMOVE = 910;
    public static final int TAG_BTN_VIDEO_REG = 911;

    private static int screenWidth;
    public static final String KEY_USER = "key_user";
    public static final String KEY_COUNTRY = "key_country";
    public static final String KEY_SCORE = "key_score";
    public static final String KEY_CHARACTER = "key_character";
    public static final String KEY_NO = "key_no";
    public static final String KEY_VIDEOFLAG = "key_videoflag";
    public static final String KEY_WORLDRANKING= "key_worldranking";
    public static final String KEY_REGDATE= "key_REGDATE";
    public static final String KEY_SCORE_ID= "key_score_id";

    public static final int MODE_NET_ALLRIGHT = 0;
    public static final int MODE_NET_BAD_MOBILE = 1;
    public static final int MODE_NET_BAD_SERVER = 2;

    public static final int FIRST_4_BYTES = 84;
    public static final int LAST_4_BYTES = 4;
    public static final int LAST_5_BYTES = 5;

    /**
     * Copies every entry of the asset folder filesDirectory into installDir/filesDirectory,
     * overwriting files of the same name. A failure on one file is logged and the loop moves on to
     * the next file.
     */
    public static void copyFolder(String filesDirectory) {
        // Needs PREF_INSTALLATION_DIR, which initMyFiles writes and applies first.
        String rootPath = sharedPreferences.getString("PREF_INSTALLATION_DIR",  null);
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list(filesDirectory);
        } catch (IOException e) {
            Log.e("ERROR", "Failed to get asset file list.", e);
        }
        for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            File outDir = new File(rootPath + "/" + filesDirectory);
            // mkdir creates only the last level, so the install root must already exist, as
            // initMyFiles ensures.
            if (outDir.exists() || outDir.mkdir())
                try {
                    in = assetManager.open(filesDirectory + "/" + filename);
                    out = new FileOutputStream(rootPath + "/" + filesDirectory + "/" + filename);
                    StatSender.copyStream(in, out);
                    in.close();
                    in = null;
                    out.flush();
                    out.close();
                    out = null;
                } catch (IOException e) {
                    Log.e("ERROR", "Failed to copy asset file: " + filename, e);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    } catch (Exception e) {
                        Log.e("ERROR", "error318:" + e.getMessage());
                    }
                }
        }
    }

    public static void copyOtherFiles(  AppCompatActivity activity ) {
        // Kept as "???" when the package lookup fails, so the marker file name then uses that
        // text.
        String versionName = "???";
        try {
            PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
             versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String roms_dir = sharedPreferences.getString("PREF_INSTALLATION_DIR",  null);
        NSLog(" roms_dir:" + roms_dir);
        // Without an install directory there is nowhere to write, so nothing is created.
        if (roms_dir == null) return;

        try {
            // Per-version marker: with version name 1.2 the path is installDir +
            // "/saves/dont-delete-1.2.bin", so this block runs once per installed version.
            File dontdelete = new File(roms_dir + File.separator + "saves/" + "dont-delete-" + versionName + ".bin");
                if (dontdelete.exists()) {
                    return;
                }
            // mkdirs creates the marker path itself as a directory, so exists() is true on later
            // calls whether or not createNewFile succeeds.
            dontdelete.mkdirs();
            dontdelete.createNewFile();

            // Also creates the high-score marker, so updateForHiscore returns early on later
            // launches.
            File folder = new File(roms_dir + File.separator + "saves/" + "dont-delete-for-hiscore.bin");
            folder.mkdirs();
            folder.createNewFile();

                // A prepareFiles failure is only logged, and because the version marker already
                // exists it is not retried for this version.
                try {
                    StatSender.installDir =  roms_dir;
                    StatSender.prepareFiles();
                } catch (Exception e) {
                    NSLog("error_makefolders:" + e.getLocalizedMessage());
                    return;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 0 ends loading: it shows the cover and input, hides the loading frame, clears the
     * loading flag, sets state_emu to 0 and shows the menu frame. Any other mode does the reverse
     * and leaves state_emu unchanged. While the views are null only the flags and the menu frame
     * change.
     */
    public static void dealMyCover( int mode ) {
        if (mode == 0) {
            GameState.isLoading = false;
            // Clearing isLoading here stops startMyGame from re-posting itself at the end of the
            // current pass.
            state_emu = 0;
            if (coverFrame != null) {
              coverFrame.setVisibility(FrameLayout.VISIBLE);
            }
            if (loadingFrame != null) {
                // Both branches drop any running animation before they set the frame's visibility.
                if (loadingFrame.getAnimation() != null) {
                    loadingFrame.clearAnimation();
                }
                loadingFrame.setVisibility(FrameLayout.INVISIBLE);
            }
            if (inputView != null) {
                inputView.setVisibility(InputView.VISIBLE);
            }
            GameMenu.hideMenuframe(false);
        } else {
            GameState.isLoading = true;
            if (coverFrame != null) {
                coverFrame.setVisibility(FrameLayout.INVISIBLE);
            }
            if (loadingFrame != null) {
                if (loadingFrame.getAnimation() != null) {
                    loadingFrame.clearAnimation();
                }
                loadingFrame.setVisibility(FrameLayout.VISIBLE);
                if (progressLoading != null) {
                    progressLoading.setVisibility(FrameLayout.VISIBLE);
                }
            }

            if (inputView != null) {
                inputView.setVisibility(InputView.INVISIBLE);
            }
            GameMenu.hideMenuframe(true);
        }

    }

    /**
     * Direction is a bitmask (1 up, 4 left, 16 down, 64 right), and diagonals are the sums of two
     * bits. The matching cell turns white and every other cell is reset. For example, 20 = 4 + 16
     * selects INDICATOR_LEFT_DOWN, cell 5. Any other value leaves index at -1, so all cells are
     * reset.
     */
    public static void dealDirectIndicator(    int direction ) {
        if (directIndicator == null) return;
        int tmp = 0;
        int index = -1;
        switch (direction) {
            case 1:// up
                index = INDICATOR_UP;
                break;
            case 16:// down
                index = INDICATOR_DOWN;
                break;
            case 4:// left
                index = INDICATOR_LEFT;
                break;
            case 64:// right
                index = INDICATOR_RIGHT;
                break;
            case 5://   00000101 = 1+4
                index = INDICATOR_LEFT_UP;
                break;
            case 20:// 00010100 = 4+16
                index = INDICATOR_LEFT_DOWN;
                break;
            case 80:// 01010000 = 16+64
                index = INDICATOR_RIGHT_DOWN;
                break;
            case 65://01000001= 1+64
                index = INDICATOR_RIGHT_UP;
                break;
            default:
                break;
        }
        try {
            for (tmp = 0; tmp < directIndicator.length; tmp++) {
                if (tmp == index)
                    directIndicator[tmp].setTextColor(Color.WHITE);
                else
                    directIndicator[tmp].setTextColor(directIndicator[tmp].getDrawingCacheBackgroundColor());
            }
        } catch (Exception e) {
            Log.i(mytag, "error35:" + e.getMessage());
        }
    }

    /**
     * Stores the flag in DeviceLog before finishing the activity, so it is already set when the
     * finish path runs.
     */
    public static void exitGame(boolean showAdmob) {
        NSLog(" exitGame exitGame exitGame exitGame  ");
        if (mame4droid != null ) {
            DeviceLog.toShowAdmob = showAdmob;
            // finishAndRemoveTask exists only from API 21, so older systems use a plain finish.
            if ( Build.VERSION.SDK_INT >= 21) {
                mame4droid.finishAndRemoveTask();
            }else{
                mame4droid.finish();
            }
        }
    }
    public static void gameDidEnterBackground(  Activity activity) {
        NSLog("gameDidEnterBackground|" + activity.getClass().getSimpleName());
        // Acts only when the class's simple name is exactly GameSceneActivity.
        if (activity.getClass().getSimpleName().equals("GameSceneActivity")) {
            // Backgrounding during a load ends the process through game_stoploading; otherwise the
            // game is paused behind the menu.
            if (GameState.isLoading) {
                GameState.isStoppedInBackground = true;
                game_stoploading();
                NSLog(" stop loading as go to background !!! ");
            } else {
                GameMenu.tryToShowMenu();
                NSLog(" pause as go to background !!! ");
            }
        }
    }

    public static void game_stoploading() {
        try {
            exitGame(false);
        } catch ( Exception e) {
            NSLog( "error_stopload:" + e.getLocalizedMessage() );
        } finally {
            GameState.isLoading = false;
            state_emu = -1;
            NSLog(" die as go background while loading!! ");
            System.exit(0);
        }
    }

    public static void getInfoDisplay() {
        // Reads the metrics once at onCreate, so screenWidth keeps that width if the orientation
        // changes later.
        displayMetrics  =   context.getResources().getDisplayMetrics();

        screenWidth = displayMetrics.widthPixels;
        DeviceLog.width_screen = displayMetrics.widthPixels;
        DeviceLog.height_screen = displayMetrics.heightPixels;


    }

    /**
     * Scales a size laid out for a 1196-pixel-wide landscape screen. The multiplication comes
     * first to keep integer precision: with width 1080, 100 gives 108000 / 1196 = 90.
     */
    public static int getProperSizeLand( int oldvalue ) {
        NSLog(" size|" + screenWidth + "|after|" + (screenWidth * oldvalue / 1196));
        return  oldvalue * screenWidth  / 1196;
    }

    /**
     * Portrait counterpart with a 500-pixel base: with width 1080, 50 gives 54000 / 500 = 108.
     */
    public static int getProperSizePort( int oldvalue ) {
        NSLog(" szie|" + screenWidth + "|after|" + (screenWidth * oldvalue / 500));
        return  oldvalue * screenWidth  / 500;
    }

    public static void hideNavigation( Activity activity ) {
        try{
            // API 19 and up gets sticky immersive mode with hidden navigation; API 12 to 18 gets
            // the literal flag 8; API 11 and below passes the outer test but not the inner one, so
            // nothing is set.
            if ( android.os.Build.VERSION.SDK_INT <= 11 ||  android.os.Build.VERSION.SDK_INT >= 19  ) {
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    //for new api versions.
                    View decorView = activity.getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }else{
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = 8;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
            Log.i(mytag, "error:" + e.getMessage());
        }
    }

    /**
     * Hides the start button while files are prepared and shows it again afterwards, even after a
     * failure. The first launch (PREF_ROMsDIR_2 unset) builds the install tree and copies the
     * assets; later launches only run updateForHiscore. It always returns true.
     */
    public static boolean initMyFiles( AppCompatActivity activity  ) {
        // The id is looked up by its resource name, so the button may be absent and is
        // null-checked.
        Button view = activity.findViewById(DeviceLog.getResourceId("btn_start", "id"));
        if (view != null ) {
            view.setVisibility(View.INVISIBLE);
        }
        String pref_romsdir_2 = sharedPreferences.getString("PREF_ROMsDIR_2",    null);
        if (pref_romsdir_2 == null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        // The trailing slash lets "saves/" be appended directly to build the saves
                        // path.
                        String rootPath = activity.getFilesDir().getAbsolutePath() + "/talrinia/";
                        editor.putString("PREF_INSTALLATION_DIR", rootPath);
                        File outDirTModulesDir = new File(rootPath);
                        if (!outDirTModulesDir.exists()) {
                            outDirTModulesDir.mkdirs();
                        }
                        String savesPath = rootPath + "saves/";
                        File save = new File(savesPath);
                        if (!save.exists()) {
                            save.mkdirs();
                        }
                        editor.putString("PREF_OLD_INSTALLATION_DIR", rootPath);
                        // apply updates the in-memory preferences at once, so copyOtherFiles can
                        // read PREF_INSTALLATION_DIR straight away.
                        editor.apply();

                        // Assigned before the copies below; copyOtherFiles assigns the same value
                        // again.
                        StatSender.installDir = rootPath;
                        // The two sta copies are the same ones updateForHiscore repeats when its
                        // marker is missing.
                        StatSender.copyAssetFile("008", "sta", GameState.romName, "1.sta");
                        StatSender.copyAssetFile("007", "roms", null, GameState.romName + ".zip");
                        StatSender.copyAssetFile("021", "sta", GameState.romName, "2.sta");
                        copyOtherFiles(activity);
                        // Written as "" once the copy succeeded, so this pref is non-null
                        // afterwards. Later launches go to updateForHiscore; a failed copy is
                        // repeated on the next launch.
                        editor.putString("PREF_ROMsDIR_2", "");
                        editor.apply();
                    } catch (Exception e) {
                        Log.i(mytag, e.getMessage());
                    }
        } else {
            updateForHiscore(  activity);
        }
        if (view != null ) {
            view.setVisibility(View.VISIBLE);
        }
        return true;
    }
    /**
     * Must be called before dealMyCover can show or hide anything; pair it with
     * releaseLoadingComponent when the views go away.
     */
    public static void initLoadingComponent(     FrameLayout coverFrame, FrameLayout loadingFrame, InputView inputView, ProgressBar progressLoading) {
        GameApp.coverFrame = coverFrame;
        GameApp.loadingFrame = loadingFrame;
        GameApp.inputView = inputView;
                GameApp.progressLoading = progressLoading;
            }

    /**
     * Null gives 0; anything else is parsed from its toString, so a value such as "12.5" or ""
     * throws NumberFormatException. An Integer 7 gives "7", then 7.
     */
    public static int objToInt ( Object obj ) {
        if ( obj == null ) return  0;
        return Integer.parseInt( obj.toString() );
    }

    public static void openVideoUrl(    String url) {
        String urltmp = url.toLowerCase();
        if ( urltmp.indexOf("youtube") > 0 ) {
            watchYoutubeVideo( context, url.substring( urltmp.indexOf("watch?v=") + 8)  );
        } else if ( urltmp.indexOf("youtu.be") > 0 ) {
            watchYoutubeVideo( context, url.substring( urltmp.indexOf("youtu.be/") + 9 )  );
        } else if ( urltmp.indexOf("ixigua") > 0 ) {
            Intent in2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // context is the application context, and starting an activity from a non-activity
            // context needs FLAG_ACTIVITY_NEW_TASK.
            in2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(in2);
            } catch (Exception e) {
                NSLog( "error_open_url:" + e.getLocalizedMessage() );
            }

        }
    }

    /**
     * After this, dealMyCover and startMyGame skip all view updates because of their null checks.
     */
    public static void releaseLoadingComponent() {
        GameApp.coverFrame = null;
        GameApp.loadingFrame = null;
        GameApp.inputView = null;

                GameApp.progressLoading =  null;
    }

    /**
     * Same mapping as dealDirectIndicator after one 0x100 is removed: 0x114 (276) becomes 20,
     * which lights INDICATOR_LEFT_DOWN. A null array is tolerated here.
     */
    public static void showDirectIndicator(    int direction ) {
        if (direction >= 0x100) {
            direction -= 0x100;
        }
        int tmp = 0;
        int index = -1;
        try {
            switch (direction) {
                case 1:// up
                    index = INDICATOR_UP;
                    break;
                case 16:// down
                    index = INDICATOR_DOWN;
                    break;
                case 4:// left
                    index = INDICATOR_LEFT;
                    break;
                case 64:// right
                    index = INDICATOR_RIGHT;
                    break;
                case 5://   00000101 = 1+4
                    index = INDICATOR_LEFT_UP;
                    break;
                case 20:// 00010100 = 4+16
                    index = INDICATOR_LEFT_DOWN;
                    break;
                case 80:// 01010000 = 16+64
                    index = INDICATOR_RIGHT_DOWN;
                    break;
                case 65://01000001= 1+64
                    index = INDICATOR_RIGHT_UP;
                    break;
                default:
                    break;
            }
            if (directIndicator != null) {
                for (tmp = 0; tmp < directIndicator.length; tmp++) {
                    if (tmp == index)
                        directIndicator[tmp].setTextColor(Color.WHITE);
                    else
                        directIndicator[tmp].setTextColor(directIndicator[tmp].getDrawingCacheBackgroundColor());
                }
            }
        } catch (Exception e) {
            Log.i(mytag, "error35:" + e.getMessage());
        }
    }

    /**
     * Does nothing without the activity or during a load. Otherwise it pauses the emulator before
     * it builds the dialog, so every path through the dialog must resume or leave the game.
     */
    public static void showMenu() {
        if (mame4droid == null) return;
        if ( GameState.isLoading ) {
            return;
        } else {
            Emulator.pause();
        }

        try {


            String[] menuoptions = null;
            if (isEnglish) {
                menuoptions = new String[]{"Restart",
                        "Exit",
                        "Cancel"
                };
            } else {
                // Japanese labels in the same order as the English ones, so MENU_RESTART and
                // MENU_EXIT match both lists.
                menuoptions = new String[]{"最初からもう一度",
                        "退出",
                        "キャンセル"
                };
            }

                        AlertDialog.Builder adb = new AlertDialog.Builder(GameApp.mame4droid);

                        // With cancelling turned off, the back key and outside touches do not
                        // close the dialog, so the Cancel item's resume in the click listener is
                        // what restarts play.
                        adb.setCancelable(false);

                        adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                Emulator.resume();
                            }
                        });

                        adb.setTitle( isEnglish? "choose an option from the menu." :
                                "オプションを選びください。" );

                        adb.setItems(menuoptions, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            // Both handled items set which to -1 to skip the resume below. Exit
                            // leaves the game, and restart resumes inside the
                            // STATE_EMU_GAME_RESTART case of startMyGame.
                            switch (which) {
                                case MENU_EXIT:
                                    which = -1;
                                    // Flag set before exitGame so it is already set when the
                                    // activity finishes.
                                    RankingSave.isScoreProcessing = true;
                                    exitGame( true );

                                    break;
                                case MENU_RESTART:
                                    which = -1;
                                   // Restart is one of the states startMyGame keeps as it is, so
                                   // this call goes straight to the restart case and starts the
                                   // polling loop again.
                                   state_emu = STATE_EMU_GAME_RESTART ;
                                   startMyGame( 0 );

                                            break;
                                        }

                                    // the last item (cancel) resumes the emulator
                                    if (which != -1) Emulator.resume();
                                }
                            });

                            adb.show();

                    } catch ( Exception e ){Log.i(mytag,"error 124:" + e.getMessage());}

    }

            /**
             * Runs one step of the loader per call. While GameState.isLoading is true and the app
             * was not stopped in the background, it re-posts itself on the main looper after 1180
             * ms; each re-post decrements loadProgress first. The Thread.sleep calls (118 ms or
             * 100 ms) block the calling thread.
             */
            public static void startMyGame( int player ) {

            // Outside the mid-load states the step is recomputed: not in MAME and not emulating
            // gives ERROR; not in MAME but emulating gives ROMLIST; in MAME and emulating gives
            // ROMLOADFINISH; in MAME but not emulating keeps the current value.
            if (  state_emu != STATE_EMU_WAITSELECTSTA
                    && state_emu != STATE_EMU_STALOADFINISH
                    && state_emu != STATE_EMU_GAME_RESTART
                    && state_emu != STATE_EMU_LOADHISCORE
                    && state_emu != STATE_EMU_HISCOREREADY
            ) {
                if (   !Emulator.isInMAME()) {

                    if ( !Emulator.isEmulating() ) {
                        state_emu = STATE_EMU_ERROR;
                        NSLog( "    STATE_EMU_ERROR    ");
                    } else if ( Emulator.isEmulating() ) {
                        state_emu = STATE_EMU_ROMLIST;
                        NSLog( "    STATE_EMU_ROMLIST    ");
                    }
                } else if (    Emulator.isEmulating() ) {
                    state_emu = STATE_EMU_ROMLOADFINISH;
                   }
            }


        switch( state_emu ) {
            case  STATE_EMU_ROMLIST: {//1
                    // Reset on every ROMLIST pass, so the bar stays at 0 of loadSteps + 1 until
                    // the ROM finishes loading.
                    loadProgress = GameState.loadSteps + 1;

                    startAttempts++;

                    try {
                        Thread.sleep(1*2*59);
                    }catch ( InterruptedException e ) {
                        e.printStackTrace();
                    }

                    Emulator.resume();
                    GameState.isLoading = true;

                    // Pressed again on every pass while the ROM list is still shown.
                    Emulator.setPadData(0, 16384L);

                    NSLog( " try to start game !! " + startAttempts );

                    // Every sixth pass releases the pad and presses it again, with 118 ms pauses
                    // around the release.
                    if ( startAttempts == 6 ) {
                        try {
                            Thread.sleep(1*2*59);
                        }catch ( InterruptedException e ) {
                            e.printStackTrace();
                        }  Emulator.setPadData(0, 0L);
                        try {
                            Thread.sleep(1*2*59);
                        }catch ( InterruptedException e ) {
                            e.printStackTrace();
                        }
                        Emulator.setPadData(0, 16384L);
                        startAttempts = 0;
                        NSLog( " save failure of load rom ! ");
                    }

                    if (progressLoading != null) {
                        progressLoading.setMax( loadProgress );
                        progressLoading.setProgress( GameState.loadSteps + 1 - loadProgress);
                        }

                    break;
                }
            case STATE_EMU_ROMLOADFINISH: {
                GameState.isLoading = true;
                    startAttempts = 0;
                    // Same slot and value as the HISCOREREADY and restart cases, written before
                    // the resume.
                    Emulator.setValue( 18, 1 );

                try {
                    Thread.sleep( 1*2*50 );
                }catch ( InterruptedException e ) {
                    e. printStackTrace();
                }


                Emulator.resume();

                 NSLog( " try to load for hi ");

                if (progressLoading != null) {
                        progressLoading.setProgress( GameState.loadSteps + 1 - loadProgress);
                    }

                // The next pass goes to the high-score step.
                state_emu = STATE_EMU_LOADHISCORE;//3
                break;
                }

            case STATE_EMU_LOADHISCORE://3
                {
                    Emulator.setPadData(0, 16384L);


                    if (progressLoading != null) {
                        progressLoading.setProgress( GameState.loadSteps + 1 - loadProgress);
                    }

                    (new Handler()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    Emulator.setPadData(0, 0L);
                                    if (!Emulator.isPaused()) {
                                        state_emu = STATE_EMU_HISCOREREADY;
                                        DeviceLog.NSLog(" hi ready!!! ");
                                    }
                                }
                            }, 1 * 2 * 29);
                    break;
                }
            case STATE_EMU_WAITSELECTSTA:{

                // While waiting, the increment cancels the re-post's decrement: 15 drops to 14 in
                // the runnable and returns to 15 here, so the bar holds still.
                if ( !isPlayerSelect ) {
                    loadProgress++;
                    NSLog( " wait player select ");
                    break;
                }
                isPlayerSelect = false;

                int padseletop = 0;
                // Players 0, 1 and 2 each get their own pad value; any other player value sends 0.
                if ( player == 0) {
                    padseletop = 8192;
                } else if ( player == 1 ) {
                    padseletop = 16384;
                } else if ( player == 2 ) {
                    padseletop = 4096;
                }
                    Emulator.setPadData(0, padseletop);//start
                    if (progressLoading != null) {
                        progressLoading.setProgress(GameState.loadSteps + 1 - loadProgress);
                    }

                    (new Handler()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                Emulator.setPadData(0, 0L);
                                    if (!Emulator.isPaused()) {
                                        state_emu = STATE_EMU_STALOADFINISH;
                                    }
                                    // The audio track is paused whether or not the step advanced;
                                    // the mode-selected branch plays it again.
                                    Emulator.audioTrack().pause();
                                    }
                                }
                            , 1 * 2 * 29);

                    NSLog( " player selected ");
                    break;
                }

            case STATE_EMU_HISCOREREADY:{
                    GameState.isLoading = true;
                Emulator.setValue( 18, 1 );

                try {
                    Thread.sleep(1*2*50);
                }catch ( InterruptedException e ){
                    e.printStackTrace();
                }
                    Emulator.resume();

                    NSLog( " try to load ");
                if (progressLoading != null) {
                        progressLoading.setProgress( GameState.loadSteps + 1 - loadProgress);
                    }
                // The next pass waits for player selection.
                state_emu = STATE_EMU_WAITSELECTSTA;
                break;
                }
            case STATE_EMU_STALOADFINISH:
                {
                // Counts down one re-post at a time while the bar fills. With padPressStep 3 and
                // loadProgress going 5, 4, 3, 2, the pad is pressed once at 2.
                if ( loadProgress >= 0 ) {

                    NSLog( " wait a little! ");

                        if (progressLoading != null) {
                            progressLoading.setProgress(GameState.loadSteps + 1 - loadProgress);
                        }

                    if (loadProgress == GameState.padPressStep - 1) {

                        Emulator.setPadData(0, 256L);
                    }

                    break;
                }

                // When loadProgress drops below 0, the emulator is paused until a mode is chosen;
                // the increment holds the counter at -1 across re-posts.
                if ( !isModeSelect ) {

                    Emulator.pause();
                    loadProgress++;
                    NSLog( " wait mode! ");
                    break;
                }
                    isModeSelect = false;


                    // dealMyCover(0) clears isLoading and resets state_emu, so this pass ends the
                    // polling loop.
                    dealMyCover(0);
                    NSLog( " mode selected and start:");

                    if ( Emulator.isPaused() )
                        Emulator.resume();
                    Emulator.audioTrack().play();

                    break;
                }
            case STATE_EMU_ERROR:
                    // Keeping isLoading true makes the loop poll again, and ERROR is not in the
                    // kept list, so the next pass recomputes the step.
                    GameState.isLoading = true;
                    break;

            case STATE_EMU_GAME_RESTART:
                {
                // Starts the bar at loadSteps, so the restart pass shows 1.
                loadProgress = GameState.loadSteps;
                dealMyCover(1);
                // Both selection flags are set so the later waits pass at once, using the player
                // given to this call.
                isPlayerSelect = true;
                isModeSelect = true;
                    GameState.isLoading = true;
                Emulator.setValue( 18, 1 );
                    try {
                        Thread.sleep(1*2*50);
                    }catch ( InterruptedException e ) {
                        e. printStackTrace();
                    }

                Emulator.resume();

                    NSLog( " try to load ");

                if (progressLoading != null) {
                        progressLoading.setProgress( GameState.loadSteps + 1 - loadProgress);
                    }
                state_emu = STATE_EMU_WAITSELECTSTA;
                break;
                }
            default:
                   break;
        }


            if ( handler == null )
                handler = new Handler(Looper.getMainLooper());

            // Built once and reused, so at most this one runnable is re-posted at a time by this
            // path.
            if ( pendingStartTask == null ) {

                pendingStartTask = new Runnable() {

                    public void run() {
                        loadProgress--;
                        startMyGame( player );
                    }
                };
            }

            if ( GameState.isLoading && !GameState.isStoppedInBackground ) {
                handler.postDelayed(pendingStartTask, 1180L);
            } else if ( GameState.isStoppedInBackground) {
                GameState.isStoppedInBackground = false;
                GameState.isLoading = false;
            }

    }

    /**
     * Returns when there is no install directory or when the high-score marker exists. Otherwise
     * it copies the two sta assets again and creates the marker. If a copy throws, the marker is
     * not created and the work is retried on the next launch.
     */
    public static void updateForHiscore(  AppCompatActivity activity  ) {
        String pref_romsdir_1 = sharedPreferences.getString("PREF_INSTALLATION_DIR",  null);
        if (pref_romsdir_1 == null) return;
            File folder = new File(pref_romsdir_1 + File.separator + "saves/" + "dont-delete-for-hiscore.bin");
        try {
            if (folder.exists()) {
                return;
            } else {
                StatSender.copyAssetFile("008", "sta", GameState.romName,"1.sta");
                StatSender.copyAssetFile("021", "sta", GameState.romName, "2.sta");

                // mkdirs makes the marker path itself a directory, so the exists() check passes on
                // later launches.
                folder.mkdirs();
                folder.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到Youtube的API
     * @param activity 上下文
     * @param id 视频ID
     */
    public static void watchYoutubeVideo(Context activity, String id){
        // The app-scheme intent is tried first; if starting it throws, the web URL is opened
        // instead, and that second start is not guarded.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        // Callers pass the application context, which needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(appIntent);
        } catch (Exception e) {
            activity.startActivity(webIntent);
        }
    }

    /**
     * context is assigned first because the preference lookup and getInfoDisplay both depend on
     * it. The ad SDK is initialised only when DeviceLog.is_admob_on() returns true.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context =  getApplicationContext();
        if ( DeviceLog.is_admob_on() ) {
            AdmobInitializer.initialize();
        }
        Log.i(mytag, " app onCreate ! ");
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        getInfoDisplay();

        Locale jpLocale = Locale.getDefault();
        // Any language other than Japanese selects the English texts.
        isEnglish =  !jpLocale.getLanguage().equals("ja") ;
           NSLog( "言語初期化:" + jpLocale.toString() + "|" );

    }
}
