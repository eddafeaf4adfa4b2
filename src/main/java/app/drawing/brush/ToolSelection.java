package app.drawing.brush;

/**
 * The tool type picked by the user; the host maps it to a Tool.
 */
public class ToolSelection {
    public static final int PEN = 0;
    public static final int ERASER = 1;
    public static final int STAMP = 2;

    /**
     * Starts on PEN. setToolType does not check the value against the three constants.
     */
    public int toolType = PEN;

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }
}
