package ads.interstitial;

/**
 * These are the callbacks from InterstitialAds.show, and onClosed fires after the user dismisses
 * the ad.
 */
public interface InterstitialListener {

    void onClosed();
    /*called when the ad fails to display*/
    void onFailed();
}
