package com.fendelia.meiqiao.controller.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.base.vh.LayerHolder;
import com.fendelia.lib.base.vh.LayerListener;
import com.fendelia.lib.utils.DensityUtil;
import com.fendelia.meiqiao.bean.api.Async.PrepareShareParamApi;
import com.fendelia.meiqiao.bean.entity.MqVideoInfo;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Top bar with the admin's avatar, name and description, plus the close and share buttons. It can
 * only be bound after playInfoBiz is set.
 */
class PlaybackOnActivity$TopLayer extends LayerHolder<LayerListener>
{

    CircleImageView civActorIcon;
    LinearLayout llActorInfo;
    RelativeLayout rlActor;
    TextView tvActorName;
    TextView tvTitleOrIntroduction;
    final PlaybackOnActivity activity;

    /**
     * Collapses the actor area to a transparent 50x50 dp square. The name block becomes INVISIBLE
     * (4), not GONE.
     */
    private void hideActorInfo()
    {
        llActorInfo.setVisibility(4);
        ViewGroup.LayoutParams lp = rlActor.getLayoutParams();
        lp.width = DensityUtil.dp2px(activity.getApplicationContext(), 50F);
        lp.height = DensityUtil.dp2px(activity.getApplicationContext(), 50F);
        rlActor.setLayoutParams(lp);
        rlActor.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Expands the actor area to 160x50 dp and makes the name block VISIBLE (0). Both sizes go
     * through dp2px, so they scale with screen density.
     */
    private void showActorInfo()
    {
        llActorInfo.setVisibility(0);
        ViewGroup.LayoutParams lp = rlActor.getLayoutParams();
        lp.width = DensityUtil.dp2px(activity.getApplicationContext(), 160F);
        lp.height = DensityUtil.dp2px(activity.getApplicationContext(), 50F);
        rlActor.setLayoutParams(lp);
        rlActor.setBackgroundResource(0x7f020091);
    }

    /**
     * Needs video_info.admin to be non-null. The fallback in receiveData always fills it.
     */
    public void bindDataToView()
    {
        MqVideoInfo videoInfo = activity.playInfoBiz.video_info;
        ImageLoader.getInstance().displayImage(videoInfo.admin.avatar_url, civActorIcon);
        tvActorName.setText(videoInfo.admin.name);
        tvTitleOrIntroduction.setText(videoInfo.admin.desc);
    }

    /**
     * liveId is the video id. The result is handled by TopLayer$4.
     */
    public void getShareParam(int liveId)
    {
        (new PrepareShareParamApi(new PlaybackOnActivity$TopLayer$4(this), 0, liveId)).execute();
    }

    @Override
    protected void initEvent()
    {
        rlActor.setOnClickListener(new PlaybackOnActivity$TopLayer$1(this));
        ibClose.setOnClickListener(new PlaybackOnActivity$TopLayer$2(this));
        ibShare.setOnClickListener(new PlaybackOnActivity$TopLayer$3(this));
    }

    @Override
    protected void initView()
    {
        ibClose = (ImageButton)fv(0x7f0d0098);
        ibShare = (ImageButton)fv(0x7f0d0099);
        civActorIcon = (CircleImageView)fv(0x7f0d0094);
        rlActor = (RelativeLayout)fv(0x7f0d0093);
        llActorInfo = (LinearLayout)fv(0x7f0d0095);
        tvActorName = (TextView)fv(0x7f0d0096);
        tvTitleOrIntroduction = (TextView)fv(0x7f0d0097);
    }

    /**
     * Overridden only to narrow the return type, so the caller needs no cast. VideoLayer and
     * InteractionLayer are cast instead.
     */
    @Override
    public PlaybackOnActivity$TopLayer setup(View view)
    {
        super.setup(view);
        return this;
    }

    ImageButton ibClose;
    ImageButton ibShare;

    PlaybackOnActivity$TopLayer(PlaybackOnActivity activity)
    {
        this.activity = activity;
    }
}
