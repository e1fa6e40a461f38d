/*
 * Hosts the shared screen for playing or publishing a live video. Its views are split into holder
 * objects for the video layer, the top control layer and the interaction layer; each holder keeps
 * this activity and is wired up through its setup method. onCreate makes the window fullscreen and
 * keeps the screen on, inflates the play layout, sets up the top holder and then the video holder,
 * and only after that runs initView and initData. The holders call back into hook methods here,
 * such as onChangeFaceBeauty, switchCamera and onCloseClick, and read shared state such as
 * playInfoBiz and isLiveOn.
 */
package com.fendelia.meiqiao.controller.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.base.activity.BaseActivity.BaseApiResult;
import com.fendelia.lib.dialog.InteractionCallback;
import com.fendelia.lib.third.share.ShareUtils;
import com.fendelia.lib.utils.DensityUtil;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.Async.PrepareShareParamApi;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.controller.fragment.InteractionFragment;

import android.support.v4.app.FragmentTransaction;

import de.hdodenhof.circleimageview.CircleImageView;
import com.fendelia.meiqiao.widget.*;

/**
 * 封装控件的操作，Presenter层
 */
public class RtmpActivity extends BaseActivity implements InteractionCallback {

    //公共属性，播放页面需要什么公共属性，扔在这里
    protected PlayInfoBiz playInfoBiz;
    protected int tabId;

    //公共方法
    public void onChangeFaceBeauty(int beauty, int white) {
    }

    /**
     * Does nothing here; the camera button in the top layer calls it right after flipping its own
     * front-camera flag.
     */
    public void switchCamera() {
    }

    /**
     * Always reports position 0 in this class.
     */
    public int playCurrentPosition() {
        return 0;
    }

    public void startPlay(Video video) {
    }

    public void startPublish(Video video) {
    }

