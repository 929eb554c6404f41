/*
 * Filter group that turns the image to grey and then raises contrast.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * The "Inkwell" look: black and white with raised contrast.
 */
public class FilterInkwell extends GPUImageFilterGroup {
    public FilterInkwell(Context context) {
        // Greyscale runs first, so contrast acts on brightness alone: a grey of 0.4 becomes 0.38.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageGrayscaleFilter(),
                new GPUImageContrastFilter(1.2f)));
    }
}
