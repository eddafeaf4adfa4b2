/*
 * Loads and shows a Facebook interstitial on demand while a progress dialog covers the wait. Each
 * call shows the dialog, creates a new ad, registers one listener and starts the load. The
 * listener closes the dialog on every event except impressions and shows the ad once it has loaded
 * and is still valid. It forwards dismissal, errors and clicks to the AdCallback, which is called
 * without a null check.
 */
package d.m.a.a.ads;

import android.app.Dialog;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdHelper {

    public static void showInterstitial(final Context context, final AdCallback callback) {

        final Dialog progressDialog = ProgressDialogHelper.show(context);

        final InterstitialAd interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                callback.onDismissed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                callback.onFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A load callback without a loaded ad ends the request with onFailed instead of
                // showing anything.
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {

                    callback.onFailed();
                    return;
                }

                // An ad the SDK reports as invalidated is not shown; the caller gets onFailed
                // instead.
                if (interstitialAd.isAdInvalidated()) {

                    callback.onFailed();
                    return;
                }

                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                callback.onClicked();

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Registers the device as a test device before the load request is built.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");


        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }
}
