/*
 * Wraps a Google Mobile Ads interstitial that starts loading as soon as the object is created and
 * is shown later through showAd. The constructor builds a child-directed request and starts the
 * load. showAd then replaces the load listener with one that forwards close and load failure to
 * the given AdCallback and shows the ad. If nothing has loaded yet, it reports failure right away
 * instead.
 */
package d.m.a.a.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class GoogleInterstitial {
    public InterstitialAd ad;

    public AdCallback listener;

    public boolean loaded;

    public GoogleInterstitial(Context context) {

        ad = new InterstitialAd(context);
        ad.setAdUnitId("YOUR_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(
                true).build();

        ad.loadAd(adRequest);
        // Attached after loadAd is called. This listener only records a successful load in loaded.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (ad.isLoaded()) loaded = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

            }
        });
    }

    public void showAd(AdCallback listener) {

        this.listener = listener;

        // An ad that is still loading counts as unavailable: the caller gets onFailed at once, and
        // this call does not wait for the load.
        if (ad.isLoaded()) {

            ad.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    if (GoogleInterstitial.this.listener != null) {
                        GoogleInterstitial.this.listener.onFailed();
                    }

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (GoogleInterstitial.this.listener != null) {
                        GoogleInterstitial.this.listener.onDismissed();
                    }
                }

            });
            ad.show();
        } else {
            if (GoogleInterstitial.this.listener != null) {
                GoogleInterstitial.this.listener.onFailed();

            }
        }


    }
}
