/*
 * Opens an Android camera on a background HandlerThread, configures it for NV21 preview at one of
 * three resolution tiers, and starts preview into an off-screen SurfaceTexture with a preview
 * callback installed, reporting encoder size, rotation and open success or failure to TXRtmpApi.
 * startPreview must be called first: it creates the capture thread and handler that postDelayed,
 * switchCamera and stop post to, and it schedules startPreviewInternal there. Taps on the
 * TXCloudVideoView come back to onTouch, which maps the touched point into camera focus and
 * metering areas using the preview size and angle saved by startPreviewInternal. stop waits up to
 * two seconds on mCameraLock while mCameraReleased is false.
 */
package com.tencent.rtmp.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TXVideoRecorder
  implements Camera.AutoFocusCallback, View.OnTouchListener
{

  static final String TAG = TXVideoRecorder.class.getSimpleName();

  public static final String ON_SWITCH_CAMERA = "com.tencent.rtmp.video.TXVideoRecorder.OnSwitchCamera";
  private static final int FOCUS_AREA_SIZE_DP = 70;

  Camera mCamera;

  private WeakReference<SurfaceView> mCameraView;
  SurfaceTexture mSurfaceTexture;

  TXCloudVideoView mTXCloudVideoView;

  byte[] mYUVBuffer;

  private byte[] mVBuffer;

  int mBitrate;
  int mWidth;
  int mHeight;
  private int mFps;
  int mResolution;

  private HandlerThread mCaptureThread = null;
  private Handler mCaptureHandler = null;

  /**
   * Chooses which saved camera ID startPreviewInternal opens, and mirrors the focus matrix
   * horizontally in calculateSensorArea when true.
   */
  boolean mFrontCamera = true; // 是否前置摄像头

  boolean mTouchFocus = true;  // 是否手动对焦
  boolean mNotifyCameraSwitch;
  /**
   * Added as a multiple of 90 to the display angle when startPreviewInternal computes the value
   * passed to setVideoEncoderParam.
   */
  private int mHomeOrientation = 1;

  /**
   * Stays -1 until the constructor finds a matching camera; if only one facing exists, both IDs
   * end up pointing at it.
   */
  private int mCameraIDFront = -1;        //保存前置摄像头ID
  private int mCameraIDBack = -1;        //保存后置摄像头ID

  Context mApplicationContext = null;

  /**
   * stop waits on this lock while mCameraReleased is false; startPreviewInternal sets the flag to
   * false only after preview has started.
   */
  Object mCameraLock = new Object();
  boolean mCameraReleased = true;  // 是否释放

  /**
   * Zero means not yet computed; startPreview fills it once from the display density and keeps it
   * for later calls.
   */
  private int mFocusAreaSize = 0;         // 对焦的区域范围，为正方形
  private Matrix mFocusMatrix = new Matrix();
  private boolean mIsSupportFocusAreas = false;
  private boolean mIsSupportmeteringArea = false;
  /**
   * Display angle of the open camera, set by startPreviewInternal and read by calculateSensorArea
   * to rotate touch coordinates into sensor space.
   */
  private int mAngle = 0;

  private Object fetchVideoFromDevice() {

    return new h(this);
  }

  public void postDelayed(Runnable runnable, int delayMillis) {
    // Before startPreview has created the handler, the runnable is dropped without error.
    if (mCaptureHandler != null)
      mCaptureHandler.postDelayed(runnable, delayMillis);
  }

  public TXVideoRecorder(Context context) {
    try {
      mApplicationContext = context;
      Camera.CameraInfo info = new Camera.CameraInfo();
      TXLog.i(TAG, "camera const[Camera.CameraInfo.CAMERA_FACING_FRONT]  = " + Camera.CameraInfo.CAMERA_FACING_FRONT);
      TXLog.i(TAG, "camera const[Camera.CameraInfo.CAMERA_FACING_BACK]  = " + Camera.CameraInfo.CAMERA_FACING_BACK);
      TXLog.i(TAG, "camera number = " + Camera.getNumberOfCameras());
      // When several cameras share a facing, the highest index wins because each match overwrites
      // the stored ID.
      for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
        Camera.getCameraInfo(i, info);
        TXLog.i(TAG, "camera index " + i + ", facing = " + info.facing);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          mCameraIDFront = i;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          mCameraIDBack = i;
        }
      }
      TXLog.i(TAG, "camera front, id = " + mCameraIDFront);
      TXLog.i(TAG, "camera back , id = " + mCameraIDBack);
      // 只有一个摄像头时，前后置共用同一ID
      if (mCameraIDFront == -1 && mCameraIDBack != -1) {
        mCameraIDFront = mCameraIDBack;
      }

      if (mCameraIDBack == -1 && mCameraIDFront != -1) {
        mCameraIDBack = mCameraIDFront;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void startPreview(final TXCloudVideoView view, final int resolution,
                           final int bitrate, final boolean touchFocus, final int frameRate, final boolean front, final int homeOritation) {
    if (view == null) {
      return;
    }

    mTXCloudVideoView = view;
    mYUVBuffer = null;
    mResolution = resolution;
    mBitrate = bitrate;
    mTouchFocus = touchFocus;
    mFps = frameRate;
    mFrontCamera = front;
    mHomeOrientation = homeOritation;
    // The thread and handler are created once and reused by every later preview start, so repeated
    // calls do not spawn extra threads.
    if (mCaptureThread == null) {
      mCaptureThread = new HandlerThread("VideoCapture");
      mCaptureThread.start();
    }

    if (mCaptureHandler == null) {
      mCaptureHandler = new Handler(mCaptureThread.getLooper());
    }

    // The camera is opened on the capture thread, so this method returns before the camera is open
    // and results are reported through TXRtmpApi events.
    mCaptureHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        startPreviewInternal(resolution, bitrate, touchFocus, front, false);
      }
    }, 0);

    if (mFocusAreaSize == 0) {
      // Converts 70 dp to pixels with rounding; at density 3.0 this gives (int)(210 + 0.5) = 210
      // pixels.
      mFocusAreaSize = (int) (FOCUS_AREA_SIZE_DP * view.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
  }

  private boolean isSupportFrontCamera() {
    return true;
  }

  /**
   * Reports a failure event with a "step1:" prefixed description; the capture state is updated
   * only when ui is false.
   */
  private void openCameraError(String msg, boolean ui) {
    Bundle evt = new Bundle();
    evt.putString("EVT_DESCRIPTION", "step1:" + msg);
    TXRtmpApi.onPushEvent(-1301, evt);
    if (!ui) {
      TXRtmpApi.setVideoCaptureState(false);
    }
  }

  private void openCameraSuccess(String msg, boolean ui) {
    Bundle evt2 = new Bundle();
    evt2.putString("EVT_DESCRIPTION", "step1:" + msg);
    TXRtmpApi.onPushEvent(1003, evt2);
    if (!ui) {
      TXRtmpApi.setVideoCaptureState(true);
    }
  }

  public void startPreviewInternal(final int resolution, final int bitrate,
                                   final boolean touchFocus, final boolean front, boolean ui) {
    // Registers this object as the touch listener so taps on the video view reach onTouch and
    // drive touch focus.
    mTXCloudVideoView.setGLOnTouchListener(this);
    Camera.Parameters parameters;
    try {
      if (front) {
        mCamera = Camera.open(mCameraIDFront);
      } else {
        mCamera = Camera.open(mCameraIDBack);
      }

      parameters = mCamera.getParameters();

    } catch (Exception e) {
      TXLog.e(TAG, "打开摄像头失败");
      openCameraError("打开摄像头失败，请确认摄像头权限是否打开", ui);
      mCamera = null;
      e.printStackTrace();
      return;
    }

    /**设置闪光灯**/
    List<String> list = parameters.getSupportedFlashModes();
    if (list != null && list.contains(Camera.Parameters.FLASH_MODE_OFF)) {
      TXLog.i(TAG, "support FLASH_MODE_OFF");
      parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }
    /**白平衡**/
    list = parameters.getSupportedWhiteBalance();
    if (list != null && list.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
      TXLog.i(TAG, "support WHITE_BALANCE_AUTO");
      parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
    }

    /**设置拍摄模式**/
    List<String> sceneModes = parameters.getSupportedSceneModes();

    if (sceneModes != null && sceneModes.contains(Camera.Parameters.SCENE_MODE_AUTO)) {
      TXLog.i(TAG, "support SCENE_MODE_AUTO");
      parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
    }

    //手动对焦时用自动对焦模式，否则连续对焦
    List<String> supportFocusModes = parameters.getSupportedFocusModes();
    // With touch focus, FOCUS_MODE_AUTO is chosen so each tap triggers a one-shot autoFocus;
    // otherwise continuous video focus is used when the device lists it.
    if (touchFocus && supportFocusModes != null && supportFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
      TXLog.i(TAG, "support FOCUS_MODE_AUTO");
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    }else if (supportFocusModes != null && supportFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
      TXLog.i(TAG, "support FOCUS_MODE_CONTINUOUS_VIDEO");
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    //set preview format
    parameters.setPreviewFormat(ImageFormat.NV21);
    List<Camera.Size> size = parameters.getSupportedPreviewSizes();
    for (int j = 0; j < size.size(); ++j) {
      Camera.Size s = size.get(j);
      TXLog.i(TAG, String.format("camera supported preview size %dx%d", s.width, s.height));
    }

    // Picks the first preferred size for this resolution tier that the camera supports; an
    // unmatched or unknown tier gives null, and the camera is released with event -1305 before any
    // encoder setting is made.
    i s = getSupportedPreviewSizes(resolution);
    if (s == null) {
      mCamera.release();
      mCamera = null;
      Bundle evt = new Bundle();
      evt.putString("EVT_DESCRIPTION", "step1：不支持的视频分辨率");
      TXRtmpApi.onPushEvent(-1305, evt);
      return;
    }

    TXLog.i("search", String.format("get camera supported preview size %d * %d ", s.a, s.b));

    mWidth = s.a;
    mHeight = s.b;

    mBitrate = bitrate;

    // The view's context is cast to Activity to read the screen rotation, so the video view must
    // belong to an Activity.
    mAngle = getCameraDisplayOrientation((Activity) mTXCloudVideoView.getContext(), front ? mCameraIDFront : mCameraIDBack, mCamera);
    // Example: front camera angle 90 with mHomeOrientation 1 gives 90 - 90 + 90 = 90.
    int enctype = mAngle - 90 + mHomeOrientation * 90;

    switch (resolution) {
      case 0:
        TXRtmpApi.setVideoEncoderParam(640, 360, enctype);
        break;
      case 1:
        TXRtmpApi.setVideoEncoderParam(960, 540, enctype);
        break;
      case 2:
        TXRtmpApi.setVideoEncoderParam(1280, 720, enctype);
        break;
      default:
        TXRtmpApi.setVideoEncoderParam(640, 360, enctype);
    }

    TXRtmpApi.switchCamera(front);

    parameters.setPreviewSize(mWidth, mHeight);
    TXLog.d(TAG, String.format("set the preview size in %dx%d", mWidth, mHeight));

    // Uses the supported frame rate nearest to the requested one instead of the raw request.
    parameters.setPreviewFrameRate(getSupportedFPS(mFps));

    mCamera.setDisplayOrientation(0);
    // The area-support flags are cleared on every start and only set again when touch focus is on
    // and the API level is at least 14, so focusOnTouch sends no areas otherwise.
    mIsSupportFocusAreas = false;
    mIsSupportmeteringArea = false;
    //手动对焦
    if (touchFocus && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {

      if (parameters.getMaxNumFocusAreas() > 0) {
        mIsSupportFocusAreas = true;
      }

      if (parameters.getMaxNumMeteringAreas() > 0) {
        mIsSupportmeteringArea = true;
      }

      TXLog.d(TAG, new StringBuilder()
          .append("suportFocusAreas=").append(mIsSupportFocusAreas ? "true" : "false")
          .append(",supportMeterArea=").append(mIsSupportmeteringArea ? "true" : "false")
          .append(",focusAreaSize=").append(mFocusAreaSize).toString());
    }

    try {
      // A rejected parameter set is only logged; preview continues with whatever settings the
      // camera keeps.
      mCamera.setParameters(parameters);
    } catch (Exception e) {
      TXLog.e(TAG, "error - set camera preview parameter failed.");
      e.printStackTrace();
    }

    mCamera.setPreviewCallback((Camera.PreviewCallback) fetchVideoFromDevice());

    try {
      // Preview goes into an off-screen texture rather than a visible surface, since the camera
      // needs a preview target before startPreview.
      mSurfaceTexture = new SurfaceTexture(0);
      mCamera.setPreviewTexture(mSurfaceTexture);
      mCamera.startPreview();
    } catch (Exception e) {
      TXLog.e(TAG, "preview video failed.");
      e.printStackTrace();
      mCamera.setPreviewCallback(null);
      mCamera.release();
      mCamera = null;
      openCameraError("摄像头预览失败", ui);
      return;
    }

    openCameraSuccess("摄像头打开成功", ui);
    mNotifyCameraSwitch = true;
    // Marks the camera as live only after every step succeeded, so early returns leave
    // mCameraReleased unchanged.
    mCameraReleased = false;
  }

  public void switchCamera() {
    if (mCaptureHandler != null)
      mCaptureHandler.postDelayed(new f(this), 0);
  }

  public void stop() {


    if (mCaptureHandler != null) {
      mCaptureHandler.postDelayed(new g(this), 0);

      // The teardown runs on the capture thread; this caller blocks until notified on mCameraLock
      // or until 2000 ms pass, whichever comes first.
      synchronized (mCameraLock) {
        if (mCameraReleased == false) {
          try {
            mCameraLock.wait(2000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  private int clamp(int x, int min, int max) {
    // The upper bound is checked first, so if max is below min the result is max.
    if (x > max) {
      x = max;
    } else if (x < min) {
      x = min;
    }

    return x;
  }

  private int getCameraDisplayOrientation(Activity activity,
                                          int cameraId, android.hardware.Camera camera) {
    android.hardware.Camera.CameraInfo info =
        new android.hardware.Camera.CameraInfo();
    android.hardware.Camera.getCameraInfo(cameraId, info);
    int degrees = 0;
    switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_0:
        degrees = 0;
        break;
      case Surface.ROTATION_90:
        degrees = 90;
        break;
      case Surface.ROTATION_180:
        degrees = 180;
        break;
      case Surface.ROTATION_270:
        degrees = 270;
        break;
    }

    int result;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      // Front cameras add the screen rotation, then take the complement for mirroring: sensor
      // orientation 270 at ROTATION_0 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
      result = (info.orientation + degrees) % 360;
      result = (360 - result) % 360;  // compensate the mirror
    } else {  // back-facing
      // Back cameras subtract the rotation, adding 360 to stay non-negative: orientation 90 at
      // ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
      result = (info.orientation - degrees + 360) % 360;
    }
    TXLog.i("displayAngle", "degrees=" + degrees + ", orientation=" + info.orientation);
    return result;
  }

  private Rect getTouchRect(int touchX, int touchY, int sw, int sh, float ratio) {
    // Builds a square of mFocusAreaSize times ratio, centred on the touch and shifted to stay
    // inside the view: size 210, ratio 1.5 gives 315, and a touch at x 50 gives left clamp(50 -
    // 157, 0, sw - 315) = 0.
    int faceSize = Float.valueOf(mFocusAreaSize * ratio).intValue();
    int left = clamp(touchX - faceSize / 2, 0, sw - faceSize);
    int top = clamp(touchY - faceSize / 2, 0, sh - faceSize);
    Rect touchRect = new Rect(left, top, left + faceSize, top + faceSize);

    return touchRect;
  }

  /**
   * Scales the preview to fill the view, keeping aspect and cropping the overflow, then maps the
   * view-space rectangle through the inverse of the sensor-to-view matrix into the camera's -1000
   * to 1000 area space.
   */
  private Rect calculateSensorArea(int sw, int sh, Rect touchRect) {
    float relScale;
    float relScaleWidth  = (sw * 1.0f) / (mWidth);
    float relScaleHeight  = (sh * 1.0f) / (mHeight);
    float relOffsetX, relOffsetY;
    //图像宽度缩放更大，说明短边放不下，需要在y方向上开窗
    if ( mHeight * relScaleWidth > sh ) {
      relScale = relScaleWidth;
    } else {
      relScale = relScaleHeight;
    }

    float scaleWidth = mWidth * relScale;
    float scaleHeight = mHeight * relScale;
    mFocusMatrix.reset();
    // Forward matrix from sensor space to scaled view space: mirror for the front camera, rotate
    // by mAngle, stretch the 2000-unit range to the scaled size, then move the origin from the
    // centre to the top-left corner; inverting it gives the view-to-sensor mapping.
    mFocusMatrix.setScale(mFrontCamera ? -1 : 1, 1);
    mFocusMatrix.postRotate(mAngle);
    mFocusMatrix.postScale(scaleWidth / 2000f, scaleHeight / 2000f);
    mFocusMatrix.postTranslate(scaleWidth / 2f, scaleHeight / 2f);
    mFocusMatrix.invert(mFocusMatrix);

    // 触摸点在缩放后图像中的位置
    relOffsetX = (scaleWidth - sw) / 2f + touchRect.left;
    relOffsetY = (scaleHeight - sh) / 2f + touchRect.top;

    RectF rectF = new RectF(relOffsetX,
        relOffsetY,
        (touchRect.right - touchRect.left) + relOffsetX,
        (touchRect.right - touchRect.left) + relOffsetY);
    mFocusMatrix.mapRect(rectF);

    return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void focusOnTouch(MotionEvent e, View view) {

    Camera.Parameters parameters;
    try {
      // Pending autofocus is cancelled before reading parameters so the new areas apply to a fresh
      // focus pass; any failure here skips the tap entirely.
      mCamera.cancelAutoFocus();
      parameters = mCamera.getParameters();
    } catch (Exception e1) {
      e1.printStackTrace();
      return;
    }

    Rect rect = getTouchRect((int) e.getX(), (int) e.getY(), view.getWidth(), view.getHeight(), 1.0f);
    // Metering uses a square 1.5 times larger than the focus square around the same point.
    Rect meterRect = getTouchRect((int) e.getX(), (int) e.getY(), view.getWidth(), view.getHeight(), 1.5f);
    if (mIsSupportFocusAreas) {
      if (mTXCloudVideoView != null) {
        mTXCloudVideoView.onTouchFocus(rect.left, rect.top, rect.right - rect.left);
      }
      List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
      // Weight 1000 is the highest a Camera.Area accepts, and it is the only area in the list.
      focusAreas.add(new Camera.Area(calculateSensorArea(view.getWidth(), view.getHeight(), rect), 1000));
      parameters.setFocusAreas(focusAreas);
    }

    if (mIsSupportmeteringArea) {
      List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
      meteringAreas.add(new Camera.Area(calculateSensorArea(view.getWidth(), view.getHeight(), meterRect), 1000));
      parameters.setMeteringAreas(meteringAreas);
    }

    try {
      mCamera.setParameters(parameters);
      // Starts a one-shot focus with the new areas; the result arrives in onAutoFocus, which
      // ignores it.
      mCamera.autoFocus(this);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {

    if (mCamera != null && mTouchFocus) {
      // Only ACTION_DOWN triggers focusing, so a drag or release does not refocus.
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          focusOnTouch(event, view);
          break;
      }
    }

    // Returning false leaves the event unconsumed, so the view's other touch handling still runs.
    return false;
  }

  public boolean turnOnFlashLight(boolean open) {
    //确认摄像头启动后在处理
    boolean ret = !(mCaptureHandler == null || mCamera == null);

    if (ret) {
      Camera.Parameters parameters = mCamera.getParameters();
      List<String> flashModes = parameters.getSupportedFlashModes();

      if (open) {
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
          TXLog.i(TAG, "set FLASH_MODE_TORCH");
          parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } else {
          // An unsupported mode makes the call return false, though the unchanged parameters are
          // still written back below.
          ret = false;
        }
      } else {
        if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
          TXLog.i(TAG, "set FLASH_MODE_OFF");
          parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
          ret = false;
        }
      }

      try {
        mCamera.setParameters(parameters);
      } catch (Exception e) {
        e.printStackTrace();
        ret = false;
      }
    }

    return ret;
  }

  private int getSupportedFPS(int preferFPS) {
    // get fps list
    Camera.Parameters parameters = mCamera.getParameters();
    List<Integer> listFPS = parameters.getSupportedPreviewFrameRates();
    // Reads the first entry as the starting best, so the camera must report at least one frame
    // rate.
    int tmp = listFPS.get(0);
    // choose the fps closest to preferFPS
    for (int i = 0; i < listFPS.size(); ++i) {
      int current = listFPS.get(i);
      // The strict comparison keeps the earlier entry on ties: with [15, 24, 30] and a request of
      // 20, 24 (distance 4) replaces 15 (distance 5) and 30 (distance 10) does not.
      if (Math.abs(current - preferFPS) - Math.abs(tmp - preferFPS) < 0) {
        tmp = current;
      }
    }
    TXLog.i(TAG, "choose fpts=" + tmp);
    return tmp;
  }

  private i getSupportedPreviewSizes(int definition) {
    Camera.Parameters parameters = mCamera.getParameters();
    List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
    List<i> prefers = new ArrayList<i>();
    // Candidates are listed in order of preference; tier 1 falls back to 1280x720 if neither
    // 960-wide size is supported.
    switch (definition) {
      case 0:
        prefers.add(new i(this, 640, 360));
        prefers.add(new i(this, 640, 480));
        prefers.add(new i(this, 768, 432));
        break;
      case 1:
        prefers.add(new i(this, 960, 540));
        prefers.add(new i(this, 960, 720));
        prefers.add(new i(this, 1280, 720));
        break;
      case 2:
        prefers.add(new i(this, 1280, 720));
        break;
    }

    // Returns the first candidate, in preference order, whose numbers equal a supported preview
    // width and height; the camera's own list order does not matter.
    for (int k = 0; k < prefers.size(); ++k) {
      i e = prefers.get(k);
      for (int j = 0; j < supportedPreviewSizes.size(); ++j) {
        Camera.Size s = supportedPreviewSizes.get(j);
        if (s.width == e.a && s.height == e.b)
          return e;
      }
    }
    return null;
  }

  private int getYuvBuffer(int width, int height) {
    // stride = ALIGN(width, 16)
    int stride = (int) Math.ceil(width / 16.0) * 16;
    // y_size = stride * height
    int y_size = stride * height;
    // c_stride = ALIGN(stride/2, 16)
    int c_stride = (int) Math.ceil(width / 32.0) * 16;
    // c_size = c_stride * height/2
    int c_size = c_stride * height / 2;
    // size = y_size + c_size * 2
    return y_size + c_size * 2;
  }
}
