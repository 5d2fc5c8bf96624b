package AdmobTEMP;

/**
 * Stand-in for the ad service's start-up, which is not part of this project: it makes the
 * rewarded ad stand-in available.
 */
public class AdmobInitializer {

    public static void initialize() {
        RewardedAdManager.rewardedAd = new Object();
    }
}
