/*
 * Shows the end-of-stream summary for a live room: the host's avatar, name and description, the
 * video's duration, like and comment counts, and a share panel set up from the room's share data.
 * The room arrives as an intent extra built by createIntent. onCreate sets the window flags,
 * inflates the layout, then reads the extra, binds the views, attaches the listener and fills the
 * views in that order, because initData needs both the room and the view fields. Tapping the
 * complete button closes the screen.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.ui.ShareLive;
import com.fendelia.meiqiao.utils.ImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveStopActivity extends BaseActivity implements View.OnClickListener {

    private LiveRoom liveRoom;
    private ShareLive mShareLive;

    public static final String LIVE_ROOM = "live_room";
    private CircleImageView mLiveStopAvatar;
    private TextView mLiveStopNickname;
    private TextView mLiveStopIntro;
    private TextView mLiveStopTotalDuration;
    private TextView mLiveStopHits;
    private TextView mLiveStopComment;
    private Button mLiveStopComplete;

    /**
     * The room is stored under LIVE_ROOM and read back by getIntentParams as a Serializable extra
     * with the same key, so both sides must keep using this constant.
     */
    public static Intent createIntent(Context context, LiveRoom liveRoom) {
        Intent intent = new Intent(context, LiveStopActivity.class);
        intent.putExtra(LIVE_ROOM, liveRoom);
        return intent;
    }

    /**
     * liveRoom stays null when there is no intent or no extra under LIVE_ROOM.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            liveRoom = (LiveRoom) intent.getSerializableExtra(LIVE_ROOM);
        }
    }

    @Override
    protected void initData() {
        // Requires getIntentParams and initView to have run; the counts and duration are shown as
        // the preformatted text the Video getters return.
        Admin admin = liveRoom.getAdmin();
        Video video = liveRoom.getVideo();

        // Universal Image Loader fetches the avatar asynchronously, so the view can stay empty or
        // show a placeholder until the image arrives.
        ImageLoader.getInstance().displayImage(admin.getAvatarUrl(), mLiveStopAvatar, ImageOptions.avatarOptions());
        mLiveStopNickname.setText(admin.getName());
        mLiveStopIntro.setText(admin.getDesc());
        mLiveStopTotalDuration.setText(video.getDurationText());
        mLiveStopHits.setText(video.getLikeCountText());
        mLiveStopComment.setText(video.getCommentCountText());

        mShareLive.initShare(liveRoom.getShare());
    }

    protected void initListener() {
        mLiveStopComplete.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mLiveStopAvatar = (CircleImageView) findViewById(R.id.live_stop_avatar);
        mLiveStopNickname = (TextView) findViewById(R.id.live_stop_nickname);
        mLiveStopIntro = (TextView) findViewById(R.id.live_stop_intro);
        mLiveStopTotalDuration = (TextView) findViewById(R.id.live_stop_total_duration);
        mLiveStopHits = (TextView) findViewById(R.id.live_stop_hits);
        mLiveStopComment = (TextView) findViewById(R.id.live_stop_comment);
        mLiveStopComplete = (Button) findViewById(R.id.live_stop_complete);
        mShareLive = (ShareLive) findViewById(R.id.live_stop_share_live);
    }

    /**
     * Only the complete button is registered with this listener, so any other id falls through the
     * switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_stop_complete:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set it to be full screen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The screen is turned on when this window is shown and kept on while it stays visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        setContentView(R.layout.activity_live_stop);
        getIntentParams();
        initView();
        initListener();
        initData();
    }
}
