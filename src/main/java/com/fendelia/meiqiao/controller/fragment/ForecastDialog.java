/*
 * Shows a dialog with the host profile of a LiveRoom, a live countdown to its video's show time,
 * and a share bar. updateData must store the room before onActivityCreated runs. That method finds
 * the views, builds the main-thread Handler, wires ShareLayer to shareLayerListener and then calls
 * bindView, which reads the room. bindView posts handlerRunnable after 30 ms, and updateCutCount
 * reposts it every second until the show time passes; onDestroyView removes any pending post.
 * Picking a platform in the share bar fetches share parameters from the server before sharing.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.lib.dialog.DFBase;
import com.fendelia.lib.dialog.InteractionCallback;
import com.fendelia.lib.third.share.ShareUtils;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.Async.PrepareShareParamApi;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.cooker.holder.ShareLayer;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ForecastDialog<A extends FragmentActivity, CB extends InteractionCallback> extends DFBase<A, CB> {
    CircleImageView civAvatar;
    TextView tvNickname;
    ImageView ivGender;
    TextView tvUserInfo;
    /**
     * Set only through updateData; bindView, updateCutCount and the share request all dereference
     * it, so it must be non-null before onActivityCreated.
     */
    LiveRoom videoInfo;
    ShareLayer shareLayer;
    /* Countdown timer */
    private Handler timerHandler;
    private TextView tvHour, tvMinute, tvSecond;

    private void bindView() {
        ImageLoader.getInstance().displayImage(videoInfo.getAdmin().getAvatarUrl(), civAvatar);
        tvNickname.setText(videoInfo.getAdmin().getName());
        tvUserInfo.setText(videoInfo.getAdmin().getDesc());
        Drawable drawable;
        // A gender of 0 picks the female icon; every other value shows the male icon.
        if (videoInfo.getAdmin().getGender() == 0)
            drawable = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.icon_female);
        else
            drawable = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.icon_male);
        ivGender.setImageDrawable(drawable);
        tvNickname.setText(videoInfo.getAdmin().getName());
        tvUserInfo.setText(videoInfo.getAdmin().getDesc());
        // The first tick is posted 30 ms later rather than run inline; after that updateCutCount
        // schedules the next one itself.
        timerHandler.postDelayed(handlerRunnable, 30);
    }

    private void initView() {
        tvHour = fv(R.id.tvHour);
        tvMinute = fv(R.id.tvMinute);
        tvSecond = fv(R.id.tvSecond);
        civAvatar = fv(R.id.civAvatar);
        tvNickname = fv(R.id.tvNickname);
        ivGender = fv(R.id.ivGender);
        tvUserInfo = fv(R.id.tvUserInfo);
        // Tied to the main looper so handlerRunnable runs on the UI thread, where the TextViews
        // are updated.
        timerHandler = new Handler(Looper.getMainLooper());
    }

    final void updateCutCount() {
        long now = System.currentTimeMillis();
        // getShowtime is multiplied by 1000 to compare it, as seconds, with the millisecond clock.
        long showTime = 1000L * videoInfo.getVideo().getShowtime();
        long cutDown = 0;
        // The next tick is scheduled only while the show time is still ahead. Once now reaches it,
        // cutDown stays 0, the fields show 00 and nothing is posted again.
        if (now < showTime) {
            cutDown = showTime - now;
            timerHandler.postDelayed(handlerRunnable, 1000);
        }
        if (cutDown > 0) {
            // Example: cutDown = 90,061,000 ms is 90,061 s, giving days 1, hours 1, minutes 1,
            // seconds 1. There is no day field, so the whole days are shown as hours: 25.
            long days = (cutDown / 1000) / (60 * 60 * 24);
            long hours = (cutDown / 1000) / (60 * 60) - (days * 24);
            long minutes = (cutDown / 1000) / 60 - (days * 24 * 60) - (hours * 60);
            long seconds = (cutDown / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
            // Total hours including whole days. For cutDown 3,725,000 ms (3,725 s): days 0, hours
            // 1, minutes 2, seconds 5, so the views show 1, 2 and 5.
            String hour = String.valueOf(days * 24 + hours);
            String minute = String.valueOf(minutes);
            String second = String.valueOf(seconds);
            tvHour.setText(hour);
            tvMinute.setText(minute);
            tvSecond.setText(second);
        } else {
            tvHour.setText("00");
            tvMinute.setText("00");
            tvSecond.setText("00");
        }
    }

    ShareLayer.ShareLayerListener shareLayerListener = new ShareLayer.ShareLayerListener() {
        @Override
        public void onPerformShare(final int shareType) {
            // Captured before the request starts so both callbacks use the application context
            // rather than calling getActivity when the response arrives.
            final Context appContext = getActivity().getApplicationContext();
            // Sends 0 and the video id. On success the server's title, detail, URL and picture go
            // to ShareUtils, with the share URL passed twice; on failure a network toast is shown.
            new PrepareShareParamApi(new ApiResult<ShareInfoBiz>() {
                @Override
                public void onFail(ApiBiz biz) {
                    ToastUtils.showShort(appContext, R.string.please_connect_network_please);
                }

                @Override
                public void onSuccess(ShareInfoBiz biz) {
                    ShareUtils.onShare(appContext, shareType, biz.getTitle(), biz.getDetail(),
                            biz.getShareUrl(), biz.getPicUrl(), biz.getShareUrl(), null);
                }
            }, 0, videoInfo.getVideo().getId()).execute();
        }
    };
    private Runnable handlerRunnable = new Runnable() {
        public void run() {
            updateCutCount();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_forecast, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        shareLayer = new ShareLayer();
        shareLayer.setup(fv(R.id.stvShareLayer), shareLayerListener);
        bindView();
    }

    @Override
    public void onDestroyView() {
        // Null if the view is destroyed before initView ran; otherwise the pending tick is removed
        // so it no longer updates this dialog's views.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(handlerRunnable);
        }
        super.onDestroyView();
    }

    protected abstract void onShareClick(int platformId);

    public void updateData(LiveRoom videoInfo) {
        this.videoInfo = videoInfo;
    }
}
