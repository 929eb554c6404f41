/*
 * Filter group that adds a fifth of sepia, lifts exposure slightly and adds a little contrast.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * The "Valencia" look: a light sepia warmth, slightly brighter.
 */
public class FilterValencia extends GPUImageFilterGroup {
    public FilterValencia(Context context) {
        // Exposure 0.1 multiplies by about 1.07, so 0.5 becomes 0.536, and contrast 1.08 then
        // gives about 0.539.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaToneFilter(0.2f),
                new GPUImageExposureFilter(0.1f),
                new GPUImageContrastFilter(1.08f)));
    }
}
