/*
 * Drives the game screen's front end: the player and mode selection overlays, a tap-through
 * tutorial overlay, the on-screen input buttons and the loading and fade layers around the
 * emulator input view. onCreate looks up views after super.onCreate, reads GameSettings
 * preferences into InputIndicator flags, and publishes this activity and several views through
 * static GameApp fields. Touches on the selection views and the tutorial overlay all reach
 * onTouch, which dispatches on the view's type and integer tag to copy a stat file, start a game
 * mode through GameMenu or advance the tutorial. onDestroy clears those static fields so the next
 * instance builds them again.
 */
package com.talrinia.datsugoku;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrinia.common.AdvancedStick;
import com.talrinia.common.GameApp;
import com.talrinia.common.GameMenu;
import com.talrinia.common.GameSettings;
import com.talrinia.common.InputIndicator;
import com.talrinia.common.RankingSave;
import com.talrinia.common.SquareTextView;
import com.seleuco.mame4droid.Emulator;
import com.seleuco.mame4droid.views.InputView;

import java.util.ArrayList;

/**
 * Implements View.OnTouchListener itself so one onTouch serves the player buttons, the mode texts
 * and the tutorial overlay; the emulator input view gets its own listener that forwards to
 * AdvancedStick.
 */
public class GameSceneActivity extends com.seleuco.mame4droid.v implements View.OnTouchListener {

    private FrameLayout loadingLayer,fadeFrame;
    private InputView inputView;
    private ProgressBar loadingProgress;
    private LinearLayout playerSelectLayout, modeSelectLayout,tutorialLayout;
    private TextView labelTextOne, labelTextTwo, labelTextThree;
    private LinearLayout netModeLayout;
    private TextView modeTextOne, modeTextTwo, netStatusText;
    private Button playerButton1,playerButton2,playerButton3;
    private int titleTextSize, buttonTextSize;
    /**
     * Counts taps on the tutorial overlay; it starts at 0 and is only ever incremented, so after
     * step 6 hides the overlay any further step number falls into the default case.
     */
    private int tutorialStep = 0;
    /**
     * Scratch holder for ids resolved by name through DeviceLog.getResourceId; within one tutorial
     * step it is overwritten several times, and its last drawable id is what gets applied to
     * tutorialBtn after the switch.
     */
    private int resourceId;
    private TextView tutorialDescText;
    private SquareTextView tutorialBtnFirst,tutorialBtnA,tutorialBtnB;
    private SquareTextView tutorialBtnLabel;
    private FrameLayout tutorialFrame1,tutorialFrame2,tutorialFrame3;

