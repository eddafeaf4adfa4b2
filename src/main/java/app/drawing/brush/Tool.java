package app.drawing.brush;

/**
 * A drawing tool: stroke width in pixels and colour. The spacing is the distance between the
 * points the smoother hands to the renderer.
 */
public abstract class Tool {
    /**
     * Defaults are 12 pixels and opaque black, and subclasses change them in their constructors.
     */
    public int size = 12;
    public int color = 0xFF000000;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The tools here return a quarter of the size, never below 1.
     */
    public abstract float getSpacing();
}
