/*
 * Filter group that blends 40 percent of a sepia tone into the image and then hardens contrast.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * The "Brannan" look: part sepia with hard contrast.
 */
public class FilterBrannan extends GPUImageFilterGroup {
    public FilterBrannan(Context context) {
        // Contrast 1.4 pushes values away from 0.5: 0.7 becomes 0.78 and 0.3 becomes 0.22.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaToneFilter(0.4f),
                new GPUImageContrastFilter(1.4f)));
    }
}
