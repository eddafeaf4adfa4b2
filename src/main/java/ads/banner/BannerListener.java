package ads.banner;

/**
 * Receives the result of a banner load started with showBannerWithListener.
 */
public interface BannerListener {

    /**
     * height is in pixels, as BannerAdLoader passes it.
     */
    void onLoaded(int height);
    void onFailed();
}
