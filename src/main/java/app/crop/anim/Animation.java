/*
 * Contract for a cancellable, timed animation that reports to a listener.
 */
package app.crop.anim;

public interface Animation {
    void cancel();

    void setListener(AnimationListener listener);

    void start(long duration);
}
