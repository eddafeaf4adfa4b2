/*
 * Outcome callbacks for one interstitial display: closed, failed or clicked.
 */
package d.m.a.a.ads;

public interface AdCallback {
    void onDismissed();

    void onFailed();

    void onClicked();
}
