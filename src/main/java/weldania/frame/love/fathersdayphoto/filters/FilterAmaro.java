/*
 * Filter group that lightens the image, strengthens its colours and then softens its contrast.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The "Amaro" look: lighter, more saturated, softer contrast.
 */
public class FilterAmaro extends GPUImageFilterGroup {
    public FilterAmaro(Context context) {
        // Exposure 0.2 multiplies by about 1.149, so a grey of 0.5 becomes 0.574; saturation
        // leaves greys alone, and contrast 0.9 pulls it to 0.567.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageExposureFilter(0.2f),
                new GPUImageSaturationFilter(1.3f),
                new GPUImageContrastFilter(0.9f)));
    }
}
