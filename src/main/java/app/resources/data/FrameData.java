package app.resources.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames shipped in assets/frame/frame, in the order the frame tool numbers them.
 */
public class FrameData {
    /**
     * Must equal the number of frame_N.png files in the assets; they are numbered 1 to
     * FRAME_COUNT.
     */
    public static final int FRAME_COUNT = 6;

    public static List<String> getFrames() {
        List<String> frames = new ArrayList<>();
        for (int i = 1; i <= FRAME_COUNT; i++) {
            // For example, i = 3 gives frame/frame/frame_3.png.
            frames.add("frame/frame/frame_" + i + ".png");
        }
        return frames;
    }
}