    @Override
    public void onBackPressed() {
        // Back presses are swallowed: super is not called, so the back key never finishes or pops
        // this activity.
        DeviceLog.NSLog("ignore Back press as loading!");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(a, "onCreate " + this);
        super.onCreate(savedInstanceState);
        try {

            // Full-screen flag hides the status bar for the game screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // When the platform action bar is absent, the support action bar is hidden instead.
            if (getActionBar() == null) getSupportActionBar().hide();
            else getActionBar().hide();

            // Sizes come from GameApp.getProperSizeLand and are applied with COMPLEX_UNIT_PX, so
            // they are raw pixel sizes rather than sp.
            titleTextSize = GameApp.getProperSizeLand(39);
            buttonTextSize = GameApp.getProperSizeLand(43);

            labelTextOne = findViewById(R.id.label_txt_one);
            labelTextOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            labelTextTwo = findViewById(R.id.label_txt_two);
            labelTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
            labelTextThree = findViewById(R.id.label_txt_three);
            labelTextThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);


            loadingLayer = findViewById(R.id.loadingFrame);
            // Hidden at first; it is made visible further down only when GameState is not ready.
            loadingLayer.setVisibility(View.INVISIBLE);
            inputView =  findViewById(R.id.input_view);
            // AdvancedStick is initialized with the input view before the listener is installed,
            // and every touch on that view goes to AdvancedStick.handleInput, whose result decides
            // whether the event is consumed.
            AdvancedStick.initialize(inputView);
            inputView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return AdvancedStick.handleInput(v, event);
                }
            });

            fadeFrame = findViewById(R.id.fadeFrame);

            playerSelectLayout = findViewById(R.id.player_select_layout);
            // Shown here but hidden again in the finally block below, so after onCreate the mode
            // selection layer is what appears.
            playerSelectLayout.setVisibility(View.VISIBLE);

            loadingProgress = findViewById(R.id.loadingProgress);
            loadingProgress.setVisibility(View.INVISIBLE);
            modeSelectLayout = findViewById(R.id.mode_select_layout);
            modeSelectLayout.setVisibility(View.INVISIBLE);
            netModeLayout = findViewById(R.id.layout_netmode);

            tutorialLayout=findViewById(R.id.tutorialLayout);
            // The tutorial overlay shares this activity's onTouch; as a LinearLayout it takes the
            // tutorial branch on ACTION_UP.
            tutorialLayout.setOnTouchListener(this);
            tutorialFrame1 = findViewById(R.id.how_02);
            tutorialFrame2 = findViewById(R.id.how_03);
            tutorialFrame3 = findViewById(R.id.how_04);


            tutorialBtnFirst = findViewById(R.id.how_btn_01);
            tutorialBtnA = findViewById(R.id.how_btn_02);
            tutorialBtnB = findViewById(R.id.how_btn_03);

            int textSize2 = GameApp.getProperSizeLand(43);
            int textSize1 = GameApp.getProperSizeLand(33);
            tutorialDescText = findViewById(R.id.how_text);
            tutorialDescText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
            tutorialBtnLabel = findViewById(R.id.how_label);
            tutorialBtnLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);

            // Tutorial pieces start hidden; the first tap (step 1) shows frames 1 and 2, the
            // description and the button label.
            tutorialFrame1.setVisibility(View.INVISIBLE);
            tutorialFrame2.setVisibility(View.INVISIBLE);
            tutorialFrame3.setVisibility(View.INVISIBLE);
            tutorialDescText.setVisibility(View.INVISIBLE);
            tutorialBtnLabel.setVisibility(View.INVISIBLE);

            playerButton1 = findViewById(R.id.select_player_button_one);
            playerButton2=findViewById(R.id.select_player_button_two);
            playerButton3 = findViewById(R.id.select_player_button_three);
            playerButton1.setOnTouchListener(this);
            playerButton2.setOnTouchListener(this);
            playerButton3.setOnTouchListener(this);
            // Tags 1 to 3 identify the player in onTouch; the chosen tag minus one is stored with
            // RankingSave.setCharacterEtc.
            playerButton1.setTag(1);
            playerButton2.setTag(2);
            playerButton3.setTag(3);

            modeTextOne = findViewById(R.id.mode_txt_one);
            modeTextTwo = findViewById(R.id.mode_txt_two);
            modeTextOne.setOnTouchListener(this);
            modeTextTwo.setOnTouchListener(this);
            // Mode tags are read in onTouch: 104 starts GameMenu.tryToGameStart(1), 105 starts
            // mode 2, and 106 (set below when offline) starts mode 0.
            modeTextOne.setTag(104);
            modeTextTwo.setTag(105);

            netStatusText = findViewById(R.id.txt_net_status);
            // Offline, the first mode text is relabelled and retagged 106, so tapping it starts
            // mode 0 instead of 1; the net mode row is hidden and the status text shows the
            // offline string.
            if (!NetCheck.isNetOK) {
                String text = getString(R.string.title_text_navi);
                modeTextOne.setText(text);
                modeTextOne.setTag(106);//オフライン
                text = getString(R.string.select_mode_netmode_status_offline);
                netStatusText.setText(text);
                netModeLayout.setVisibility(View.INVISIBLE);
            }
            modeTextOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            modeTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

            DeviceLog.NSLog("   setSelection setSelection  初期化！！！  " + modeTextOne);

            // Published statically so other classes can reach the live activity; onDestroy sets it
            // back to null.
            GameApp.mame4droid = this;

            // The preferences are strings, not booleans: the indicator shows when
            // PREF_SHOW_INDICATOR is "1" (the default) and fullscreen is on when
            // PREF_LANDSCAPE_SCALING_MODE_4 is "2" (also the default).
            if (GameSettings.sharedPreferences.getString("PREF_SHOW_INDICATOR", "1").equals("1"))
                InputIndicator.isShowIndicator = true;
            else InputIndicator.isShowIndicator = false;

            if (GameSettings.sharedPreferences.getString("PREF_LANDSCAPE_SCALING_MODE_4", "2").equals("2"))
                InputIndicator.isFullscreen = true;
            else InputIndicator.isFullscreen = false;

            // Both flags are assigned first so they are already in place when indicator_init and
            // indicator_adjust are called.
            InputIndicator.indicator_init();    //画面スケーリング準備
            InputIndicator.indicator_adjust();
