/*
 * Shows the detail page for a recorded live video: its cover, hit count, a favourite toggle, a
 * share action, the title and a single page of related products. onCreate inflates the layout,
 * builds the top and bottom layer holders on the root view, then reads the LiveRoom and tab id
 * from the intent and requests play info. The response is bound into both layers. Until it
 * arrives, the favourite and share buttons ignore taps. Tapping the cover requests play info again
 * and opens the replay player only when the status is not positive and a playback URL is present.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.base.vh.LayerHolder;
import com.fendelia.lib.base.vh.LayerListener;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.api.Async.CommentApi;
import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.fragment.VideoProductFragment;
import com.fendelia.meiqiao.cooker.adapter.SectionPagerAdapter;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.widget.ShareLayoutView;

import java.util.ArrayList;

public class PlaybackDetailActivity extends BaseActivity {

    /**
     * Comes from the intent. It supplies the video id and category for play-info requests and the
     * id for comments. BottomLayer keeps its own field of the same name, filled from the server
     * response.
     */
    private LiveRoom videoInfo;
    /**
     * Defaults to -1 when the intent carries no "ext_tab" extra.
     */
    int tabId;
    View rootView;
    AboveLayer aboveLayer;
    BottomLayer bottomLayer;

    /**
     * The extra keys must match the ones written in startActivity.
     */
    private LiveRoom receiveData() {
        Intent intent = getIntent();
        videoInfo = (LiveRoom) intent.getSerializableExtra("ext_mq_video_info");
        tabId = intent.getIntExtra("ext_tab", -1);
        return videoInfo;
    }

    private void setResultData(PlayInfoBiz playInfoBiz) {
        aboveLayer.bindView(playInfoBiz);
        bottomLayer.bindView(playInfoBiz);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this screen.
     */
    public static void startActivity(Context context, LiveRoom videoInfo, int tabId) {
        Intent intent = new Intent(context, PlaybackDetailActivity.class);
        intent.putExtra("ext_tab", tabId);
        intent.putExtra("ext_mq_video_info", videoInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        videoInfo = receiveData();
        // Asks for play info using the intent's video id, tab id and category; a successful
        // response fills both layers, and errors go to the shared error listener.
        requestData(ClientApi.videoPlay(videoInfo.getVideo().getId(), tabId, videoInfo.getVideo().getCategory(), new Response.Listener<PlayInfoBiz>() {
            @Override
            public void onResponse(PlayInfoBiz playInfoBiz) {
                setResultData(playInfoBiz);
            }
        }, initErrorListener()));
    }

    @Override
    protected void initView() {
        rootView = fv(R.id.rootView);
        aboveLayer = (AboveLayer) new AboveLayer().setup(rootView);
        bottomLayer = (BottomLayer) new BottomLayer().setup(rootView);
    }

    /**
     * 发表评论
     */
    public void sendComment(String comment) {
        // Posts the comment against the video id taken from the intent; the success callback does
        // nothing further.
        new CommentApi(new BaseApiResult<BaseBiz>(this) {
            @Override
            public void onSuccess(BaseBiz biz) {
            }
        }, videoInfo.getVideo().getId(), comment, 0).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_detail);
        // initView must run before initData, because the response handler writes into the layer
        // holders that initView creates.
        initView();
        initData();
    }

    /**
     * Top area over the cover. playInfoBiz is null until the first play-info response, and the
     * favourite and share handlers rely on that. isClicked allows only one play request from the
     * cover at a time.
     */
    class AboveLayer extends LayerHolder<LayerListener> {
        ImageView ivCover;
        ImageButton ibBack;
        TextView tvHits;
        ImageButton ibFavor;
        ImageButton ibShare;
        PlayInfoBiz playInfoBiz;
        boolean isClicked = false;

        @Override
        protected void initView() {
            ivCover = fv(R.id.ivCover);
            ibBack = fv(R.id.ibBack);
            tvHits = fv(R.id.tvHits);
            ibFavor = fv(R.id.ibFavor);
            ibShare = fv(R.id.ibShare);
        }

        /**
         * is_favored equal to 1 selects the button; any other value clears it.
         */
        private void isFavored() {
            //设置状态
            if (playInfoBiz.is_favored == 1) {
                ibFavor.setSelected(true);
            } else {
                ibFavor.setSelected(false);
            }
        }

        /**
         * The replay player gets the whole play info: the host for its top bar, the playback URL
         * and duration for the player.
         */
        private void toPlayBackActivity(PlayInfoBiz infoBiz, int tabId) {
            PlaybackOnActivity.startActivity(PlaybackDetailActivity.this, infoBiz, tabId);
        }

        public void bindView(PlayInfoBiz playInfoBiz) {
            this.playInfoBiz = playInfoBiz;
            // The cover and hits use the server's copy of the video, not the one from the intent.
            Video videoInfo = this.playInfoBiz.video_info.getVideo();
            ImageLoader.getInstance().displayImage(
                    videoInfo.getPicUrl(), ivCover);
            tvHits.setText(videoInfo.getHitsCountText());
            isFavored();
        }

        /**
         * The share button is disabled by its click handler; the success path turns it back on
         * before the dialog is shown, and the error path turns it back on as well.
         */
        public void getShareParam(int videoId) {
            PlaybackDetailActivity.this.requestData(ClientApi.getShareInfo(videoId, new Response.Listener<ShareInfoBiz>() {
                @Override
                public void onResponse(ShareInfoBiz shareInfoBiz) {
                    ibShare.setEnabled(true);

                    // Copies the picture, detail, title and share URL from the response into a
                    // Share, which the share view then shows in a bottom dialog.
                    Share share = new Share();
                    share.setPicUrl(shareInfoBiz.getPicUrl());
                    share.setDetail(shareInfoBiz.getDetail());
                    share.setTitle(shareInfoBiz.getTitle());
                    share.setShareUrl(shareInfoBiz.getShareUrl());

                    ShareLayoutView mShareLayoutView = new ShareLayoutView(PlaybackDetailActivity.this);
                    mShareLayoutView.setShareParams(share);
                    DialogUtils.showBottomDialog(PlaybackDetailActivity.this, mShareLayoutView);
                }
            }, new OnErrorListener() {
                @Override
                public void onError(String errorMsg) {
                    PlaybackDetailActivity.this.showMsg(errorMsg);
                    ibShare.setEnabled(true);
                }
            }));
        }

        @Override
        protected void initEvent() {
            ibBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaybackDetailActivity.this.onBackPressed();
                }
            });

            // Signed-in users send a toggle request; others are sent to the sign-in screen without
            // any request.
            ibFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (playInfoBiz == null) {
                        return;
                    }
                    if (UserAccessUtil.isSignIn(PlaybackDetailActivity.this.getApplicationContext())) {
                        // The requested state is (is_favored + 1) % 2, so 0 becomes 1 and 1
                        // becomes 0.
                        PlaybackDetailActivity.this.requestData(ClientApi.updateVideoFavor(((playInfoBiz.is_favored + 1) % 2),
                                playInfoBiz.video_info.getVideo().getId(), new Response.Listener<BaseBiz>() {
                            @Override
                            public void onResponse(BaseBiz baseBiz) {
                                // The local flag only flips after the server succeeds, so a failed
                                // request leaves the button and state unchanged.
                                playInfoBiz.is_favored = (playInfoBiz.is_favored + 1) % 2;
                                isFavored();
                                // The branch picks the toast: "收藏成功!" after favouriting, "取消成功!"
                                // after removing it.
                                if (playInfoBiz.is_favored == 1) {
                                    ibFavor.setSelected(true);
                                    ToastUtils.showShort(PlaybackDetailActivity.this.getApplicationContext(), "收藏成功!");
                                } else {
                                    ibFavor.setSelected(false);
                                    ToastUtils.showShort(PlaybackDetailActivity.this.getApplicationContext(), "取消成功!");
                                }
                            }
                        }, PlaybackDetailActivity.this.initErrorListener()));
                    } else {
                        Intent intent = new Intent(PlaybackDetailActivity.this.getApplicationContext(), SignInActivity.class);
                        PlaybackDetailActivity.this.startActivity(intent);
                    }
                }
            });

            ibShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playInfoBiz == null) {
                        return;
                    }
                    // Disabled until the share request answers, so repeated taps cannot start
                    // parallel requests or stack dialogs.
                    ibShare.setEnabled(false);
                    getShareParam(playInfoBiz.video_info.getVideo().getId());
                }
            });

            ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isClicked is reset in both the success and the error callbacks; while it is
                    // true, further taps are ignored.
                    if (!isClicked) {
                        isClicked = true;
                        // Uses the activity's intent-derived videoInfo and tabId, not the
                        // previously bound response.
                        PlaybackDetailActivity.this.requestData(ClientApi.videoPlay(videoInfo.getVideo().getId(), tabId, videoInfo.getVideo().getCategory(), new Response.Listener<PlayInfoBiz>() {
                            @Override
                            public void onResponse(PlayInfoBiz playInfoBiz) {
                                isClicked = false;
                                // A positive status means the server refused; its message is shown
                                // and the player is not opened.
                                if (playInfoBiz.status > 0) {
                                    ToastUtils.showShort(PlaybackDetailActivity.this.getApplicationContext(), playInfoBiz.msg);
                                } else {
                                    // This local variable shadows the activity field and holds the
                                    // server's room data from this response.
                                    LiveRoom videoInfo = playInfoBiz.video_info;
                                    // A null or empty playback URL shows the video's
                                    // invalid-playback message instead of opening the player.
                                    if (TextUtils.isEmpty(videoInfo.getVideo().getPlaybackUrl())) {
                                        ToastUtils.showShort(PlaybackDetailActivity.this.getApplicationContext(), videoInfo.getVideo().getPlaybackInvalidMsg());
                                    } else {
                                        toPlayBackActivity(playInfoBiz, tabId);
                                    }
                                }
                            }
                        }, new OnErrorListener() {
                            @Override
                            public void onError(String errorMsg) {
                                PlaybackDetailActivity.this.showMsg(errorMsg);
                                isClicked = false;
                            }
                        }));
                    }
                }
            });
        }

    }

    /**
     * Shows the video title in the TextView held as tabLayout, and a pager holding one
     * VideoProductFragment for the video's products. Both use the room data from the server
     * response.
     */
    class BottomLayer extends LayerHolder<LayerListener> {
        private TextView tabLayout;
        private ViewPager viewPager;
        private LiveRoom videoInfo;

        private void buildPlayData(PlayInfoBiz playInfoBiz) {
            this.videoInfo = playInfoBiz.video_info;
        }

        private void setupTabAndPager() {
            ArrayList<Fragment> fragments = new ArrayList<>();
            tabLayout.setText(videoInfo.getVideo().getTitle());
            // One label for the one product fragment; the label list and the fragment list passed
            // to the adapter stay the same length.
            String[] tab = {"1"};
            fragments.add(VideoProductFragment.newInstance(videoInfo.getVideo().getId()));

            SectionPagerAdapter adapter = new SectionPagerAdapter(PlaybackDetailActivity.this.getSupportFragmentManager(),
                    tab, fragments);
            viewPager.setAdapter(adapter);
        }

        /**
         * buildPlayData must run first, because setupTabAndPager reads the videoInfo it stores.
         */
        public void bindView(PlayInfoBiz playInfoBiz) {
            buildPlayData(playInfoBiz);
            setupTabAndPager();
        }

        @Override
        protected void initEvent() {

        }

        @Override
        protected void initView() {
            tabLayout = fv(R.id.tabLayout);
            viewPager = fv(R.id.viewPager);

        }
    }
}
