/*
 * Filter group that pushes colours to red, hardens contrast and darkens the corners.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The "Toaster" look: a burnt red-orange with dark corners.
 */
public class FilterToaster extends GPUImageFilterGroup {
    public FilterToaster(Context context) {
        // Red 0.5 becomes 0.6 after the channel scale and 0.63 after contrast 1.3; the vignette
        // then fades the edges to black.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.2f, 0.9f, 0.8f),
                new GPUImageContrastFilter(1.3f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f)));
    }
}
