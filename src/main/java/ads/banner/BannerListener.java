package ads.banner;

/**
 * Receives the result of a banner load started with showBannerWithListener.
 */
public interface BannerListener {

    /**
     * i is a height in pixels, as BannerAdLoader passes it.
     */
    void onLoaded(int i);
    void onFailed();
}
