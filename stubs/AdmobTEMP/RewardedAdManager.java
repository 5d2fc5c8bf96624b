package AdmobTEMP;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talrinia.common.GameMenu;

/**
 * Stand-in for the rewarded ad service, which is not part of this project. A load makes an ad
 * ready a second later; showing it plays nothing: the viewer is taken to have watched it, the
 * reward goes to GameMenu.get_reward and, as the ad closes, GameMenu.tryContinueGame runs. The
 * ad is then used up.
 */
public class RewardedAdManager {

    /** The reward one watched ad pays. */
    static final int REWARD_AMOUNT = 10;
    private static final long LOAD_MILLIS = 1000;

    public static boolean isReady = false;
    public static boolean isLoading = false;
    /** The ad service, set once AdmobInitializer has made it available. */
    public static Object rewardedAd;

    public static void loadAd(Context context, int gameMode) {
        isLoading = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                isReady = true;
            }
        }, LOAD_MILLIS);
    }

    public static void showAd() {
        if (!isReady) {
            return;
        }
        isReady = false;
        Log.i("RewardedAdManager", "stand-in: no ad is played, the reward is paid");
        GameMenu.get_reward(REWARD_AMOUNT);
        GameMenu.tryContinueGame();
    }
}
