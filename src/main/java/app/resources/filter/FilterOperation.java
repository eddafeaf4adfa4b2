package app.resources.filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * A filter chosen on the effect screen.
 */
public class FilterOperation {
    /**
     * Fixed at construction; this is the passed filter object itself, held by reference.
     */
    public final GPUImageFilter filter;

    public FilterOperation(GPUImageFilter filter) {
        this.filter = filter;
    }
}
