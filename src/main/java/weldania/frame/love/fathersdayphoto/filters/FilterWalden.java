/*
 * Filter group that tints towards yellow by cutting blue, brightens by exposure and mutes colours
 * slightly.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The "Walden" look: a washed-out yellow.
 */
public class FilterWalden extends GPUImageFilterGroup {
    public FilterWalden(Context context) {
        // Blue 0.5 becomes 0.4, then exposure 0.25 multiplies by about 1.19, giving about 0.48.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.0f, 1.0f, 0.8f),
                new GPUImageExposureFilter(0.25f),
                new GPUImageSaturationFilter(0.9f)));
    }
}
