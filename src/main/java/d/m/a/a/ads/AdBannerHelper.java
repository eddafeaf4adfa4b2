package d.m.a.a.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdBannerHelper {
    /**
     * Loads a banner into adLayout through AdMobAdsHelper, always passing true.
     */
    public static void showBanner(Context context, RelativeLayout adLayout) {

        AdMobAdsHelper.loadBanner(context, adLayout, true);

    }
}
