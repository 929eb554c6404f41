/*
 * Filter group that drains colour, warms a little and flattens contrast.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The "Sierra" look: faded, low saturation and contrast.
 */
public class FilterSierra extends GPUImageFilterGroup {
    public FilterSierra(Context context) {
        // Saturation 0.75 keeps three quarters of each colour's distance from grey; contrast 0.8
        // turns 0.7 into 0.66.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSaturationFilter(0.75f),
                new GPUImageRGBFilter(1.05f, 1.0f, 0.95f),
                new GPUImageContrastFilter(0.8f)));
    }
}
