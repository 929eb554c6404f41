/*
 * Filter group that warms the colours, lifts brightness and flattens contrast.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * The "Nashville" look: a pale pink cream, washed out.
 */
public class FilterNashville extends GPUImageFilterGroup {
    public FilterNashville(Context context) {
        // Red 0.5 becomes 0.55 after the channel scale, 0.65 after brightness, and 0.6275 after
        // contrast 0.85 pulls it towards 0.5.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.1f, 0.95f, 0.85f),
                new GPUImageBrightnessFilter(0.1f),
                new GPUImageContrastFilter(0.85f)));
    }
}
