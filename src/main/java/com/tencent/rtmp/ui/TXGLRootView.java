/*
 * Displays video by acting as its own GLSurfaceView renderer and passing every GL callback to a
 * GLES20Canvas that does the drawing. The constructor picks an OpenGL ES 2.0 context and an opaque
 * RGB config, then draws only when a render is requested. When the surface is created, a notify
 * object is registered with TXRtmpApi so that frame bytes, and thread attach and detach calls,
 * reach the canvas's user texture. Touch events and the mirror, software render mode and rotation
 * settings are forwarded to the listener and the canvas.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Process;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tencent.rtmp.TXRtmpApi;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TXGLRootView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = TXGLRootView.class.getSimpleName();
    private OnTouchListener mOnTouchListener;

    GLES20Canvas mGLES20Canvas = new GLES20Canvas();

    public TXGLRootView(Context context) {
        this(context, null);
    }

    /**
     * The client version and config chooser must be set before setRenderer, and setRenderMode only
     * after it, as GLSurfaceView requires. The config asks for 8-bit red, green and blue with no
     * alpha, depth or stencil, which matches the RGB_888 holder format.
     */
    public TXGLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 0, 0, 0);
        getHolder().setFormat(PixelFormat.RGB_888);
        this.setRenderer(this);
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void clearBuffer() {
        mGLES20Canvas.clearBuffer();
    }

    /**
     * Posted with queueEvent so it runs on the GL thread, unlike clearBuffer and flushRender,
     * which call the canvas on the caller's thread.
     */
    public void clearLastImg() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mGLES20Canvas.clearLastBitmap();
            }
        });
    }

    public void flushRender() {
        mGLES20Canvas.flushRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        mGLES20Canvas.onDrawFrame();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mGLES20Canvas.onSurfaceChanged(width, height);
        // Raises the GL thread to display priority; this runs again on every size change.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        mGLES20Canvas.onSurfaceCreated();
        // Registered again on each surface creation, so a recreated surface gets a notify object
        // bound to this view's canvas.
        TXRtmpApi.setRenderNotify(new TXCEasyRender.ITextureRenderNotify() {
            @Override
            public void renderToTexture(byte[] in, int len) {
                mGLES20Canvas.renderToUserTexture(in, len);
            }

            @Override
            public void attachThread() {
                mGLES20Canvas.attachUserRender();
            }

            @Override
            public void detachThread() {
                mGLES20Canvas.detachUserRender();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener's return value is ignored, and the result always comes from the superclass.
        if (null != this.mOnTouchListener) {
            this.mOnTouchListener.onTouch(this, event);
        }
        return super.onTouchEvent(event);
    }

    public void setGLOnTouchListener(OnTouchListener listener){
        this.mOnTouchListener = listener;
    }

    public void setMirror(boolean mirror) {
        mGLES20Canvas.setMirror(mirror);
    }


    public void setSWRenderMode(int render_mode) {
        mGLES20Canvas.setSWRenderMode(render_mode);
    }

    public void setSWRenderRotation(int degree) {
        mGLES20Canvas.setSWRenderRotation(degree);
    }

    /**
     * The superclass runs first, then the canvas drops its surface state.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        mGLES20Canvas.surfaceDestroyed(holder);
    }
}
