/*
 * Filter group that hardens contrast, oversaturates and then tints towards green with less blue.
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
 * The "Xp roll" look: cross-processed: oversaturated, green-yellow, hard contrast.
 */
public class FilterXpRoll extends GPUImageFilterGroup {
    public FilterXpRoll(Context context) {
        // Contrast 1.5 runs first, so 0.7 becomes 0.8 before saturation 1.6 widens each colour's
        // gap from grey.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.5f),
                new GPUImageSaturationFilter(1.6f),
                new GPUImageRGBFilter(1.0f, 1.05f, 0.85f)));
    }
}
