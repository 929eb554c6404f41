/*
 * Filter group that adds some sepia, shifts colour towards yellow by cutting blue, and darkens the
 * corners.
 */
package weldania.frame.love.fathersdayphoto.filters;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The "Earlybird" look: a faded warm yellow with dark corners.
 */
public class FilterEarlybird extends GPUImageFilterGroup {
    public FilterEarlybird(Context context) {
        // The vignette is centred at (0.5, 0.5) in texture coordinates; black starts to blend in
        // 0.3 from the centre and is complete at 0.75, so corners, about 0.71 away, are nearly
        // black.
        super(Arrays.<GPUImageFilter>asList(
                new GPUImageSepiaToneFilter(0.3f),
                new GPUImageRGBFilter(1.1f, 1.0f, 0.85f),
                new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f)));
    }
}
