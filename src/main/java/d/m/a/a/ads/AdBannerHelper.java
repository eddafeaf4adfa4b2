package d.m.a.a.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import ads.banner.BannerAdLoader;

public class AdBannerHelper {
    /**
     * Loads a banner into adLayout through BannerAdLoader.
     */
    public static void showBanner(Context context, RelativeLayout adLayout) {

        BannerAdLoader.showBanner(context, adLayout);

    }
}
