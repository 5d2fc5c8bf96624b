/*
 * Shows a full-screen layout, found by resource name at runtime, with its action bar hidden and a
 * back button that finishes the activity; whenever it becomes visible, the navigation bar is
 * hidden again and the shared activity setup is applied.
 */
package com.talrinia.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.talrinia.datsugoku.ActivityHelper;
import com.talrinia.datsugoku.DeviceLog;

public class AboutInputActivity extends AppCompatActivity {
    private int resId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception, for example from a name that maps to no resource, is only logged, which
        // leaves the screen partly set up.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            resId = DeviceLog.getResourceId("activity_aboutinput", "layout");
            setContentView(resId);

            // When the framework action bar is absent, as under an AppCompat theme, the support
            // bar is hidden instead.
            if (getActionBar() == null) {
                getSupportActionBar().hide();

            } else {
                getActionBar().hide();
            }

            Log.i("myinfo2020"," onCreate aboutinput ");

            resId = DeviceLog.getResourceId("btn_back", "id");
            Button button = findViewById(resId);
            button.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();

                }
            });


        } catch (Exception e) {
            Log.i("myinfo2020", "error318:" + e.getMessage());
        }

    }

    @Override
    protected void onStart() {
        Log.i("myinfo2020","onStart "+this);
        super.onStart();

        GameApp.hideNavigation(this);
        ActivityHelper.setup(this, true);
    }
}
