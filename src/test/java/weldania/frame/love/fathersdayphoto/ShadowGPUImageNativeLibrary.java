/*
 * Stand-in for the phone's OpenGL ES part of GPUImage, which Robolectric lacks; it draws nothing.
 * GPUImage's native library (yuv-decoder) is not loaded, and adjustBitmap leaves the read-back
 * bitmap as it is. Registered for every run in robolectric.properties.
 */
package weldania.frame.love.fathersdayphoto;

import android.graphics.Bitmap;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImageNativeLibrary.class)
public class ShadowGPUImageNativeLibrary {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void adjustBitmap(Bitmap bitmap) {
    }
}
