/*
 * Publishes a live stream through TXRtmpApi while managing camera preview and microphone capture
 * around it. Callers usually set a config, start a preview into a view, then start publishing;
 * stopping reverses this. Two bits of the config's mCustomModeType change the flow: value 1 skips
 * internal audio capture on publish, and value 2 turns preview start and stop into no-ops, with
 * raw frames supplied through the custom PCM and YUV senders instead. Native callbacks reach this
 * object first and are reposted to the main looper before reaching the user's listener. setConfig
 * restarts a running preview when a preview-affecting field changes.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.audio.TXAudioRecorder;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.rtmp.video.TXVideoRecorder;

public class TXLivePublisher implements ITXLivePushListener {

    public static final String TAG = "TXLivePublisher";

    /**
     * Both are set only when the constructor receives a non-null context; the callback methods
     * post through mNotifyHandler.
     */
    private Context  mApplicationContext;
    private Handler  mNotifyHandler;

    ITXLivePushListener mListener;
    /**
     * Set by startPublish and cleared by stopPublish, or right away when the url is empty.
     */
    boolean             mIsPublishing;

    private TXVideoRecorder mVideoRecorder;
    TXAudioRecorder  mAudioRecorder;

    /**
     * 直播推流配置信息<br>
     *
     */
    private TXLivePushConfig  mConfig;
    /**
     * Stores the orientation, resolution, touch focus and fps last applied by setConfig in fields
     * a, b, c and d, so the next call can detect a change.
     */
    private g      mConfigCheck;

    /**
     * Set by startPreview and cleared by stopPreview; setConfig uses it to tell whether a preview
     * needs restarting.
     */
    TXCloudVideoView mTXCloudVideoView;

    VcSystemInfo     mVcSystemInfo = new VcSystemInfo();

    /**
     * 初始化并创建直播推流实例
     *
     * @param context activity or activity.getApplicationContext
     */
    public TXLivePublisher(Context context) {
        if (context != null) {
            mApplicationContext = context.getApplicationContext();
            mNotifyHandler = new Handler(mApplicationContext.getMainLooper());
        }
        mListener     = null;
        mIsPublishing = false;
    }

    /**
     * 获取当前推流配置信息
     * @return TXLivePushConfig
     */
    public TXLivePushConfig getConfig() {
        return mConfig;
    }

    /**
     * 判断当前是否正在推流
     * @return true 正在推流  false 没有推流
     */
    public boolean isPublishing() {
        // True only when both the local flag and the native push state say publishing.
        return mIsPublishing && TXRtmpApi.isPublishing();
    }

    @Override
    public void onNetStatus(final Bundle status) {
        // Reposted to the main looper thread before it reaches the user listener.
        mNotifyHandler.post(new f(this, status));
    }

    @Override
    public void onPushEvent(final int event, final Bundle param) {
        mNotifyHandler.post(new e(this, event, param));
    }

    /**
    *  发送音频数据的PCM数据（外部PUSH模式）
    */
    public void sendCustomPCMData(byte[] data) {
        TXRtmpApi.sendAudioWithPCM(data, true);
    }

    /**
    *  发送视频数据的YUV数据（外部PUSH模式）
    */
    public void sendCustomYUVData(byte[] data) {
        // mConfig must already be set. Indices 0 to 2 are portrait and 3 to 5 landscape; for
        // example, index 1 sends 540 by 960.
        int yuvWidth = 0;
        int yuvHight = 0;

        switch (mConfig.mVideoResolution){
            case 0:
                yuvWidth = 360;
                yuvHight = 640;
                break;
            case 1:
                yuvWidth = 540;
                yuvHight = 960;
                break;
            case 2:
                yuvWidth = 720;
                yuvHight = 1280;
                break;
            case 3:
                yuvWidth = 640;
                yuvHight = 360;
                break;
            case 4:
                yuvWidth = 960;
                yuvHight = 540;
                break;
            case 5:
                yuvWidth = 1280;
                yuvHight = 720;
                break;
            default:
                // An unknown index is logged, and the frame is still sent with width and height of
                // 0.
                TXLog.e(TAG, "setPublishConfig: invalid video_resolution");
                break;
        }

        TXRtmpApi.sendVideoWithYUV(data, yuvWidth,yuvHight,true);
    }

    /**
     * Updating the stored config as well keeps the filter when the config is reapplied later.
     */
    public void setBeautyFilter(int faceBeauty, int faceWhite) {
        if (mConfig != null) {
            mConfig.setBeautyFilter(faceBeauty, faceWhite);
        }
        TXRtmpApi.setBeautyFilter(faceBeauty, faceWhite);
    }

    /**
     * 设置当前推流配置信息
     * @param config TXLivePushConfig
     */
    public void setConfig(TXLivePushConfig config) {

        // The preview restarts only when one is running, a previous config was applied, and
        // orientation, resolution, touch focus or fps differ. mConfig is replaced before
        // startPreview so the camera reopens with the new values.
        if (mConfigCheck != null && mTXCloudVideoView != null &&
                (mConfigCheck.a != config.mHomeOrientation ||
                        mConfigCheck.b != config.mVideoResolution ||
                        mConfigCheck.c != config.mTouchFocus ||
                        mConfigCheck.d != config.mVideoFPS)) {
            TXCloudVideoView view = mTXCloudVideoView;
            stopPreview();
            mConfig = config;
            startPreview(view);
        }
        // Also covers the first call and changes that need no restart.
        mConfig = config;

        TXRtmpApi.setPublishConfig(mConfig);

        // The snapshot is taken after the config is applied, so the next comparison is against
        // these values.
        if (mConfigCheck == null) {
            mConfigCheck = new g(this);
        }
        mConfigCheck.a = mConfig.mHomeOrientation;
        mConfigCheck.c = mConfig.mTouchFocus;
        mConfigCheck.d = mConfig.mVideoFPS;
        mConfigCheck.b = mConfig.mVideoResolution;
    }

    public void setMute(boolean mute) {
        // The audio recorder exists only after a publish in non-custom audio mode; before that,
        // muting has no effect.
        if (mAudioRecorder != null) {
            mAudioRecorder.setMute(mute);
        }
    }

    /**
     * 设置直播推流监听器，通过ITXLivePushListener接收直播推流的介绍信息
     * @see com.tencent.rtmp.ITXLivePushListener
     * @param listener 直播推流监听器 ITXLivePushListener
     */
    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
        // This object registers itself rather than the given listener, so native events are
        // reposted to the main thread first; null unregisters.
        if (listener != null) {
            TXRtmpApi.setPushListener(this);
        }else {
            TXRtmpApi.setPushListener(null);
        }
    }

    /**
    * 开启本地预览
    */
    public void startPreview(TXCloudVideoView view) {

        // Value 2 means the caller supplies video itself, so no camera preview is started;
        // stopPreview has the same check.
        if (mConfig != null && (mConfig.mCustomModeType & 2) == 2) {
            return ;
        }

        TXRtmpApi.clearGLBuffer();
        if (view != null) {
            view.setGlRender("888888888_1");
        }

        mTXCloudVideoView = view;

        // Created once and reused; stopPreview stops it but keeps the instance.
        if (mVideoRecorder == null) {
            mVideoRecorder = new TXVideoRecorder(mApplicationContext);
        }

        // Without a config, the view is stored but no camera preview starts.
        if (mConfig != null && view != null) {
            // Maps home orientation o to rotation (360 - (90 - 90o)) mod 360: o=0 gives 270, 1
            // gives 0, 2 gives 90, 3 gives 180.
            view.setRenderRotation((360 - (90 - mConfig.mHomeOrientation * 90)) % 360);
            mVideoRecorder.startPreview(view, mConfig.mVideoResolution, mConfig.mVideoBitrate, mConfig.mTouchFocus,
                    mConfig.mVideoFPS, mConfig.mFrontCamera, mConfig.mHomeOrientation);
        }
    }

    /**
     * 开始推流
     *
     * @param url 推流地址  不能为空  否则返回错误
     *
     * @return 0:成功，-1：url不正确
     */
    public int startPublish(String url) {
        int ret = -1;
        // A url rejected by checkUrl returns -1 and changes no state.
        if (TXRtmpApi.checkUrl(url)) {

            mIsPublishing = true;

            if (TextUtils.isEmpty(url)) {
                mIsPublishing = false;
                return ret;
            }

            // A default config is created if none was set, so the native side always gets one
            // before the push starts.
            if (mConfig == null) {
                mConfig = new TXLivePushConfig();
            }
            ret = 0;

            url = url.trim();

            TXRtmpApi.setPublishConfig(mConfig);

            // Config, temp path and device info are all handed over before startPublishRtmp.
            TXRtmpApi.setTempPath(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());

            TXRtmpApi.setDeviceInfo(mApplicationContext);

            Log.d(TAG, "===========================================================================================================================================================");
            Log.d(TAG, "===========================================================================================================================================================");
            // query part may carry auth parameters, keep it out of the log
            Log.d(TAG, "=====  StartPublish url = " + url.split("\\?")[0] + "    ======");
            Log.d(TAG, "===========================================================================================================================================================");
            Log.d(TAG, "===========================================================================================================================================================");

            TXRtmpApi.startPublishRtmp(url);

            // Value 1 means audio arrives through sendCustomPCMData. Otherwise, a recorder is
            // created once with the config's sample rate, 1 channel and 16 bits.
            if ((mConfig.mCustomModeType & 1) != 1) {
                if (mAudioRecorder == null) {
                    mAudioRecorder = new TXAudioRecorder();
                    mAudioRecorder.setAudioParam(mConfig.mAudioSample, 1, 16);
                }
                if (mVideoRecorder != null) {
                    // When a video recorder exists, audio start is posted through it instead of
                    // running here; otherwise audio starts directly.
                    mVideoRecorder.postDelayed(new c(this), 0);
                } else {
                    mAudioRecorder.start();
                }
            }
        }
        return ret;
    }

    /**
     * 停止摄像头预览
     * @return 0
     */
    public int stopPreview() {

        if (mConfig != null && (mConfig.mCustomModeType & 2) == 2) {
            return 0;
        }

        if (mVideoRecorder != null) {
            mVideoRecorder.stop();
        }

        mTXCloudVideoView = null;
        return 0;
    }

    /**
     * 停止推流
     *
     * @return 0
     */
    public int stopPublish() {

        // The native push stops first, then local capture, mirroring startPublish in reverse.
        TXRtmpApi.stopPublishRtmp();

        // With no config, publishing never started local capture, so there is nothing to stop.
        if (mConfig != null && (mConfig.mCustomModeType & 1) != 1) {
            if (mVideoRecorder != null) {
                mVideoRecorder.postDelayed(new d(this), 0);
            } else if (mAudioRecorder != null) {
                mAudioRecorder.stop();
            }
        }

        mIsPublishing = false;

        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.clearLog();
        }
        return 0;
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        // mFrontCamera is flipped as well, so a preview restarted by setConfig keeps the chosen
        // camera.
        if (mVideoRecorder != null) {
            mVideoRecorder.switchCamera();
        }

        if (mConfig != null) {
            mConfig.setFrontCamera(!mConfig.mFrontCamera);
        }
    }

    /**
     * 打开或关闭闪光灯
     * @param enabled  true：打开，false：关闭
     * @return enabled 结果
     */
    public boolean turnOnFlashLight(boolean enabled) {

        // Returns false until a preview has created the video recorder.
        if (mVideoRecorder == null) {
            return false;
        }

        return mVideoRecorder.turnOnFlashLight(enabled);
    }
}
