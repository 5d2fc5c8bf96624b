/*
 * The Application class. It forwards NSLog to DeviceLog, and in onCreate it registers activity
 * callbacks that cover every screen of the process. Only onActivityStopped acts: it calls
 * GameApp.gameDidEnterBackground for a screen that stops without finishing.
 */
package extra2022.MyApp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talrinia.common.GameApp;
import com.talrinia.datsugoku.DeviceLog;

/**
 * The application's base: the log, and the lifecycle callbacks through which a screen that goes
 * to the background reaches GameApp.gameDidEnterBackground.
 */
public class MyApp2022 extends Application {

    public static void NSLog(String text) {
        DeviceLog.NSLog(text);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, before any activity is created, so the first screen's stop is
        // seen too.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                // A screen that is closing is not going to the background.
                if (!activity.isFinishing()) {
                    GameApp.gameDidEnterBackground(activity);
                }
            }

            // ActivityLifecycleCallbacks declares every callback, so the ones with nothing to do
            // are implemented empty.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
