/*
 * Stand-in for the phone's OpenGL ES (EGL), which Robolectric lacks; it draws nothing. It takes the
 * place of Android's EGLImpl, whose native class init fails on the host: every call succeeds, so
 * GPUImage's offscreen PixelBuffer runs and each render comes out as a blank bitmap of its size.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.*;

/**
 * Every method reports success or returns a fresh handle, so code that walks the usual display,
 * config, context and surface setup never sees an EGL error.
 */
public class EGLImpl implements EGL10 {
    public EGLDisplay eglGetDisplay(Object display) { return new EGLDisplayImpl(1); }
    public boolean eglInitialize(EGLDisplay display, int[] version) { return true; }
    /**
     * Fills only the first slot and always reports one match, so callers that take configs[0] get
     * a usable object; count must be non-null because it is always written.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) configs[0] = new EGLConfig() { };
        count[0] = 1;
        return true;
    }
    /**
     * Reuses eglChooseConfig's reply with no attribute list, so listing configs also yields
     * exactly one.
     */
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) { return eglChooseConfig(display, null, configs, size, count); }
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return true; }
    /**
     * Each create call returns a new handle wrapping 1. Handles are not tracked, so the destroy
     * calls have nothing to release and just return true.
     */
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) { return new EGLContextImpl(1); }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) { return new EGLSurfaceImpl(1); }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) { return new EGLSurfaceImpl(1); }
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) { return new EGLSurfaceImpl(1); }
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return true; }
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglTerminate(EGLDisplay display) { return true; }
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return true; }
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return true; }
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return true; }
    public String eglQueryString(EGLDisplay display, int name) { return ""; }
    /**
     * No context, display or surface is ever current, so callers that check these get the NO_
     * values even after eglMakeCurrent returned true.
     */
    public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
    public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
    public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
    /**
     * Always EGL_SUCCESS, in line with the true returns above.
     */
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
