/*
 * Runs the anchor's side of a live broadcast: it hosts the camera-publishing fragment in a
 * full-screen container and lays the anchor info, viewer list, chat, product list, hearts and
 * input controls over it. The serializable LiveConfig extra is copied into fields before the
 * views, fragments and group chat presenter are built, because the presenter and the group event
 * listener both key on groupId. Incoming IM messages reach showMessage, which sends custom ones to
 * hearts, products or the viewer count and others to the chat list, while a global group listener
 * tracks joins and quits. Opening a product shrinks the video into a draggable 400x600 window
 * beside a shop detail fragment until a close event restores it. Closing asks for confirmation,
 * calls the close API and hands the returned room to the stop screen.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.caldeza.im.presentation.refresh.ImDataRefresher;
import com.caldeza.im.presentation.presenter.GroupChatPresenter;
import com.caldeza.im.presentation.view.ChatView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupEventListener;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMUserProfile;
import com.fendelia.lib.utils.ScreenUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.business.LiveCloseBiz;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.controller.fragment.LivePublishFragment;
import com.fendelia.meiqiao.controller.fragment.YouzanH5Fragment;
import com.fendelia.meiqiao.eventbus.BackEvent;
import com.fendelia.meiqiao.eventbus.LoginStatus;
import com.fendelia.meiqiao.eventbus.YouZanClear;
import com.fendelia.meiqiao.eventbus.YouZanClose;
import com.fendelia.meiqiao.model.CustomMessage;
import com.fendelia.meiqiao.model.GroupSystemMessage;
import com.fendelia.meiqiao.model.GroupUser;
import com.fendelia.meiqiao.model.JoinAndQuitMessage;
import com.fendelia.meiqiao.model.Message;
import com.fendelia.meiqiao.model.MessageFactory;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.ui.ChatInput;
import com.fendelia.meiqiao.ui.FaceAndCamera;
import com.fendelia.meiqiao.ui.LiveToUser;
import com.fendelia.meiqiao.ui.MessageRecyclerView;
import com.fendelia.meiqiao.ui.ProductRecyclerView;
import com.fendelia.meiqiao.ui.UserRecyclerView;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.ImageOptions;
import com.fendelia.meiqiao.utils.LogUtils;
import com.fendelia.meiqiao.widget.InputTextMsgDialog;
import com.fendelia.meiqiao.widget.PeriscopeLayout;
import com.fendelia.meiqiao.widget.ShareLayoutView;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePublishActivity extends BaseActivity implements View.OnClickListener, ChatView, View.OnTouchListener {

    private FragmentManager fragmentManager;

    private LivePublishFragment mLivePublishFragment;
    //顶部播主信息
    private LiveToUser mLiveTopUser;
    //显示用户列表
    private UserRecyclerView mUserRecyclerView;
    private View mTopLayout;
    private Button mLiveTopClosed;
    private MessageRecyclerView mMessageRecyclerView;
    private PeriscopeLayout mPeriscopeLayout;
    private ChatInput mChatInput;
    private LiveConfig mLiveConfig;
    private GroupChatPresenter presenter;
    /**
     * Viewer number shown in the top bar; seeded from the video's viewer count, then changed by
     * type-4 custom messages, by showGroupMember and by other users' join and quit tips.
     */
    private long count;
    private String anchorFaceUrl;
    private String anchorName;
    /**
     * Must be set by initConfigParams before onCreate builds the presenter, because every group
     * tip and group-deletion check compares against it.
     */
    private String groupId;//群组chatRoomId
    private ProductRecyclerView mProductRecyclerView;
    private Admin admin;
    private Share share;
    private FaceAndCamera mFaceAndCamera;

    /**
     * 切换直播画面变量
     */
    private FrameLayout mVideoContainer;
    /**
     * Raw screen coordinates of the last touch event, used to turn each move into a dx/dy offset
     * for the small video window.
     */
    private int lastX;
    private int lastY;
    /**
     * Drag bounds for the small video window, measured once in onCreate.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * True once the current gesture counts as a drag; onTouch returns it, so a true value consumes
     * the touch and keeps onClick from firing.
     */
    private boolean isVideoClick;
    /**
     * Press start and end times in milliseconds, used to tell a short tap from a long press in
     * ACTION_UP.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * True while the product detail is shown and the video is shrunk; it guards lettingVideo and
     * enlargeVideo, and it switches onTouch and onBackPressed into their detail-mode behaviour.
     */
    private boolean isSwitchDetail;
    /**
     * Sent with the close request and with like messages; onNewIntent compares it against the new
     * config to decide whether to rebuild the broadcast.
     */
    private int videoId;


    /**
     * The "play_config" key must match the one read in getIntentParams and onNewIntent.
     */
    public static Intent createIntent(Context context, LiveConfig play) {
        Intent intent = new Intent(context, LivePublishActivity.class);
        intent.putExtra("play_config", play);
        return intent;
    }

    private void getIntentParams() {
        LogUtils.i("live publish on new Intent");
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves mLiveConfig null, and initConfigParams then leaves every
            // derived field unset.
            LiveConfig mLivePlayObject = (LiveConfig) intent.getSerializableExtra("play_config");
            mLiveConfig = mLivePlayObject;
            initConfigParams();
        }
    }

    /**
     * Each level is null-checked, so fields for a missing admin, video or room keep whatever
     * values they held before; this matters when onNewIntent runs it a second time.
     */
    private void initConfigParams() {
        if (mLiveConfig != null) {
            LiveRoom liveRoom = mLiveConfig.getLiveRoom();
            if (liveRoom != null) {
                admin = liveRoom.getAdmin();
                Video video = liveRoom.getVideo();
                if (admin != null) {
                    anchorName = admin.getName();
                    anchorFaceUrl = admin.getAvatarUrl();
                }
                if (video != null) {
                    count = video.getViewerCount();
                    groupId = video.getGroupId();
                    videoId = video.getId();
                }
                share = liveRoom.getShare();
            }
        }
    }

    @Override
    protected void initView() {
        // The container gets both listeners: onTouch drags it in detail mode, and onClick reaches
        // it only when onTouch returns false.
        mVideoContainer = (FrameLayout) findViewById(R.id.live_publish_video_container);
        mVideoContainer.setOnClickListener(this);
        mVideoContainer.setOnTouchListener(this);
        mTopLayout = findViewById(R.id.live_top_layout);

        mLiveTopUser = (LiveToUser) findViewById(R.id.live_top_user);
        mUserRecyclerView = (UserRecyclerView) findViewById(R.id.live_user_list);

        mProductRecyclerView = (ProductRecyclerView) findViewById(R.id.live_publish_goods);
        mProductRecyclerView.setChatView(this);
        /**关闭*/
        mLiveTopClosed = (Button) findViewById(R.id.live_top_closed);

        mMessageRecyclerView = (MessageRecyclerView) findViewById(R.id.live_message_recycler_view);
        // Clearing here also empties the chat when onNewIntent runs initView again for a different
        // broadcast.
        mMessageRecyclerView.clearData();

        mChatInput = (ChatInput) findViewById(R.id.live_chat_input);
        mChatInput.setChatView(this);

        mPeriscopeLayout = (PeriscopeLayout) findViewById(R.id.live_comments_like_heart);

        mFaceAndCamera = (FaceAndCamera) findViewById(R.id.live_face_camera);
        mFaceAndCamera.setChatView(this);
        mFaceAndCamera.setDefault();
    }

    @Override
    protected void initData() {
        // Relies on the fields that initConfigParams set, so it has to run after getIntentParams.
        mLiveTopUser.setOnLineNum(count);
        mLiveTopUser.setGroupName(anchorName);
        ImageLoader.getInstance().displayImage(anchorFaceUrl, mLiveTopUser.getAvatarImageView(), ImageOptions.avatarOptions());
    }

    /**
     * replace keeps at most one detail fragment in the live_goods_detail container, so each
     * product opened swaps out the previous page.
     */
    private void commitProductDetailFragment(String url) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        YouzanH5Fragment youzanH5Fragment = YouzanH5Fragment.newInstance(url);
        transaction.replace(R.id.live_goods_detail, youzanH5Fragment);
        transaction.commit();
    }

    /**
     * Keeps a reference so switchCamera and setmBeautyLevel can forward to the publishing
     * fragment; onNewIntent replaces it with a fragment built from the new config.
     */
    private void commitLivePublishFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mLivePublishFragment = LivePublishFragment.newInstance(mLiveConfig);
        transaction.replace(R.id.live_publish_video_container, mLivePublishFragment);
        transaction.commit();
    }

    /**
     * A successful send is echoed through showMessage, so the anchor's own likes and chat lines
     * appear locally too.
     */
    @Override
    public void onSendMessageSuccess(TIMMessage timMessage) {
        showMessage(timMessage);
    }

    @Override
    public void onSendMessageFail(int i, String s, TIMMessage timMessage) {
        LogUtils.i(i + ":" + s);
        showMsg(s);
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes the list and adds nothing.
        if (message == null) {
            mMessageRecyclerView.notifyMessageDataSetChanged();
            return;
        }
        Message msg = MessageFactory.getMessage(message);
        if (msg != null) {
            if (msg instanceof CustomMessage) {
                CustomMessage customMessage = (CustomMessage) msg;
                switch (customMessage.getType()) {
                    // Type 1 is a like, which adds a floating heart only when isSingalClick(200)
                    // returns true; type 2 replaces the product list; type 4 carries the new
                    // viewer count. Other types are ignored.
                    case 1:
                        if (isSingalClick(200)) {
                            mPeriscopeLayout.addHeart();
                        }
                        break;
                    case 2:
                        mProductRecyclerView.setDataAndNotify(customMessage.getGoodsList());
                        break;
                    case 4:
                        count = customMessage.getViewerCount();
                        mLiveTopUser.setOnLineNum(count);
                        break;
                    default:
                        break;
                }
            } else if (msg instanceof GroupSystemMessage) {
                GroupSystemMessage systemMessage = (GroupSystemMessage) msg;
                // Only a deletion notice for this broadcast's own group closes the screen; notices
                // for other groups fall through with no effect.
                if (systemMessage.isGroupDelete() && groupId.equals(systemMessage.getGroupId())) {
                    finish();
                }
            } else {
                mMessageRecyclerView.addMessage(msg);
            }
        }
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
    }

    @Override
    public void showGroupMember(List<TIMUserProfile> members) {
        LogUtils.i("" + members.size());
        // showUserGroup takes the current count and returns the value to display, which then
        // replaces the field.
        count = mUserRecyclerView.showUserGroup(count, members);
        mLiveTopUser.setOnLineNum(count);
        // Refills the product list from the room config after the member list loads.
        mProductRecyclerView.setDataAndNotify(mLiveConfig.getLiveRoom().getProducts());
    }

    @Override
    public void showInputDialog() {
        // The dialog gets the presenter so it can send the typed text itself.
        final InputTextMsgDialog dialog = new InputTextMsgDialog(this, presenter);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width.
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's text field use the soft keyboard, and
        // the soft input mode opens the keyboard as soon as the dialog shows.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMessageRecyclerView.getLayoutParams();
        // Captured once when the dialog is created, so show and hide always work from the same
        // base; for example, with a base of 20 and a 700-pixel keyboard the margin becomes 720,
        // and hiding the keyboard returns it to 20.
        final int bottomMargin = params.bottomMargin;
        dialog.setmKeyBordListener(new InputTextMsgDialog.OnKeyBordListener() {
            @Override
            public void showKeyBord(int height) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMessageRecyclerView.getLayoutParams();
                params.bottomMargin = bottomMargin + height;
                mMessageRecyclerView.setLayoutParams(params);
                // The face/camera bar and the product list are hidden while the keyboard is up and
                // come back when it hides.
                mFaceAndCamera.setVisibility(View.GONE);
                mProductRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void hideKeyBord() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMessageRecyclerView.getLayoutParams();
                params.bottomMargin = bottomMargin;
                mMessageRecyclerView.setLayoutParams(params);
                mFaceAndCamera.setVisibility(View.VISIBLE);
                mProductRecyclerView.setVisibility(View.VISIBLE);
            }
        });
        dialog.show();
    }

    @Override
    public void showProductDetail(String goodsUrl) {
        lettingVideo(goodsUrl);
    }

    /**
     * Only the first call switches modes; later calls made while isSwitchDetail is true do
     * nothing, even with a different url, until enlargeVideo runs.
     */
    private void lettingVideo(String url) {
        if (!isSwitchDetail) {
            isSwitchDetail = true;
            ViewGroup.LayoutParams layoutParams = mVideoContainer.getLayoutParams();
            // Fixed pixel size of the floating video window, which onTouch lets the user drag.
            layoutParams.height = 600;
            layoutParams.width = 400;
            mVideoContainer.setLayoutParams(layoutParams);
            commitProductDetailFragment(url);
            mTopLayout.setVisibility(View.GONE);
            mFaceAndCamera.setVisibility(View.GONE);
            mMessageRecyclerView.setVisibility(View.GONE);
            mProductRecyclerView.setVisibility(View.GONE);
            mPeriscopeLayout.setVisibility(View.GONE);
            mChatInput.setVisibility(View.GONE);
        }
    }

    /**
     * 大屏显示直播画面
     */
    private void enlargeVideo() {
        // Undoes lettingVideo. It also resets isVideoClick so that, back at full size, onTouch
        // returns false and taps reach onClick.
        if (isSwitchDetail) {
            isSwitchDetail = false;
            isVideoClick = false;
            ViewGroup.LayoutParams layoutParams = mVideoContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoContainer.setLayoutParams(layoutParams);
            mTopLayout.setVisibility(View.VISIBLE);
            mFaceAndCamera.setVisibility(View.VISIBLE);
            mMessageRecyclerView.setVisibility(View.VISIBLE);
            mProductRecyclerView.setVisibility(View.VISIBLE);
            mPeriscopeLayout.setVisibility(View.VISIBLE);
            mChatInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBeautyLayoutShow(boolean isShow) {
        // Called with false, it collapses the product list.
        if (!isShow) {
            mProductRecyclerView.hideProductList();
        }
    }

    @Override
    public void onProgectShow(boolean isShow) {
        // Called with false, it hides the face beauty panel.
        if (!isShow) {
            mFaceAndCamera.hideFaceBeautyLayout();
        }
    }

    private void exitLive() {
        // The loading dialog is dismissed on both the success and the error path.
        final Dialog progressDialog = DialogUtils.showLoading(this, "关闭中...");
        requestData(ClientApi.liveClose(videoId, new Response.Listener<LiveCloseBiz>() {
            @Override
            public void onResponse(LiveCloseBiz liveCloseBiz) {
                // Status 0 means the close succeeded: the anchor's admin from this screen is
                // attached to the returned room, the stop screen opens, and this screen finishes.
                if (liveCloseBiz.status == 0) {
                    LiveRoom liveRoom = liveCloseBiz.getLiveRoom();
                    liveRoom.setAdmin(admin);
                    Intent intent = LiveStopActivity.createIntent(LivePublishActivity.this, liveRoom);
                    startActivity(intent);
                    LivePublishActivity.this.finish();
                } else {
                    showMsg(liveCloseBiz.msg);
                }
                progressDialog.dismiss();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String message) {
                showMsg(message);
                progressDialog.dismiss();
            }
        }));
    }

    private void initListener() {
        mLiveTopClosed.setOnClickListener(this);
        mLiveTopUser.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so that groupId and the other fields are ready for the
        // fragments, initData and the presenter.
        getIntentParams();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_publish);

        /**
         * 计算屏幕宽高
         */
        screenWidth = ScreenUtils.getScreenWidth(LivePublishActivity.this);
        screenHeight = ScreenUtils.getScreenHeight(LivePublishActivity.this);
        fragmentManager = getSupportFragmentManager();
        // The detail container gets a fragment right away, so lettingVideo only swaps it out
        // later.
        commitProductDetailFragment("");//初始化空白fragment
        commitLivePublishFragment();

        initView();
        initData();
        initListener();
        // The presenter uses the group id from the intent; start begins the message flow, then the
        // global listener is set, and the member load ends in showGroupMember.
        presenter = new GroupChatPresenter(this, groupId, TIMConversationType.Group);
        presenter.start();
        setGroupListener();
        presenter.loadGroupMembers(groupId);

    }

    private void setGroupListener() {
        // Read once here; the listener compares every tip's operator against it to leave the
        // anchor's own entry out of the count.
        final String userIdentifier = UserAccessUtil.access(this).getIdentifier();
        TIMManager.getInstance().setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
                GroupUser groupUser = new GroupUser();
                // Tips for any other group are ignored. groupId is read from the field on each
                // event, so after onNewIntent changes the group the same listener follows the new
                // group.
                if (groupId.equals(timGroupTipsElem.getGroupId())) {
                    long groupCount = 0;
                    Map<String, TIMGroupMemberInfo> map = timGroupTipsElem.getChangedGroupMemberInfo();
                    Iterator<Map.Entry<String, TIMGroupMemberInfo>> iterator = map.entrySet().iterator();
                    String nickName = timGroupTipsElem.getOpUserInfo().getNickName();
                    String identifier = timGroupTipsElem.getOpUserInfo().getIdentifier();
                    groupUser.setIdentifier(identifier);
                    groupUser.setFaceUrl(timGroupTipsElem.getOpUserInfo().getFaceUrl());
                    groupUser.setNickName(nickName);
                    switch (timGroupTipsElem.getTipsType()) {
                        case Join:
                            while (iterator.hasNext()) {
                                Map.Entry<String, TIMGroupMemberInfo> entry = iterator.next();
                                groupCount++;
                                LogUtils.i("join count:" + groupCount);
                            }
                            // The anchor's own join neither changes the count nor posts a banner,
                            // but every joiner, the anchor included, is added to the user list.
                            if (!identifier.equals(userIdentifier)) {
                                count += 1;
                                joinAndQuit(nickName, "进入直播间");
                            }
                            mUserRecyclerView.addUser(groupUser);
                            LogUtils.i("join group count:" + count);
                            break;
                        case Quit:
                            // Every Quit tip except the user's own takes one off count, as with join.
                            if (!identifier.equals(userIdentifier)) {
                                count -= 1;
                            }
                            LogUtils.i("exit group");
                            mUserRecyclerView.removeUser(groupUser);
                            break;
                    }
                    // Runs after either case, so the top bar always shows the count after this
                    // tip.
                    mLiveTopUser.setOnLineNum(count);
                }
            }
        });
    }

    private void joinAndQuit(String nickName, String text) {
        // An operator with an empty nickname gets no join banner.
        if (!TextUtils.isEmpty(nickName)) {
            JoinAndQuitMessage message = new JoinAndQuitMessage(nickName, text);
            mMessageRecyclerView.addMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_top_user:
                gotoTalentHomeActivity();
                break;
            case R.id.live_top_closed:
                DialogUtils.confirm(this, "是否关闭直播?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitLive();
                    }
                });
                break;
            case R.id.live_publish_video_container:
                // Reached only when onTouch returned false, meaning a short tap with no movement
                // in detail mode, or any tap at full size.
                EventBus.getDefault().post(new YouZanClear(true));
                break;
        }
    }


    private void gotoTalentHomeActivity() {
        startActivity(DresserDetailActivity.createIntent(this, admin, -1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TIMManager is a singleton, so clearing the listener keeps group tips from calling into
        // this destroyed activity.
        TIMManager.getInstance().setGroupEventListener(null);
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatus loginStatus) {
        // Status 2 closes the broadcast screen.
        if (loginStatus.getLoginStatus() == 2) {
            finish();
        }
        if (loginStatus.getLoginStatus() == 1) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Refreshes IM data and pauses the presenter whenever the screen leaves the foreground.
        ImDataRefresher.getInstance().onRefresh();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void switchCamera() {
        // Null-checked because the publishing fragment only exists after onCreate commits it.
        if (mLivePublishFragment != null) {
            mLivePublishFragment.switchCamera();
        }
    }

    @Override
    public void setmBeautyLevel(int mBeautyLevel, int mWhiteningLevel) {
        if (mLivePublishFragment != null) {
            mLivePublishFragment.setmBeautyLevel(mBeautyLevel, mWhiteningLevel);
        }
    }

    @Override
    public void clickLike() {
        // Built with type 1, the value showMessage treats as a like, and tied to this video's id.
        Message likeMessage = new CustomMessage(1, videoId);
        presenter.sendMessage(likeMessage.getMessage());
    }

    @Override
    public void clickShare() {
        onClickShare();
    }

    private void onClickShare() {
        // A room without share data shows an error toast instead of the share sheet.
        if (share == null) {
            showMsg("初始化分享参数失败");
        } else {
            ShareLayoutView shareLayoutView = new ShareLayoutView(this);
            shareLayoutView.setShareParams(share);
            DialogUtils.showBottomDialog(this, shareLayoutView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductBackEvent(YouZanClose close) {
        // A close event shrinks nothing; it only restores the full-size video when the event's
        // flag is set.
        if (close.isClose()) {
            enlargeVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // In detail mode, back is posted as an event for the shop page to handle instead of asking
        // to end the broadcast.
        if (isSwitchDetail) {
            EventBus.getDefault().post(new BackEvent(true));
        } else {
            DialogUtils.confirm(this, "是否关闭直播?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitLive();
                }
            });
        }
    }

    @Override
    protected void onResumePageStatistics() {
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPausePageStatics() {
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("live publish on new Intent");
        if (intent != null) {
            LiveConfig mLivePlayObject = (LiveConfig) intent.getSerializableExtra("play_config");
            mLiveConfig = mLivePlayObject;
            // Only a config for a different video id rebuilds the screen; the same id changes
            // nothing. The group listener from onCreate stays in place and follows the new groupId
            // through the field.
            if (mLiveConfig.getLiveRoom().getVideo().getId() != videoId) {
                initConfigParams();
                commitLivePublishFragment();
                initView();
                initData();
                initListener();
                if (presenter != null) {
                    // The old presenter is stopped before a new one is built for the new group.
                    presenter.stop();
                }
                presenter = new GroupChatPresenter(this, groupId, TIMConversationType.Group);
                presenter.start();
                presenter.loadGroupMembers(groupId);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches only drag the view in detail mode; at full size isVideoClick stays false, so the
        // touch goes on to onClick.
        if (isSwitchDetail) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    isVideoClick = false;
                    startTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Any move, however small, turns the gesture into a drag.
                    isVideoClick = true;
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    System.out.println("left:" + left);
                    System.out.println("top:" + top);
                    System.out.println("right:" + right);
                    System.out.println("bottom:" + bottom);
                    // Each edge is clamped while the view keeps its size; for example, with
                    // screenWidth 1080, width 400 and left 700 plus dx 50, right would be 1150, so
                    // right becomes 1080 and left 680.
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                    // Moves the view directly to the clamped box without changing its layout
                    // params.
                    v.layout(left, top, right, bottom);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    // A gesture counts as a drag if it moved or lasted over 100 ms; a release
                    // after 80 ms with no movement keeps isVideoClick false, so onClick runs.
                    if (isVideoClick || (endTime - startTime) > 0.1 * 1000L) {
                        isVideoClick = true;
                    } else {
                        isVideoClick = false;
                    }
                    break;
            }
        }
        return isVideoClick;
    }
}
