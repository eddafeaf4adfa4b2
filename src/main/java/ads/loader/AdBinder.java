package ads.loader;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * These are entry points that load a banner into a layout, and both pass true as the third
 * argument.
 */
public class AdBinder {

    public static void showSmartBanner(Context context, RelativeLayout relativeLayout) {
        SmartBannerLoader.load(context, relativeLayout, true);
    }

    public static void showBanner(Context context, RelativeLayout relativeLayout) {
        BannerLoader.load(context, relativeLayout, true);
    }
}