    //隐藏控件
    Handler hideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a message whose what is 0 hides the actor info; any other code passes through
            // with no effect.
            if (msg.what == 0) {
                hideActorInfo();
            }
        }
    };

    FrameLayout rootView;
    VideoLayerHolder videoLayerHolder;//视频层
    TopLayerHolder topLayerHolder;//顶部层
    InteractionLayerHolder interactionLayerHolder;//互动层

    /**
     * Delegates to the top holder, so topLayerHolder must already be set up, which onCreate does
     * first.
     */
    public void hideActorInfo() {
        topLayerHolder.hideActorInfo();
    }

    @Override
    protected void initData() {
        // The tab id comes from the "ext_tab" int extra and is -1 when the extra is absent;
        // onCreate calls this after both holders are set up.
        tabId = getIntent().getIntExtra("ext_tab", -1);
    }

    @Override
    protected void initView() {
        rootView = fv(R.id.rootView);
    }

    class VideoLayerHolder {

        /**
         * Views are found through the activity's fv, so the layout must be inflated before setup
         * runs.
         */
        final RtmpActivity activity;

        ProgressBar progressbar;

        TXCloudVideoView videoView;

        VideoLayerHolder(RtmpActivity activity) {
            this.activity = activity;
        }

        private void initView() {
            videoView = (TXCloudVideoView) activity.fv(R.id.video_view);
            progressbar = (ProgressBar) activity.fv(R.id.progressbar);
        }

        public void hideProgress() {
            progressbar.setVisibility(View.GONE);
        }


        /**
         * Returns itself so construction and setup fit in one assignment, as in onCreate.
         */
        VideoLayerHolder setup() {
            initView();
            return this;
        }
    }


    class TopLayerHolder {

        final RtmpActivity activity;

        ImageButton ibClose;
        ImageButton ibShare;
        CircleImageView civActorIcon;
        LinearLayout llActorInfo;
        TextView tvActorName;
        TextView tvTitleOrIntroduction;
        RelativeLayout rlActor;
        Button btnCameraChange;
        LinearLayout llFaceBeauty;
        SeekBar sbFaceBeauty;
        SeekBar sbFaceWhite;

        /**
         * Both levels start at 0 and are kept together, because each slider change reports the
         * pair, not just the slider that moved.
         */
        int beautyLevel;
        int whiteningLevel;
        /**
         * True means the front camera; the toggle flips it before switching, so the toast always
         * names the new camera.
         */
        boolean fontCamera;

        RelativeLayout rlExpand;

        TopLayerHolder(RtmpActivity activity) {
            this.activity = activity;
            fontCamera = true;
            beautyLevel = 0;
            whiteningLevel = 0;
        }

        Button btnFaceBeauty;


        /**
         * Needs playInfoBiz with a video_info whose admin is set; the avatar, name and description
         * all come from that admin.
         */
        public void bindDataToView() {
            LiveRoom videoInfo = activity.playInfoBiz.video_info;
            ImageLoader.getInstance().displayImage(videoInfo.getAdmin().getAvatarUrl(), civActorIcon);
            tvActorName.setText(videoInfo.getAdmin().getName());
            tvTitleOrIntroduction.setText(videoInfo.getAdmin().getDesc());
        }

        public void getShareParam(int video_id) {
            // Requests share data with 0 and the given video id; on success the share URL is
            // passed twice, once as the link and once as the last argument.
            new PrepareShareParamApi(new BaseApiResult<ShareInfoBiz>(activity) {
                @Override
                public void onSuccess(ShareInfoBiz data) {
                    ShareUtils.showShare(activity, data.getTitle(),
                            data.getDetail(),
                            data.getShareUrl(),
                            data.getPicUrl(), data.getShareUrl());
                }
            }, 0, video_id).execute();
        }

        public void hideActorInfo() {
            llActorInfo.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = rlActor.getLayoutParams();
            // Collapsing leaves a 50 by 50 dp square with a transparent background, which is just
            // the avatar, while the name and title panel stays invisible but keeps its space.
            layoutParams.width = DensityUtil.dp2px(activity.getApplicationContext(), 50);
            layoutParams.height = DensityUtil.dp2px(activity.getApplicationContext(), 50);
            rlActor.setLayoutParams(layoutParams);
            rlActor.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        }

        void initEvent() {
            civActorIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TalentHomeActivity.startActivity(view.getContext(), activity.playInfoBiz.video_info.getAdmin(), 0);
                }
            });
            llActorInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TalentHomeActivity.startActivity(view.getContext(), activity.playInfoBiz.video_info.getAdmin(), 0);
                }
            });
            ibClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    activity.onCloseClick();
                }
            });
            ibShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    getShareParam(activity.playInfoBiz.video_info.getVideo().getId());
                }
            });
            btnFaceBeauty.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (llFaceBeauty.getVisibility() == View.VISIBLE) {//如果设置面板处于显示状态则隐藏
                        llFaceBeauty.setVisibility(View.GONE);
                    } else {
                        llFaceBeauty.setVisibility(View.VISIBLE);
                    }
                }
            });

            // One listener serves both sliders and tells them apart by view id.
            seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // For example, with whitening already at 3, dragging the beauty slider to 5
                    // sets beautyLevel to 5 and reports onChangeFaceBeauty(5, 3).
                    if (seekBar.getId() == R.id.sb_face_beauty) {
                        //美颜
                        beautyLevel = progress;
                    }
                    if (seekBar.getId() == R.id.sb_face_white) {
                        //美白
                        whiteningLevel = progress;
                    }
                    activity.onChangeFaceBeauty(beautyLevel, whiteningLevel);
                }
            };

            sbFaceBeauty.setOnSeekBarChangeListener(seekBarChangeListener);
            sbFaceWhite.setOnSeekBarChangeListener(seekBarChangeListener);

            btnCameraChange.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Starting from true, the first tap sets false and shows the rear-camera
                    // toast; the second tap returns to the front.
                    fontCamera = !fontCamera;
                    activity.switchCamera();
                    if (fontCamera) {
                        ToastUtils.showShort(view.getContext(), "前镜头");
                    } else {
                        ToastUtils.showShort(view.getContext(), "后镜头");
                    }
                }
            });
        }

        SeekBar.OnSeekBarChangeListener seekBarChangeListener;

        void initView() {
            ibClose = (ImageButton) activity.fv(R.id.ib_close);
            ibShare = (ImageButton) activity.fv(R.id.ib_share);
            civActorIcon = (CircleImageView) activity.fv(R.id.civ_actor_icon);
            rlActor = (RelativeLayout) activity.fv(R.id.rl_actor);
            llActorInfo = (LinearLayout) activity.fv(R.id.ll_actor_info);
            tvActorName = (TextView) activity.fv(R.id.tv_actor_name);
            tvTitleOrIntroduction = (TextView) activity.fv(R.id.tv_title_or_introduction);
            rlExpand = (RelativeLayout) activity.fv(R.id.rl_expansion);
            btnCameraChange = (Button) activity.fv(R.id.btn_camera_change);
            btnFaceBeauty = (Button) activity.fv(R.id.btn_face_beauty);
            llFaceBeauty = (LinearLayout) activity.fv(R.id.ll_face_beauty);
            sbFaceBeauty = (SeekBar) activity.fv(R.id.sb_face_beauty);
            sbFaceWhite = (SeekBar) activity.fv(R.id.sb_face_white);
            // isLiveOn is read at setup time; onCreate sets up this holder without setting the
            // flag first, so its default of false leaves the expansion area visible.
            if (activity.isLiveOn) {
                rlExpand.setVisibility(View.GONE);
            } else {
                rlExpand.setVisibility(View.VISIBLE);
            }
        }

        /**
         * initView must come first, because initEvent attaches listeners to the views it finds.
         */
        TopLayerHolder setup() {
            //顶部
            initView();
            initEvent();
            return this;
        }

        public void showActorInfo() {
            llActorInfo.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = rlActor.getLayoutParams();
            // Expanding widens the actor area to 160 by 50 dp, against 50 by 50 when collapsed,
            // and restores the gradient background.
            layoutParams.width = DensityUtil.dp2px(activity.getApplicationContext(), 160);
            layoutParams.height = DensityUtil.dp2px(activity.getApplicationContext(), 50);
            rlActor.setLayoutParams(layoutParams);
            rlActor.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.translate_changing));
        }
    }

    /**
     * The heart layout is looked up by a fixed numeric id, not by a named resource.
     */
    public void likeAnimator() {
        ((PeriscopeLayout) fv(2131558546)).addHeart();
    }

    class InteractionLayerHolder {

        final RtmpActivity activity;

        FrameLayout flInteractionContent;

        InteractionFragment fragment;

        InteractionLayerHolder(RtmpActivity activity) {
            this.activity = activity;
        }

        /**
         * fragment is created only in setup, so setup must run before this is called.
         */
        public void buildPlayData(PlayInfoBiz playInfoBiz) {
            fragment.updateData(playInfoBiz);
        }

        InteractionLayerHolder setup() {
            flInteractionContent = (FrameLayout) activity.fv(R.id.fl_interaction_layout);
            fragment = new InteractionFragment();
            // The new InteractionFragment replaces whatever is in the interaction container;
            // commit schedules the transaction and does not run it at once.
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_interaction_layout, fragment);
            fragmentTransaction.commit();
            return this;
        }
    }

    /**
     * Read by TopLayerHolder.initView to decide whether the expansion area is shown.
     */
    boolean isLiveOn;//是否开启直播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen hides the status bar, and the two added flags wake the screen and keep it on
        // while this screen is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout has to be inflated before any holder setup, because each holder finds its
        // views through fv.
        setContentView(R.layout.activity_play);
        //顶部
        topLayerHolder = new TopLayerHolder(this).setup();
        videoLayerHolder = new VideoLayerHolder(this).setup();
        initView();
        //初始化数据
        initData();
    }

    protected void onCloseClick() {
        // Closing is handled the same way as pressing back.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the base class teardown; hideHandler is not cleared here.
        super.onDestroy();
    }
}
