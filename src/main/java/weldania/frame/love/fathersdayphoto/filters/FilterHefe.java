/*
 * Filter group that raises contrast and saturation strongly and then darkens the corners.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The "Hefe" look: rich colours, strong contrast and dark corners.
 */
public class FilterHefe extends GPUImageFilterGroup {
    public FilterHefe(Context context) {
        // Saturation 1.4 moves each colour 40 percent further from its grey; the vignette keeps
        // the centre untouched and blends to black between 0.3 and 0.75 from it.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageContrastFilter(1.3f),
                new GPUImageSaturationFilter(1.4f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f)));
    }
}
