package app.drawing.brush;

/**
 * What a StrokeController asks on every touch-down: which tool is selected, and that tool.
 */
public interface Host {
    ToolSelection getToolSelection();

    /**
     * toolType is one of the ToolSelection constants.
     */
    Tool getTool(int toolType);
}
