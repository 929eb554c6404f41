/*
 * Filter group that pushes colours towards orange and then strengthens them.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The "Lord Kelvin" look: a strong orange glow.
 */
public class FilterLordKelvin extends GPUImageFilterGroup {
    public FilterLordKelvin(Context context) {
        // A grey of 0.5 becomes red 0.6, green 0.5 and blue 0.35, and saturation 1.2 widens that
        // gap by a further fifth.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(1.2f, 1.0f, 0.7f),
                new GPUImageSaturationFilter(1.2f)));
    }
}
