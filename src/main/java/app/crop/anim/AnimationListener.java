package app.crop.anim;

/**
 * Receives the start, each progress value and the end of an Animation; both implementations also
 * call onEnd on cancel.
 */
public interface AnimationListener {
    void onEnd();

    void onStart();

    void onUpdate(float value);
}
