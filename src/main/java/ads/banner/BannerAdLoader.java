/*
 * Builds adaptive banner AdViews that span the screen width and adds them to a caller's
 * RelativeLayout. Both show methods size the view through getAdSize, pick a unit ID from a
 * one-entry list, start the load and attach the view at once, so the banner sits in the layout
 * while its request is still pending. The listener variant also reports either a successful load,
 * with the banner height in pixels, or a failure.
 */
package ads.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BannerAdLoader {

    /**
     * Requires the context to be an Activity, because the cast reads that activity's display; e.g.
     * 1080 px at density 2.75 gives 392 dp, which the SDK turns into an adaptive banner size for
     * the current orientation.
     */
    public static AdSize getAdSize(Context context) {

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int)(widthPixels / density);
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth);
    }

    public static void showBanner(Context context, RelativeLayout relativeLayout) {

        List<String> list = new ArrayList<>();
        list.add("YOUR_BANNER_AD_UNIT_ID");
        AdView adView = new AdView(context);
        AdSize adSize = getAdSize(context);
        adView.setAdSize(adSize);
        // With a single entry the random index is always 0.
        adView.setAdUnitId(list.get(new Random().nextInt(list.size())));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        relativeLayout.addView(adView);
    }

    public static void showBannerWithListener(Context context, RelativeLayout relativeLayout, BannerListener listener) {

        List<String> list = new ArrayList<>();
        list.add("YOUR_BANNER_AD_UNIT_ID");
        AdView adView = new AdView(context);
        AdSize adSize = getAdSize(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(list.get(new Random().nextInt(list.size())));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // The LoadAdError is not passed on, so the caller only learns that loading failed.
                listener.onFailed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // This reports the height of the adaptive adSize the banner was loaded with.
                int height = adSize.getHeightInPixels(context);
                listener.onLoaded(height);
            }
        });

        relativeLayout.addView(adView);
    }


}
