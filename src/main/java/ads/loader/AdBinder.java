package ads.loader;

import android.content.Context;
import android.widget.RelativeLayout;

import ads.banner.BannerAdLoader;

/**
 * These are entry points that load a banner into a layout.
 */
public class AdBinder {

    public static void showSmartBanner(Context context, RelativeLayout relativeLayout) {
        BannerAdLoader.showBanner(context, relativeLayout);
    }

    public static void showBanner(Context context, RelativeLayout relativeLayout) {
        BannerAdLoader.showBanner(context, relativeLayout);
    }
}
