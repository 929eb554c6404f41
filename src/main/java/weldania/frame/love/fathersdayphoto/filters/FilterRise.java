/*
 * Filter group that brightens by exposure, warms slightly and flattens contrast.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * The "Rise" look: a soft warm glow.
 */
public class FilterRise extends GPUImageFilterGroup {
    public FilterRise(Context context) {
        // Exposure 0.3 multiplies by about 1.23, so a grey of 0.5 reaches about 0.62 before the
        // tint and flattening.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageExposureFilter(0.3f),
                new GPUImageRGBFilter(1.05f, 1.0f, 0.9f),
                new GPUImageContrastFilter(0.85f)));
    }
}
