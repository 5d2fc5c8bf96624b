/*
 * Settings screen with four toggle rows: stretch to full screen, the extra B/C button, the input
 * indicator and the button frame. Each row's text view is filled through
 * GameSettings.initSettingString with its settings key and two strings, and a tap on the row's
 * LinearLayout goes to a row-specific click listener built with this activity. Views are found by
 * name through DeviceLog.getResourceId rather than R.id constants. onResume may show the AdmobTEMP
 * ad once, guarded by DeviceLog.toShowAdmob.
 */
package com.talrinia.datsugoku;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrinia.common.GameApp;
import com.talrinia.common.GameSettings;

public class GameSettingActivity extends AppCompatActivity {

    /**
     * Left package-private, so classes in this package can read these row texts.
     */
    TextView stretchText,buttonBcText,indicatorText,buttonFrameText;
    /**
     * Reused for every id lookup; only the most recent value is used.
     */
    private int viewId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception stops setup at that point and is only logged; the final log line still
        // runs.
        try{
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_settings);
            if (getActionBar() == null) getSupportActionBar().hide();
            else getActionBar().hide();
            viewId = DeviceLog.getResourceId("btn_back", "id");
            Button backButton = findViewById(viewId);
            backButton.setOnClickListener(new BackClickListener(this));

            viewId = DeviceLog.getResourceId("txt_stretch", "id");

            stretchText = findViewById(viewId);

            // The two string arguments differ per row ("1"/"2", "0"/"0", "0"/"1") and are passed
            // as given.
            GameSettings.initSettingString(GameSettings.SETTINGS_STRETCH_TO_FULL, stretchText, "1", "2");
            viewId = DeviceLog.getResourceId("lay_stretch", "id");

            LinearLayout stretchLayout = findViewById(viewId);
            stretchLayout.setOnClickListener(new StretchClickListener(this));

            viewId= DeviceLog.getResourceId("txt_button_bc", "id");
            buttonBcText = findViewById(viewId);
            GameSettings.initSettingString(GameSettings.SETTINGS_ADD_BUTTON_BC, buttonBcText, "0", "0");
            viewId = DeviceLog.getResourceId("lay_button_bc", "id");
            LinearLayout bcLayout = findViewById(viewId);
            bcLayout.setOnClickListener(new ButtonBcClickListener(this));

            viewId = DeviceLog.getResourceId("txt_show_indicator", "id");
            indicatorText = findViewById(viewId);
            GameSettings.initSettingString(GameSettings.SETTINGS_SHOW_INDICATOR, indicatorText, "0", "1");
            viewId = DeviceLog.getResourceId("lay_show_indicator", "id");
            LinearLayout indicatorLayout = findViewById(viewId);
            indicatorLayout.setOnClickListener(new IndicatorClickListener(this));


            viewId = DeviceLog.getResourceId("txt_show_buttonframe", "id");
            buttonFrameText = findViewById(viewId);
            GameSettings.initSettingString(GameSettings.SETTINGS_SHOW_BUTTONFRAME, buttonFrameText, "0", "1");
            viewId = DeviceLog.getResourceId("lay_show_buttonframe", "id");
            LinearLayout buttonFrameLayout = findViewById(viewId);
            buttonFrameLayout.setOnClickListener(new ButtonFrameClickListener(this));

        } catch (Exception e) {
            Log.i("myinfo2020", "eror:" + e.getMessage());
        }
        Log.i("myinfo2020"," onCreate settings ! ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //この場合は設定画面
        Log.i("myinfo2020", "onDestroy " + this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String text;
        DeviceLog.NSLog("activity settings onResume!");
        // The ad is shown only when toShowAdmob is set and is_admob_on reports true; the flag is
        // cleared before show, so a failed show is not retried on the next resume.
        if(!DeviceLog.toShowAdmob||!DeviceLog.is_admob_on())
            text=" not to show";
        else{
            DeviceLog.toShowAdmob=false;
            try {
                AdmobTEMP.instance.show();
                // On success the method returns before logging; only the skip and error paths
                // reach the log call.
                return;
            } catch (Exception e) {
                text = "ADM show error:" + e.getMessage();
            }
        }

        DeviceLog.NSLog(text);

    }

    @Override
    protected void onStart() {
        Log.i("myinfo2020",  "onStart " + this);
        super.onStart();
        // Reapplied on every start, so navigation is hidden again whenever the settings screen
        // returns to the foreground.
        GameApp.hideNavigation(this);
        ActivityHelper.setup(this,true);
    }


}
