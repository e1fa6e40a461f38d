/*
 * Decodes H.264 frames with a hardware MediaCodec that renders straight onto a given Surface,
 * doing all codec work on a dedicated HandlerThread. decodeVideoFrame posts each frame to that
 * thread, where it joins mListBuffer, and doDecode feeds at most one queued frame and polls once
 * for output. Output events send Android broadcasts and TXRtmpApi reports for the first frame,
 * size changes and playback stalls. The codec is created lazily by a posted task, and
 * releaseDecoder stops the codec and quits the thread, so later posts never run.
 */
package com.tencent.rtmp.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.TXRtmpApi;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class TXHWVideoDecoder {
    private static final String TAG = "TXHWVideoDecoder";

    /**
     * Broadcast actions; the size-change intent carries "width" and "height" int extras.
     */
    public static final String ON_FIRST_VIDEO_FRAME = "com.tencent.rtmp.video.TXHWVideoDecoder.OnFirstVideoFrame";
    public static final String ON_VIDEO_SIZE_CHANGE = "com.tencent.rtmp.video.TXHWVideoDecoder.OnVideoSizeChange";

    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    /**
     * Assigned only on the handler thread, and null until the posted init task succeeds.
     */
    MediaCodec mDecoder = null;
    String     mMimeType = "video/avc";

    /**
     * Seeded by the constructor and replaced when the codec reports a different visible size.
     */
    int  mVideoWidth = 0;
    int  mVideoHeight = 0;

    /**
     * Wall-clock ms of the last rendered frame; 0 means no frame since start or release, which
     * triggers the first-frame events.
     */
    long mTSLastVideoFrame = 0;
    /**
     * Time of the last stall warning, used to space warnings at least 2000 ms apart.
     */
    private long mTSVideoLagWarning = 0;
    /**
     * Ensures the resolution is reported once, even when the codec's size equals the constructor
     * size and no change is broadcast.
     */
    boolean mNotifyVideoResolution = true;

    boolean mRecvKeyFrame = false;

    /**
     * Gap in ms between rendered frames above which a stall is reported.
     */
    final static private long MAX_DEC_INTERVAL = 1000;

    private Context mContext        = null;
    Surface         mOutputSurface  = null;

    private HandlerThread mThread     = null;
    private Handler       mHandler     = null;

    /**
     * FIFO of pending frames, touched only by runnables on the handler thread.
     */
    ArrayList<byte[]> mListBuffer = new ArrayList<byte[]>();

    /**
     * Each call queues at most one frame and polls at most one output. A frame that finds no free
     * input buffer stays at the head, so the list grows while the codec lags.
     */
    final void doDecode() {
        if (mDecoder == null) {
            TXLog.e(TAG, "null decoder");
            return;
        }

        if (mListBuffer.isEmpty()) {
            TXLog.e(TAG, "empty buffer list");
            return ;
        }

        byte[] buffer = mListBuffer.get(0);
        // Empty entries are dropped so they cannot block the head of the queue.
        if (buffer == null || buffer.length == 0) {
            TXLog.e(TAG, "empty buffer");
            mListBuffer.remove(0);
            return ;
        }

        ByteBuffer[] inputBuffers = mDecoder.getInputBuffers();
        if (inputBuffers == null || inputBuffers.length == 0) {
            TXLog.e(TAG, "getInputBuffers failed");
            return;
        }

        // Waits up to 10000 µs (10 ms). The presentation time is taken from System.nanoTime in µs,
        // not from the stream's dts.
        int inputBufferIndex = mDecoder.dequeueInputBuffer(10000);
        if (inputBufferIndex >= 0) {
            inputBuffers[inputBufferIndex].put(buffer);
            mDecoder.queueInputBuffer(inputBufferIndex, 0, buffer.length, System.nanoTime() / 1000, 0);
            // Removed only after a successful queue, so a failed dequeue retries the same frame on
            // the next call.
            mListBuffer.remove(0);
        } else {
            TXLog.e(TAG, "input buffer not available, dequeueInputBuffer failed");
        }

        // 查询从inputBuffer送进去的slice的解码情况（解码器输出后，可以把解码后的视频帧给显示到outputSurface上）
        // 查询过程会阻塞等待，等待解码完成或超时
        int outputBufferIndex = mDecoder.dequeueOutputBuffer(mBufferInfo, 10000);
        if ( outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            // no output available yet
            TXLog.d(TAG, "no output from decoder available");
        } else if ( outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            TXLog.d(TAG, "decoder output buffers changed");
        } else if ( outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // should happen before receiving buffers, and should only happen once
            MediaFormat newFormat = mDecoder.getOutputFormat();
            TXLog.d(TAG, "decoder output format changed: " + newFormat);

            // The visible size comes from the crop rectangle when present, which includes both
            // ends, capped by the coded size. For example, a crop of 0..1919 by 0..1079 in a
            // 1920x1088 buffer gives 1920x1080. Without a crop rectangle the coded size is used.
            int new_width = newFormat.getInteger("width");
            int new_height = newFormat.getInteger("height");
            if (newFormat.containsKey("crop-left") && newFormat.containsKey("crop-right")
                    && newFormat.containsKey("crop-top") && newFormat.containsKey("crop-bottom")) {
                new_width = Math.min(Math.abs(newFormat.getInteger("crop-right") - newFormat.getInteger("crop-left")) + 1, new_width);
                new_height = Math.min(Math.abs(newFormat.getInteger("crop-bottom") - newFormat.getInteger("crop-top")) + 1, new_height);
            }

            // Example: the constructor gives 1920x1080 and the format also gives 1920x1080, so
            // nothing is broadcast, and the else branch reports the size once through
            // notifyVideoResolution.
            if (new_width != mVideoWidth || new_height != mVideoHeight) {
                Intent intent = new Intent(ON_VIDEO_SIZE_CHANGE);
                intent.putExtra("width", new_width);
                intent.putExtra("height", new_height);
                mContext.sendBroadcast(intent);
                mVideoWidth = new_width;
                mVideoHeight = new_height;

                TXRtmpApi.notifyVideoResolution(new_width, new_height);
            } else if(mNotifyVideoResolution == true) {
                mNotifyVideoResolution = false;
                TXRtmpApi.notifyVideoResolution(new_width, new_height);
            }

        } else if (outputBufferIndex >= 0) {
            // Renders to the surface only when the buffer holds data; a zero-size buffer is
            // released without drawing.
            mDecoder.releaseOutputBuffer(outputBufferIndex, mBufferInfo.size != 0);

            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                TXLog.d(TAG, "output EOS");
            }

            if (mTSLastVideoFrame == 0) {
                Intent intent = new Intent(ON_FIRST_VIDEO_FRAME);
                mContext.sendBroadcast(intent);
                TXRtmpApi.reportDecodeFirstIFrameEvt();
                TXRtmpApi.reportVideoStreamBeginEvt();

                if(mNotifyVideoResolution == true) {
                    mNotifyVideoResolution = false;
                    TXRtmpApi.notifyVideoResolution(mVideoWidth, mVideoHeight);
                }
            }

            long now = System.currentTimeMillis();
            // Example: last frame at 5000, now 6300, so the gap is 1300 > 1000. If the last
            // warning was at 4000, then 6300 > 6000, so the warning fires and mTSVideoLagWarning
            // becomes 6300. A stall noticed at 7500 is then skipped until now exceeds 8300.
            if (mTSLastVideoFrame > 0 && now > mTSLastVideoFrame + MAX_DEC_INTERVAL
                    && now > mTSVideoLagWarning + 2000) {
                TXLog.e(TAG, "frame interval[" + (now - mTSLastVideoFrame) + "] > 1000");
                Bundle bar = new Bundle();
                int playableTimeMS = (int)(now - mTSLastVideoFrame);
                bar.putString("EVT_DESCRIPTION", "step3\uff1a\u5f53\u524d\u89c6\u9891\u64ad\u653e\u51fa\u73b0\u5361\u987f" + (now - mTSLastVideoFrame) + "ms");
                TXRtmpApi.onPushEvent(2105, bar);
                mTSVideoLagWarning = now;
                TXRtmpApi.reportVideoStreamBlockEvt(playableTimeMS);
            }
            // Updated for every rendered frame, so the gap measures time between consecutive
            // outputs.
            mTSLastVideoFrame = now;

        } else {
            // unexpected result from decoder.dequeueOutputBuffer
            TXLog.e(TAG, "unexpected result from decoder.dequeueOutputBuffer: " + outputBufferIndex);
        }

    }

    /**
     * Returns before the codec exists, because initDecoder only posts its work. Exceptions are
     * printed and swallowed.
     */
    public TXHWVideoDecoder(Context ctx, Surface surface, int width, int height) {
        try {
            mContext = ctx;
            mOutputSurface = surface;
            mVideoWidth = width;
            mVideoHeight = height;

            mThread = new HandlerThread("TXHWVideoDecoder");
            mThread.start();
            mHandler = new Handler(mThread.getLooper());

            initDecoder();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if a decoder already exists or the surface is null. On failure, the partly
     * built codec is released and mDecoder stays null, so the next decodeVideoFrame posts another
     * attempt.
     */
    private void initDecoder() {
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                try {
                    TXLog.i(TAG, "prepareDecoder runs");
                    if (mDecoder != null) {
                        return;
                    }

                    if (null != mOutputSurface) {
                        MediaCodec decoder = null;
                        try {
                            MediaFormat format = MediaFormat.createVideoFormat(mMimeType, 368, 736);
                            if (format != null) {
                                decoder = MediaCodec.createDecoderByType(mMimeType);
                                decoder.configure(format, mOutputSurface, null, 0);
                                decoder.start();
                                mDecoder = decoder;
                                TXLog.d(TAG, "mDecoder started");
                            }

                        } catch (Exception e) {
                            TXLog.e(TAG, "prepareDecoder exception: ", e);
                            if (decoder != null) {
                                decoder.release();
                            }
                        }
                    }

                } catch (Exception e) {
                    TXLog.e(TAG, "prepareDecoder exception: ", e);
                }
            }
        });
    }

    /**
     * The init task is posted before the frame task, and the Handler runs posts in order, so the
     * codec is tried before that frame is queued. mDecoder is read here from the caller's thread.
     */
    public void decodeVideoFrame(byte[] buffer, int videoId, int frameType, int codecType, int codecId, long dts) {
        if (mDecoder == null) {
            initDecoder();
        }
        mHandler.post(new Runnable() {
            private byte[] mBuffer;
            private int mVideoId;

            // Captures the buffer reference and id in the anonymous Runnable, since it cannot take
            // constructor arguments.
            public Runnable init(int videoId, byte[] buffer) {
                mVideoId = videoId;
                mBuffer = buffer;
                return this;
            }

            @Override
            public void run() {
                mListBuffer.add(mBuffer);
                doDecode();    // 立即去解码，解码速度会更快
            }
        }.init(videoId, buffer));
    }

    /**
     * Sends the first-frame broadcast and reports again without touching decoder state or
     * mTSLastVideoFrame.
     */
    public void refreshDecodeInfo() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(ON_FIRST_VIDEO_FRAME);
                mContext.sendBroadcast(intent);
                TXRtmpApi.reportDecodeFirstIFrameEvt();
                TXRtmpApi.reportVideoStreamBeginEvt();
            }
        });
    }

    /**
     * Runs after every task posted before it, so queued frames are decoded or cleared first.
     * Resetting mTSLastVideoFrame and the list leaves no stale state.
     */
    public void releaseDecoder() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDecoder != null) {
                    TXLog.i(TAG, "mDecoder stopping");

                    mRecvKeyFrame = false;
                    mTSLastVideoFrame = 0;
                    mListBuffer.clear();
                    mDecoder.stop();
                    mDecoder.release();
                    mDecoder = null;
                }
                // Quits even if no decoder was ever created; after this, posts to mHandler are
                // dropped.
                mThread.quit();

            }
        });
   }

}
