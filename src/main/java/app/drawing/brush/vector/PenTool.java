package app.drawing.brush.vector;

import app.drawing.brush.Tool;

/**
 * Solid round pen drawn as a path.
 */
public class PenTool extends Tool {
    @Override
    public float getSpacing() {
        // A quarter of the width, at least 1. A width of 12 gives 3.
        return Math.max(1f, size / 4f);
    }
}
