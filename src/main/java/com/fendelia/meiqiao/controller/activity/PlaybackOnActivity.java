package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.entity.Admin;
import com.fendelia.meiqiao.bean.entity.LiveRoom;
import com.fendelia.meiqiao.bean.entity.MqVideoInfo;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

/**
 * 视频回放播放
 */
public class PlaybackOnActivity extends BaseActivity {

    protected PlayInfoBiz playInfoBiz;
    protected int tabId;

    private PlaybackOnActivity$TopLayer topLayer;
    private PlaybackOnActivity$VideoLayer videoLayer;
    private PlaybackOnActivity$InteractionLayer interactionLayer;

    /**
     * Extra keys here must match the ones receiveData reads. NEW_TASK lets a non-Activity context
     * start this screen.
     */
    public static void startActivity(Context ctx, PlayInfoBiz playInfoBiz, int tabId) {
        Intent intent = new Intent(ctx, PlaybackOnActivity.class);
        intent.putExtra("ext_play_info_biz", playInfoBiz);
        intent.putExtra("ext_tab", tabId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen, and the screen is kept on while a replay plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(0x7f040026);
        // Views must exist before initData binds data into them, so initView runs first.
        initView();
        initData();
    }

    @Override
    protected void initData() {
        // The layers are bound only when data arrived. With no data they stay empty.
        playInfoBiz = receiveData();
        if (playInfoBiz != null) {
            topLayer.bindDataToView();
            videoLayer.bindView();
        }
    }

    @Override
    protected void initView() {
        //顶部栏view布局
        FrameLayout flr_top_plate = (FrameLayout) fv(R.id.flr_top_plate);
        topLayer = new PlaybackOnActivity$TopLayer(this).setup(flr_top_plate);
        // All three layers are set up against the same container view.
        videoLayer = (PlaybackOnActivity$VideoLayer) new PlaybackOnActivity$VideoLayer(this).setup(flr_top_plate);
        interactionLayer = (PlaybackOnActivity$InteractionLayer) new PlaybackOnActivity$InteractionLayer(this).setup(flr_top_plate);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoLayer.destroyMediaSource();
    }

    /**
     * Prefers a ready PlayInfoBiz. Otherwise it builds one from the LiveRoom extra, with the
     * current user as the admin shown in the top bar. tabId is -1 when the extra is absent.
     */
    protected PlayInfoBiz receiveData() {
        Intent intent = getIntent();
        playInfoBiz = (PlayInfoBiz) intent.getSerializableExtra("ext_play_info_biz");
        tabId = intent.getIntExtra("ext_tab", -1);
        if (playInfoBiz != null) {
            return playInfoBiz;
        } else {
            LiveRoom liveRoom = (LiveRoom) intent.getSerializableExtra("ext_live_room");
            User user = UserAccessUtil.access(getApplicationContext());
            Admin admin = new Admin();
            admin.id = user.id;
            admin.gender = user.gender;
            admin.avatar_url = user.avatar_url;
            admin.name = user.nickname;
            admin.desc = user.info;

            MqVideoInfo video_info = new MqVideoInfo();
            video_info.admin = admin;
            video_info.video = liveRoom.video;

            playInfoBiz = new PlayInfoBiz();
            playInfoBiz.video_info = video_info;
            playInfoBiz.interval = liveRoom.interval;
            return playInfoBiz;
        }
    }

    /**
     * 生命周期！尤其注意传递正确的Intent 否则获取的数据可能为空！
     */

    @Override
    protected void onPause() {
        super.onPause();
        if (videoLayer != null) {
            videoLayer.playerPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoLayer != null) {
            videoLayer.playerResume();
        }
    }

}
