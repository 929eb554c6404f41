/*
 * Filter group that tints towards blue, brightens and adds a little contrast.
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
 * The "Hudson" look: a cool blue, brighter.
 */
public class FilterHudson extends GPUImageFilterGroup {
    public FilterHudson(Context context) {
        // A blue of 0.6 becomes 0.69 after the channel scale, 0.77 after brightness adds 0.08, and
        // 0.797 after contrast 1.1 around 0.5.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageRGBFilter(0.9f, 1.0f, 1.15f),
                new GPUImageBrightnessFilter(0.08f),
                new GPUImageContrastFilter(1.1f)));
    }
}
