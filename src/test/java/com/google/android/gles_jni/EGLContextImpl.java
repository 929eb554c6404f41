/*
 * Stand-in for the phone's OpenGL ES context, which Robolectric lacks; it draws nothing. It takes
 * the place of Android's EGLContextImpl, whose GL needs native code: its GL10 does nothing.
 */
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (gl, method, args) -> null);
    }
}
