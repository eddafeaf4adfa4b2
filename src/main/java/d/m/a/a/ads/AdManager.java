/*
 * Shows one interstitial per showAd call, switching between GoogleInterstitial and the
 * Facebook-backed InterstitialAdHelper according to the static state. The Google ad starts loading
 * at construction and is replaced after each use.
 */
package d.m.a.a.ads;

import android.content.Context;

public class AdManager {


    public Context context;
    /**
     * Created in the constructor so its ad is loading before the first showAd. It is replaced
     * after each close or failure, so the next Google turn has a new request under way.
     */
    public GoogleInterstitial interstitial;
    // Alternates between the Google and the Facebook interstitial on each call.
    public static int state = 0;

    public AdManager(Context context) {
        this.context = context;
        interstitial = new GoogleInterstitial(context);
    }


    public void showAd(final AdCallback callback) {

        // state changes only inside the callbacks, so two showAd calls made before an ad finishes
        // both take the same branch. Because it is static, it is shared by every AdManager.
        switch (state) {

            case 0:
                interstitial.showAd(new AdCallback() {
                    @Override
                    public void onDismissed() {
                        interstitial = new GoogleInterstitial(context);
                        state = 1;
                        callback.onDismissed();
                    }

                    @Override
                    public void onFailed() {
                        interstitial = new GoogleInterstitial(context);
                        state = 1;
                        callback.onFailed();
                    }

                    @Override
                    public void onClicked() {

                    }
                });
                break;
            case 1:
                InterstitialAdHelper.showInterstitial(context, new AdCallback() {
                    @Override
                    public void onDismissed() {
                        state = 0;
                        callback.onDismissed();
                    }

                    @Override
                    public void onFailed() {
                        state = 0;
                        callback.onFailed();
                    }

                    @Override
                    public void onClicked() {

                    }
                });
                break;

        }


    }
}
