/*
 * Plays an FLV stream over the player base class, driving network work on a dedicated handler
 * thread. Construction registers the player with TXRtmpApi; the connect notification creates the
 * thread and handler and posts an initial seek to position 0. Public controls (pause, resume,
 * seek, stop) and the reconnect helpers only post messages to that handler, so each is a no-op
 * until the notification arrives and again after stop. Reconnects spend a per-start budget, wait a
 * configurable number of seconds between tries, and report an event for each retry and a final one
 * when the budget is used up.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.player.TXMediaPlayer;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class TXFlvPlayer extends TXMediaPlayer implements TXRtmpApi.ITXFLVConnectListener {
    private static final String TAG = "TXFlvPlayer";

    private static final int VOD_SEEK_READY       = 6101;
    private static final int VOD_CACHE_FULL_TO_PAUSE = 6102;
    private static final int VOD_CACHE_EMPTY_TO_RESUME = 6103;

    /**
     * An FLV file header is 9 bytes long per the FLV format.
     */
    private final int FLV_HEAD_SIZE = 9;
    private final int MAX_FRAME_SIZE = 1024 * 1024;

    /**
     * Message codes posted to mFlvHandler by seek, pause, stop, resume, connectFrom and
     * asyncReconnect.
     */
    private final int MSG_CONNECT    = 100;
    private final int MSG_RECV_DATA  = 101;
    private final int MSG_DISCONNECT = 102;
    private final int MSG_RECONNECT  = 103;
    private final int MSG_SEEK       = 104;
    private final int MSG_RESUME     = 105;

    private final int CONNECT_TIMEOUT       = 8000;
    private final int READ_STREAM_SIZE      = 1388;
    /**
     * setConnectRetryCount accepts 1 to 10 and falls back to 3 outside that range.
     */
    private final int MAX_CONNECT_RETRY_COUNT = 10;
    private final int DEFAULT_CONNECT_RETRY_COUNT = 3;
    private final int MIN_CONNECT_RETRY_COUNT = 1;
    private final int MAX_CONNECT_RETRY_INTERVAL_S = 30; //最长挂起重试间隔
    private final int MIN_CONNECT_RETRY_INTERVAL_S = 3;  //最短挂起重试间隔

    /**
     * Created lazily in startInternal and cleared in stop; every method that posts to mFlvHandler
     * checks it for null first.
     */
    private HandlerThread mFlvThread  = null;
    Handler mFlvHandler = null;

    InputStream       mInputStream = null;
    HttpURLConnection mConnection  = null;
    byte[]            mPacketBytes = null;
    boolean           mRecvData    = false;

    //重连次数, 默认3次
    int mConnectRetryCount = DEFAULT_CONNECT_RETRY_COUNT;
    /**
     * This initializer runs after mConnectRetryCount is assigned, so it starts at 3; start()
     * refills it, so a new retry count takes effect on the next start.
     */
    int mConnectRetryLeftCount = mConnectRetryCount;
    /**
     * Kept in seconds; asyncReconnect multiplies by 1000 to get a delay in milliseconds.
     */
    private int mConnectRetryInterval = MIN_CONNECT_RETRY_INTERVAL_S;


    public TXFlvPlayer(Context context) {
        super(context);
        TXRtmpApi.setTXFlvConnectListener(this);
    }

    /**
     * With the default interval of 3, MSG_RECONNECT is handled 3000 ms later; nothing is queued
     * once stop has cleared the handler.
     */
    final void asyncReconnect() {
        if (mFlvHandler != null) {
            mFlvHandler.sendEmptyMessageDelayed(MSG_RECONNECT, mConnectRetryInterval * 1000);
        }
    }

    /**
     * Drops the current stream and closes the connection before posting, so the next connection
     * starts fresh; time travels in arg1 as the start position.
     */
    final void connectFrom(int time) {
        mInputStream = null;

        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }

        TXRtmpApi.setLoadFinished(false);

        Message msg = new Message();
        msg.what = MSG_CONNECT;
        msg.arg1 = time;
        if (mFlvHandler != null) {
            mFlvHandler.sendMessage(msg);
        }
    }

    /**
     * Each call spends one retry: with a budget of 3, three calls reconnect and the fourth gives
     * up. Play type 2 seeks to -1 and type 1 to 0; any other type posts nothing but still uses up
     * a retry.
     */
    final void reconnect() {

        if ( mConnectRetryLeftCount > 0) {
            if (mPlayType == 2){
                seek(-1);
            }
            else if(mPlayType == 1) {
                seek(0);
            }

            mConnectRetryLeftCount--;

            Log.w(TAG, "flv play reconnect " + mConnectRetryLeftCount);
            Bundle bundle = new Bundle();
            bundle.putString("EVT_DESCRIPTION", "step1：网络断连, 已启动自动重连!");
            TXRtmpApi.onPushEvent(2103, bundle);
        } else {
            // Giving up closes the connection but leaves the thread running; stopConnect only
            // reports event -2301.
            mInputStream = null;
            if (mConnection != null) {
                mConnection.disconnect();
            }
            stopConnect("网络断连, 且经多次抢救无效, 可以放弃治疗!");
        }
    }

    /**
     * The thread must be started before the handler, because the handler is built on the thread's
     * looper.
     */
    private void startInternal() {

        if (mFlvThread == null) {
            Log.d(TAG, "FlvThread start");
            mFlvThread = new HandlerThread("FlvThread");
            mFlvThread.start();
        }

        if (mFlvHandler == null) {
            Log.d(TAG, "FlvHandler start");
            mFlvHandler = new b(this, mFlvThread.getLooper());
        }
         seek(0);
    }

    final void stopConnect(String reason) {
        Log.w(TAG, "flv play final stop");
        Bundle bundle = new Bundle();
        bundle.putString("EVT_DESCRIPTION", "step1：" + reason);
        TXRtmpApi.onPushEvent(-2301, bundle);
    }


    @Override
    public void onRecvConnectNofity() {
        startInternal();
    }

    @Override
    public void onPlayEvent(final int event, final Bundle param) {
        // Reposts onto mNotifyHandler so listeners receive the event on that handler's thread, not
        // the caller's.
        mNotifyHandler.post(new a(this, event, param));
    }
    
    @Override
    public void pause() {
        TXRtmpApi.pause();
        if (mFlvHandler != null) {
            Log.w(TAG, "flv play pause");
            mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }
    
    @Override
    public void resume() {
        TXRtmpApi.resume();
        if (mFlvHandler != null) {
            Log.w(TAG, "flv play resume");
            mFlvHandler.sendEmptyMessage(MSG_RESUME);
        }
    }

    @Override
    public void seek(long time) {
        if (mFlvHandler != null) {
            Log.d(TAG, "flv play seek");
            Message msg = new Message();
            msg.what = MSG_SEEK;
            // The cast keeps only the low 32 bits of the position, so the -1 passed by reconnect
            // arrives unchanged.
            msg.arg1 = (int)time;
            mFlvHandler.sendMessage(msg);
        }
    }

    public void setConnectRetryCount(int count) {
        // For example, 5 is stored as given, while 0 or 11 become 3.
        if ((count <= MAX_CONNECT_RETRY_COUNT) && (count >= MIN_CONNECT_RETRY_COUNT) ) {
            mConnectRetryCount = count;
        } else {
            //out of range, using default
            mConnectRetryCount = DEFAULT_CONNECT_RETRY_COUNT;
            Log.e(TAG, "rtmpsdk flv set ConnectRetryCount out of range! set cout is " + count);
        }
    }

    public void setConnectRetryInterval(int interval) {
        // Out-of-range values fall back to the minimum, not the default: 45 becomes 3, while 10 is
        // kept.
        if ((interval <= MAX_CONNECT_RETRY_INTERVAL_S) && (interval >= MIN_CONNECT_RETRY_INTERVAL_S) ) {
            mConnectRetryInterval = interval;
        } else {
            //out of range, using default
            mConnectRetryInterval = MIN_CONNECT_RETRY_INTERVAL_S;
            Log.e(TAG, "rtmpsdk flv set ConnectRetryInterval out of range! set interval is " + interval);
        }
    }

    @Override
    public int start(String url) {
        int ret = -1;
        // ".flv" may appear anywhere in the url, so a query string after it still passes.
        if (!TextUtils.isEmpty(url) && url.contains(".flv")) {
            // Only play types 1 and 2 are accepted; the method returns 0 on success and -1
            // otherwise. It does not create the thread, which waits for onRecvConnectNofity.
            if (mPlayType == 1 || mPlayType == 2) {
                Log.d(TAG, "flv play start play");
                super.start(url);
                mConnectRetryLeftCount = mConnectRetryCount;
                mPlayUrl = url;
                ret = 0;
            } else {
                Log.d(TAG, "flv play type  is invalid : " + mPlayType);
            }
        } else {
            Log.d(TAG, "flv url is invalid :" + url);
        }
        return ret;
    }

    @Override
    public void stop() {
        super.stop();
        Log.d(TAG, "flv play stop play");

        if (mFlvHandler != null) {
            // Pending seeks and delayed reconnects are removed first, so only the disconnect is
            // left to run; clearing the field turns later controls into no-ops.
            mFlvHandler.removeCallbacksAndMessages(null);
            mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
            mFlvHandler = null;
        }

        //停止重试
        mConnectRetryLeftCount = 0;

        if (mFlvThread != null) {
            // Quits after the queued MSG_DISCONNECT is handled (quitSafely needs API 18, minSdk is 16).
            final HandlerThread thread = mFlvThread;
            new Handler(thread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    thread.quit();
                }
            });
            mFlvThread = null;
        }
    }

}
