/*
 * Filter group that adds a quarter sepia, darkens and then shades the corners.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The "Sutro" look: darker, a touch of sepia, dark corners.
 */
public class FilterSutro extends GPUImageFilterGroup {
    public FilterSutro(Context context) {
        // Brightness -0.1 subtracts from every channel, so 0.5 becomes 0.4; the vignette blends to
        // black between 0.3 and 0.75 from the centre.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaToneFilter(0.25f),
                new GPUImageBrightnessFilter(-0.1f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f)));
    }
}
