/*
 * Filter group that scales red and blue up and green down, then raises contrast and brightness a
 * little.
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
 * The "1977" look: a warm pink cast, a little brighter and stronger.
 */
public class Filter1977 extends GPUImageFilterGroup {
    public Filter1977(Context context) {
        // Filters run in list order, each on the previous output: a red of 0.5 becomes 0.55, then
        // 0.555 after contrast, then 0.605 after brightness.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.1f, 0.95f, 1.05f),
                new GPUImageContrastFilter(1.1f),
                new GPUImageBrightnessFilter(0.05f)));
    }
}