//画面スケーリング初期化
            if (GameApp.layoutButton == null) {
                // GameApp.layoutButton is static and only filled while null; onDestroy resets it
                // so a recreated activity picks up its own view. Width and height both come from
                // getProperSizeLand(600), keeping the layout square.
                GameApp.layoutButton = findViewById(R.id.radialbuttonlayout);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) GameApp.layoutButton.getLayoutParams();
                params.width = GameApp.getProperSizeLand(600);
                params.height = GameApp.getProperSizeLand(600);
                GameApp.layoutButton.setLayoutParams(params);
            }

            if (GameApp.inputButton == null) {
                // The shared input button list is likewise built only while null and cleared in
                // onDestroy; buttons are added in A, B, C, D order, each tagged with the integer
                // value given here.
                GameApp.inputButton = new ArrayList<>();
                SquareTextView inputBtnA = findViewById(R.id.buttonA);
                inputBtnA.setTag(8192);
                SquareTextView inputBtnB = findViewById(R.id.buttonB);
                inputBtnB.setTag(16384);
                SquareTextView inputBtnC = findViewById(R.id.buttonC);
                inputBtnC.setTag(20480);
                SquareTextView inputBtnD = findViewById(R.id.buttonD);
                inputBtnD.setTag(4096);

                GameApp.inputButton.add(inputBtnA);
                GameApp.inputButton.add(inputBtnB);
                GameApp.inputButton.add(inputBtnC);
                GameApp.inputButton.add(inputBtnD);

                DeviceLog.NSLog(" size:" + GameApp.inputButton.size());

                // initRectInputBtn is called while the list still holds all four buttons; button C
                // is taken out of GameApp.inputButton only afterwards.
                AdvancedStick.initRectInputBtn(GameApp.inputButton);


                inputBtnA.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameApp.getProperSizeLand(31));
                inputBtnB.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameApp.getProperSizeLand(31));
                inputBtnC.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameApp.getProperSizeLand(31));
                inputBtnD.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameApp.getProperSizeLand(31));

                // PREF_ADD_BUTTON_BC defaults to "0", so by default button C is hidden and dropped
                // from the list.
                if (GameSettings.sharedPreferences.getString("PREF_ADD_BUTTON_BC", "0").equals("0")) {
                    inputBtnC.setVisibility(View.INVISIBLE);
                    GameApp.inputButton.remove(inputBtnC);
                } else inputBtnC.setVisibility(View.VISIBLE);
                // With PREF_SHOW_BUTTONFRAME other than "1", the backgrounds of A and B are
                // removed while C and D keep theirs.
                if (!GameSettings.sharedPreferences.getString("PREF_SHOW_BUTTONFRAME", "1").equals("1")) {
                    inputBtnA.setBackgroundDrawable(null);
                    inputBtnB.setBackgroundDrawable(null);
                }
            }

            // Not ready: only the loading layer shows. Ready: the loading views are handed to
            // GameApp and the game starts at once with startMyGame(0).
            if (!GameState.isReady) {
                fadeFrame.setVisibility(View.INVISIBLE);
                loadingLayer.setVisibility(View.VISIBLE);
                tutorialLayout.setVisibility(View.INVISIBLE);
            } else {
                GameApp.initLoadingComponent(loadingLayer, fadeFrame, inputView, loadingProgress);
                DeviceLog.NSLog("    起動一次　！！！　 起動一次　！！！  " + this);
                GameApp.startMyGame(0);
                GameApp.mame4droid = this;
            }

            Button resetGame = findViewById(R.id.button_rest);
            // The reset button stays hidden; its ResetClickListener is given this activity.
            resetGame.setVisibility(View.INVISIBLE);
            resetGame.setOnClickListener(new ResetClickListener(this));

        } catch (Exception ei) {
            // Any exception in setup is only logged; the finally block still runs.
            Log.i(a, "error12:" + ei.getMessage());
        } finally {
            // Runs whether or not setup threw: player selection is skipped, the mode selection
            // overlay is shown and character 0 is recorded, the same state as tapping the first
            // player button except that no stat file is copied.
            playerSelectLayout.setVisibility(View.INVISIBLE);
            modeSelectLayout.setVisibility(View.VISIBLE);
            GameApp.isPlayerSelect = true;
            RankingSave.setCharacterEtc(0);
        }

    }

    @Override
    protected void onDestroy() {
        try {
            // super.onDestroy runs first, then the task is finished: on API 21 (LOLLIPOP) and
            // later finishAndRemoveTask also removes the task from recents, older versions just
            // call finish.
            super.onDestroy();
            GameApp.mame4droid = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                super.finishAndRemoveTask();
            else super.finish();
            // Static views and lists are cleared so the next instance rebuilds them in onCreate
            // instead of reusing views from this destroyed activity.
            GameApp.layoutButton = null;
            InputIndicator.indicator_free();
            GameMenu.release_menu();

            GameApp.releaseLoadingComponent();
            GameApp.inputButton = null;
            GameApp.directIndicator = null;
            // The emulator is resumed, then value 2 is set to 1, held for 100 ms by sleeping on
            // the calling thread, and set back to 0.
            Emulator.resume();
            Emulator.setValue(2, 1);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Emulator.setValue(2, 0);


        } catch (Exception e) {
            // Failures are only logged; the finally block still requests garbage collection twice
            // and logs the destroy.
            Log.i(a, "onDestroyError:" + e.getLocalizedMessage());
        } finally {
            System.gc();
            System.gc();
            Log.i(a, "onDestroy " + this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(a, " onNewIntent " + this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Log.i(a, "onPause " + this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(a, "onResume " + this);
        super.onResume();
        if (inputView.getVisibility() == View.GONE)
            DeviceLog.NSLog("  getVisibility() == View.GONE   " + inputView);
        else DeviceLog.NSLog("  not  View.VISIBLE  " + inputView.getVisibility());
    }

    @Override
    protected void onStart() {
        Log.i(a, "onStart " + this);
        super.onStart();
        // hideNavigation is called on every start, not only in onCreate, so it is reapplied each
        // time the activity comes back to the foreground.
        GameApp.hideNavigation(this);
        ActivityHelper.setup(this, true);
    }

    @Override
    protected void onStop() {
        Log.i(a, "onStop " + this);
        super.onStop();
    }

    /**
     * Press feedback and actions for every touchable view. viewType records the kind of view: 101
     * for a Button or any view that is neither TextView nor LinearLayout, 102 for a plain TextView,
     * 103 for the tutorial LinearLayout. Button is checked first because it is itself a TextView.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView text;
        int viewType = 101;
        // Holds the TextView's drawing-cache background color so that color can be restored as the
        // background once the press ends.
        int curTextColor = 0;
        if (!(v instanceof Button)) {
            if (v instanceof TextView) {
                text = (TextView) v;
                curTextColor = text.getDrawingCacheBackgroundColor();
                viewType = 102;
            } else if (v instanceof LinearLayout) {
                viewType = 103;
                DeviceLog.NSLog(" ff gg ee dd gg! ");
            }
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (viewType == 101) {
                    // Darkens the pressed view: black at alpha 119 (119/255, about 47%) is drawn
                    // with SRC_ATOP, so only the existing background pixels are tinted; the filter
                    // stays until clearColorFilter after the switch.
                    v.getBackground().setColorFilter(Color.argb(119, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                    v.invalidate();
                } else if (viewType == 102) {
                    // Plain TextViews get a white background at alpha 100 (about 39%) instead of a
                    // filter.
                    v.setBackgroundColor(Color.argb(100, 255, 255, 255));
                    v.invalidate();
                } else {
                    v.invalidate();
                }
                // Returning true on ACTION_DOWN is what lets the view receive the later MOVE, UP
                // and CANCEL events.
                return true;

            case MotionEvent.ACTION_CANCEL:
                // Cancel runs no action and falls through to the reset code after the switch,
                // removing the press highlight.
                break;

            case MotionEvent.ACTION_UP:
                if (v instanceof LinearLayout) {
                    // each tap on the tutorial overlay advances one step
                    tutorialStep++;
                    SquareTextView tutorialBtn = null;
                    switch (tutorialStep) {
                        case 1:
                            tutorialFrame1.setVisibility(View.VISIBLE);
                            tutorialFrame2.setVisibility(View.VISIBLE);
                            tutorialDescText.setVisibility(View.VISIBLE);
                            tutorialBtnLabel.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            tutorialBtnLabel.setText("B");
                            resourceId = DeviceLog.getResourceId("btn_indi_green", "drawable");
                            tutorialBtnLabel.setBackgroundResource(resourceId);
                            resourceId = DeviceLog.getResourceId("txt_desc_btn_B", "string");
                            tutorialDescText.setText(resourceId);
                            tutorialFrame2.setVisibility(View.INVISIBLE);
                            resourceId = DeviceLog.getResourceId("how_021", "drawable");
                            // Step 2 shows B on the green indicator, hides frame 2 and queues
                            // how_021 for the first tutorial button.
                            tutorialBtn=tutorialBtnFirst;
                            break;
                        case 3://how_03
                            tutorialBtnLabel.setText("C");
                            resourceId = DeviceLog.getResourceId("btn_indi_red", "drawable");
                            tutorialBtnLabel.setBackgroundResource(resourceId);
                            resourceId = DeviceLog.getResourceId("txt_desc_btn_C", "string");
                            tutorialDescText.setText(resourceId);


                            // Step 3 sets the first two tutorial buttons directly and leaves
                            // how_033 for tutorialBtnB through the shared call after the switch.
                            tutorialFrame2.setVisibility(View.VISIBLE);
                            tutorialFrame3.setVisibility(View.VISIBLE);
                            resourceId = DeviceLog.getResourceId("how_031", "drawable");
                            tutorialBtnFirst.setBackgroundResource(resourceId);
                            resourceId = DeviceLog.getResourceId("how_032", "drawable");
                            tutorialBtnA.setBackgroundResource(resourceId);
                            resourceId = DeviceLog.getResourceId("how_033", "drawable");
                            tutorialBtn=tutorialBtnB;
                            break;
                        case 4://how_04
                            // Step 4 hides frames 2 and 3 again and shows the B, A sequence with
                            // how_041 on the first button.
                            tutorialFrame2.setVisibility(View.INVISIBLE);
                            tutorialFrame3.setVisibility(View.INVISIBLE);
                            tutorialBtnLabel.setText("B, A");
                            resourceId = DeviceLog.getResourceId("btn_indi_green", "drawable");
                            tutorialBtnLabel.setBackgroundResource(resourceId);
                            resourceId = DeviceLog.getResourceId("txt_desc_btn_AB", "string");
                            tutorialDescText.setText(resourceId);
                            resourceId = DeviceLog.getResourceId("how_041", "drawable");
                            tutorialBtn=tutorialBtnFirst;

                            break;
                        case 5://how_05
                            tutorialBtnLabel.setText("B+C");
                            resourceId = DeviceLog.getResourceId("btn_indi_red", "drawable");
                            tutorialBtnLabel.setBackgroundResource(resourceId);
                            resourceId = DeviceLog.getResourceId("txt_desc_btn_BC", "string");
                            tutorialDescText.setText(resourceId);
                            resourceId = DeviceLog.getResourceId("how_051", "drawable");
                            tutorialBtn=tutorialBtnFirst;
                            break;
                        case 6://how_06
                            // Step 6 hides the whole overlay; later taps still increment
                            // tutorialStep but match no case.
                            tutorialLayout.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }
                    // steps that change no picture leave tutorialBtn null
                    if (tutorialBtn != null)
                        tutorialBtn.setBackgroundResource(resourceId);
                    // Leaving here skips the tag logic; the reset code after the switch only
                    // invalidates the overlay, since viewType is 103.
                    break;
                }

                // For the views wired in onCreate the tag is 1, 2, 3, 104, 105 or 106; objToInt
                // converts it to an int.
                int tag = GameApp.objToInt(v.getTag());

                if (tag == 1 || tag == 2 || tag == 3) {
                    try {

                        switch (tag) {
                            case 1:
                                // Each player passes a different first argument to copyAssetFile,
                                // but all three write to the same directory and target name 1.sta.
                                StatSender.copyAssetFile("008", "sta", GameState.statDir, "1.sta");
                                break;
                            case 2:
                                StatSender.copyAssetFile("031", "sta", GameState.statDir, "1.sta");
                                break;
                            case 3:
                                StatSender.copyAssetFile("032", "sta", GameState.statDir, "1.sta");
                                break;
                        }
                        // Only after a successful copy does the overlay switch from player to mode
                        // selection.
                        playerSelectLayout.setVisibility(View.INVISIBLE);
                        modeSelectLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        DeviceLog.NSLog("error213:" + e.getLocalizedMessage());
                    } finally {
                        // The flag and character index are set even if the copy threw; tag 2, for
                        // example, stores character 1.
                        GameApp.isPlayerSelect = true;
                        RankingSave.setCharacterEtc(tag - 1);
                    }

                    break;
                }


                // Any tag other than 1 to 3 is handled as a mode choice.
                modeSelectLayout.setVisibility(View.INVISIBLE);
                // Unless state_emu is STATE_EMU_STALOADFINISH, a progress spinner shows. Otherwise
                // fadeFrame fades to 18% opacity over 1618 ms and stays there because of
                // setFillAfter.
                if (GameApp.state_emu != GameApp.STATE_EMU_STALOADFINISH)
                    loadingProgress.setVisibility(View.VISIBLE);
                else {
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.18f);
                    fadeOut.setDuration(1618);
                    fadeOut.setFillAfter(true);
                    fadeFrame.startAnimation(fadeOut);
                }
                // The stored score is cleared and isModeSelect raised before GameMenu is asked to
                // start the mode.
                RankingSave.delScore();
                GameApp.isModeSelect = true;


                // A tag outside 104 to 106 starts nothing, although the overlay has already been
                // hidden and the score cleared.
                switch (tag) {
                    case 106:
                        GameMenu.tryToGameStart(0);
                        break;
                    case 104:
                        GameMenu.tryToGameStart(1);
                        break;
                    case 105:
                        GameMenu.tryToGameStart(2);
                        break;
                }
                DeviceLog.NSLog("tag:" + tag);

                break;

            default:
                // Other actions, such as ACTION_MOVE, are consumed without resetting, so the press
                // highlight stays while the finger moves.
                return true;

        }

        // Reached after UP or CANCEL: Buttons and other views lose the color filter, plain
        // TextViews get curTextColor back as their background.
        if (viewType == 101) v.getBackground().clearColorFilter();
        else if (viewType == 102) v.setBackgroundColor(curTextColor);

        v.invalidate();
        return true;
    }

}
