/*
 * Callback with a single no-argument notification of a dismissal.
 */
package ads.loader;

public interface DismissListener {
    void onDismissed();
}
