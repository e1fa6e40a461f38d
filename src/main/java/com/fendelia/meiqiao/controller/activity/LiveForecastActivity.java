/*
 * Shows a countdown screen for a scheduled live broadcast, with the host's profile, a reserve
 * button and four share buttons. createIntent packs a LiveRoom and a list position; onCreate reads
 * them back, binds views, wires clicks and then fills the screen. The countdown runs on a
 * main-thread Handler that re-posts itself each second until the start time, and onDestroy cancels
 * it. A successful reservation posts a ReservedStatus carrying the position on EventBus. Share
 * info comes from the LiveRoom, or is fetched once on the first tap and cached.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.eventbus.ReservedStatus;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.ImageOptions;
import com.fendelia.meiqiao.utils.ShareUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * A single listener serves all six buttons, and onClick tells them apart by view id.
 */
public class LiveForecastActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the extra keys written by createIntent and read by getIntentParams, so both sides
     * must use the same constants.
     */
    public static final String LIVE_ROOM = "live_room";
    public final static String PODITION = "position";

    private Button mClose;

    private TextView mDistanceLive;

    private LinearLayout mTimeLayout;

    private TextView mTimeLabel;

    private TextView mDay;

    private TextView mDayLabel;

    private TextView mHour;

    private TextView mMinute;

    private TextView mSecond;

    private CircleImageView mAvatar;

    private TextView mNickname;

    private TextView mDesc;

    private ImageButton mLiveShareWechat;

    private ImageButton mLiveShareMoments;

    private ImageButton mLiveShareQzone;

    private ImageButton mLiveShareWeibo;

    private Button mReserved;

    /**
     * Bound to the main looper so that updateCutCount can touch views; it is created in initView,
     * which must run before initData posts to it.
     */
    private Handler timerHandler;

    /**
     * Set while a share-info request is in flight, so repeat taps are dropped rather than queued;
     * both callbacks clear it.
     */
    private boolean isShareClick;

    private LiveRoom liveRoom;

    /**
     * Seeded from the LiveRoom in initData; if that is null, it is filled by the first successful
     * share-info response and reused after that.
     */
    private Share mShare;

    /**
     * Holds -1 when the intent carries no position extra; it is only passed through in the
     * ReservedStatus event.
     */
    private int position;

    /**
     * The LiveRoom travels as a Serializable extra, matching the getSerializableExtra read on the
     * other side.
     */
    public static Intent createIntent(Context context, LiveRoom liveRoom, int position) {
        Intent intent = new Intent(context, LiveForecastActivity.class);
        intent.putExtra(LIVE_ROOM, liveRoom);
        intent.putExtra(PODITION, position);
        return intent;
    }

    /**
     * If there is no intent, liveRoom stays null, and initData then neither fills the views nor
     * starts the timer.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            liveRoom = (LiveRoom) intent.getSerializableExtra(LIVE_ROOM);
            position = intent.getIntExtra(PODITION, -1);
        }
    }

    /**
     * A value of 1 means the user has already reserved; any other value shows the prompt and the
     * reserve button instead.
     */
    private void refreshRevservedStatus(int isReserved) {
        if (isReserved == 1) {
            mDistanceLive.setText("预约成功");
            mReserved.setVisibility(View.GONE);
            mTimeLabel.setVisibility(View.VISIBLE);
        } else {
            mDistanceLive.setText("距离开播");
            mReserved.setVisibility(View.VISIBLE);
            mTimeLabel.setVisibility(View.GONE);
        }
    }

    /**
     * A signed-out user is sent to sign-in, and no reservation is attempted or retried afterwards.
     */
    private void reserved() {
        if (UserAccessUtil.isSignIn(this)){
            // Disabling the button blocks duplicate reservation requests; both the response and
            // error paths enable it again.
            mReserved.setEnabled(false);
            requestData(ClientApi.liveReserved(liveRoom.getVideo().getId(),
                    new Response.Listener<BaseBiz>() {
                        @Override
                        public void onResponse(BaseBiz response) {
                            // A status of 0 counts as success, and any other status shows the
                            // server's msg.
                            if (response.status == 0) {
                                refreshRevservedStatus(1);
                                EventBus.getDefault().post(new ReservedStatus(1, position));
                                showMsg("预约成功");
                            } else {
                                showMsg(response.msg);
                            }
                            mReserved.setEnabled(true);
                        }
                    }, new OnErrorListener() {
                @Override
                public void onError(String errorString) {
                    showMsg(errorString);
                    mReserved.setEnabled(true);
                }
            }));
        }else {
            startActivity(SignInActivity.createIntent(this));
        }

    }

    /**
     * Channel codes come from onClick: 3 for wechat, 4 for moments, 2 for qzone and 5 for weibo.
     */
    private void share(int distribution) {
        if (mShare != null) {
            share(mShare, distribution);
        } else {
            if (!isShareClick) {
                isShareClick = true;
                requestData(ClientApi.getShareInfo(liveRoom.getVideo().getId(),
                        new Response.Listener<ShareInfoBiz>() {
                            @Override
                            public void onResponse(ShareInfoBiz response) {
                                if (response.status == 0) {
                                    mShare = new Share();
                                    mShare.setDetail(response.getDetail());
                                    mShare.setPicUrl(response.getPicUrl());
                                    mShare.setShareUrl(response.getShareUrl());
                                    mShare.setTitle(response.getTitle());
                                    // The callback captures distribution, so the share goes to the
                                    // channel of the tap that started the request.
                                    share(mShare, distribution);
                                } else {
                                    showMsg(response.msg);
                                }
                                isShareClick = false;
                            }
                        }, new OnErrorListener() {
                    @Override
                    public void onError(String errorString) {
                        showMsg(errorString);
                        isShareClick = false;
                    }
                }));
            }
        }
    }

    /**
     * A new ShareUtil is built for every share, and no instance is kept.
     */
    private void share(Share shareBiz, int distribution){
        ShareUtil shareUtil = new ShareUtil(this);
        shareUtil.share(shareBiz, distribution);
    }

    @Override
    protected void initView() {
        mClose = findViewById(R.id.live_forecast_close);
        mDistanceLive = findViewById(R.id.live_forecast_distance_live);
        mTimeLayout = findViewById(R.id.live_forecast_time_layout);
        mTimeLabel = findViewById(R.id.live_forecast_time_label);
        mDay = findViewById(R.id.live_forecast_day);
        mDayLabel = findViewById(R.id.live_forecast_day_label);
        mHour = findViewById(R.id.live_forecast_hour);
        mMinute = findViewById(R.id.live_forecast_minute);
        mSecond = findViewById(R.id.live_forecast_second);
        mAvatar = findViewById(R.id.live_forecast_avatar);
        mNickname = findViewById(R.id.live_forecast_nickname);
        mDesc = findViewById(R.id.live_forecast_desc);
        mLiveShareWechat = findViewById(R.id.live_share_wechat);
        mLiveShareMoments = findViewById(R.id.live_share_moments);
        mLiveShareQzone = findViewById(R.id.live_share_qzone);
        mLiveShareWeibo = findViewById(R.id.live_share_weibo);
        mReserved = findViewById(R.id.live_forecast_reserved);
        timerHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void initData() {
        if (liveRoom != null) {
            Video video = liveRoom.getVideo();
            Admin admin = liveRoom.getAdmin();
            // This may be null, in which case share(int) fetches the info on demand.
            mShare = liveRoom.getShare();

            ImageLoader.getInstance().displayImage(admin.getAvatarUrl(),
                    mAvatar, ImageOptions.avatarOptions());
            mNickname.setText(admin.getName());
            mDesc.setText(admin.getDesc());
            refreshRevservedStatus(video.getIsReserved());
            // The first tick runs after 30 ms; updateCutCount then re-posts itself every 1000 ms.
            timerHandler.postDelayed(handlerRunnable, 30);
        }
    }

    /**
     * onCreate calls this after initView, because it attaches listeners to the views bound there.
     */
    protected void initListener() {
        mClose.setOnClickListener(this);
        mLiveShareWechat.setOnClickListener(this);
        mLiveShareMoments.setOnClickListener(this);
        mLiveShareQzone.setOnClickListener(this);
        mLiveShareWeibo.setOnClickListener(this);
        mReserved.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_forecast_close:
                finish();
                break;
            case R.id.live_share_wechat:
                share(3);
                break;
            case R.id.live_share_moments:
                share(4);
                break;
            case R.id.live_share_qzone:
                share(2);
                break;
            case R.id.live_share_weibo:
                share(5);
                break;
            case R.id.live_forecast_reserved:
                reserved();
                break;
        }
    }

    /**
     * The same Runnable instance is used for postDelayed and removeCallbacks, which lets onDestroy
     * cancel the pending tick.
     */
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            updateCutCount();
        }
    };

    // Shows the time left until the show starts, rescheduling itself every second until then
    private void updateCutCount() {
        Video video = liveRoom.getVideo();
        long millisecond = System.currentTimeMillis();
        // Showtime is in seconds and is scaled to milliseconds to compare with the current time.
        long liveTime = video.getShowtime() * 1000L;
        long distance = 0;
        // It re-posts only while the start is still ahead; once the start is reached, the chain
        // stops and the else branch leaves zeros showing.
        if (millisecond < liveTime) {
            distance = liveTime - millisecond;
            timerHandler.postDelayed(handlerRunnable, 1000);
        }

        if (distance > 0) {
            // Each unit subtracts the larger units already counted. For example, distance
            // 90,061,000 ms gives day 1, hour 25−24=1, min 1501−1440−60=1 and second
            // 90061−86400−3600−60=1.
            long day = distance / (24 * 60 * 60 * 1000);
            long hour = distance / (60 * 60 * 1000) - day * 24;
            long min = distance / (60 * 1000) - day * 24 * 60 - hour * 60;
            long second = distance / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;

            // These values are plain numbers with no zero padding, so five minutes shows as "5".
            String dayText = String.valueOf(day);
            String hourText = String.valueOf(hour);
            String minText = String.valueOf(min);
            String secondText = String.valueOf(second);
            // Below one full day, the day number and its label are hidden, leaving only hours,
            // minutes and seconds.
            if (day > 0) {
                mDay.setVisibility(View.VISIBLE);
                mDayLabel.setVisibility(View.VISIBLE);
                mDay.setText(dayText);
            } else {
                mDay.setVisibility(View.GONE);
                mDayLabel.setVisibility(View.GONE);
            }

            mHour.setText(hourText);
            mMinute.setText(minText);
            mSecond.setText(secondText);
        } else {
            mDay.setVisibility(View.GONE);
            mDayLabel.setVisibility(View.GONE);
            mHour.setText("00");
            mMinute.setText("00");
            mSecond.setText("00");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_forecast);
        // The window is full width but only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The order matters: liveRoom must be read before initData uses it, and the views and
        // handler must exist before listeners or the timer use them.
        getIntentParams();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the Runnable from updating views after the activity is
        // destroyed.
        timerHandler.removeCallbacks(handlerRunnable);
        super.onDestroy();
    }
}
