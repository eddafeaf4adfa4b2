/*
 * Loads a child-directed interstitial as soon as the object is constructed and later shows it on
 * request, reporting through an InterstitialListener. The constructor's listener only records
 * success in the loaded flag. show() calls the SDK show, then either reports failure at once when
 * nothing is loaded or swaps in a listener that forwards close and failure events to the caller.
 */
package ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAds {

    public InterstitialAd ad;
    public InterstitialListener listener;
    /**
     * Set true on the first successful load; nothing here resets it.
     */
    public boolean loaded;

    public InterstitialAds(Context context) {

        ad = new InterstitialAd(context);
        ad.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest request = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
        ad.loadAd(request);

        ad.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (ad.isLoaded()) {
                    loaded = true;
                }
            }
        });
    }


    public void show(InterstitialListener interstitialListener) {

        this.listener = interstitialListener;
        ad.show();
        // An ad that has not finished loading goes straight to onFailed, and no listener swap
        // happens.
        if (!ad.isLoaded()) {
            if (listener != null) listener.onFailed();
        }
        else {
            // Replaces the constructor's listener, so later loads no longer update the loaded
            // flag.
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (listener != null) listener.onClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    if (listener != null) listener.onFailed();

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }


}
