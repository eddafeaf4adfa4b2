package app.drawing.brush.vector;

import app.drawing.brush.Tool;

/**
 * Path that clears what is under it back to transparent.
 */
public class EraserTool extends Tool {
    public EraserTool() {
        // The default width is 40 pixels, wider than the pen's 12.
        size = 40;
    }

    @Override
    public float getSpacing() {
        return Math.max(1f, size / 4f);
    }
}
