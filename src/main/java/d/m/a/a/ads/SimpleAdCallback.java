/*
 * Single completion callback that does not distinguish success from failure.
 */
package d.m.a.a.ads;

public interface SimpleAdCallback {

    void onDone();
}
