/*
 * Plays a live video room full screen with group chat, the viewer list, the product list and
 * floating hearts layered over it. While a product page is shown, the video becomes a small
 * draggable window. onCreate reads a LiveConfig from the intent, places the player and product
 * fragments and binds the views. It then logs into IM as the signed-in user or as a visitor and
 * joins the room's group. On that path the GroupChatPresenter is created inside the join callback,
 * and it feeds messages and member lists back through the ChatView methods. The viewer count is
 * shared state: group join and quit tips, member loads and custom count messages all change it,
 * and the top bar is refreshed after each change.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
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
import com.caldeza.im.presentation.login.ImLoginHelper;
import com.caldeza.im.presentation.refresh.ImDataRefresher;
import com.caldeza.im.presentation.presenter.GroupChatPresenter;
import com.caldeza.im.presentation.presenter.ImGroupHelper;
import com.caldeza.im.presentation.view.ChatView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMCallBack;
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
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.business.LiveCloseBiz;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.controller.fragment.LivePlayerFragment;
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

/**
 * Serves as the ChatView for the presenter, the product list and the chat input, and as click and
 * touch listener for its own views, so callbacks from those components all end up in the methods
 * below.
 */
public class LivePlayerActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener, ChatView {

    /**
     * Room configuration from the "play_config" extra, replaced by onNewIntent; every field filled
     * by initConfigParams comes from it.
     */
    private LiveConfig mLiveConfig;
    private FrameLayout mVideoContainer;
    private FragmentManager fragmentManager;
    private LivePlayerFragment mLivePlayerFragment;
    private View mTopLayout;
    private LiveToUser mLiveTopUser;
    private UserRecyclerView mUserRecyclerView;
    private Button mLiveTopClosed;
    private MessageRecyclerView mMessageRecyclerView;
    private ChatInput mChatInput;
    private ProductRecyclerView mProductRecyclerView;
    private String anchorName;
    /**
     * Online viewer count shown in the top bar; group tips move it by one, while showGroupMember
     * and type-4 custom messages overwrite it.
     */
    private long count;
    private String anchorFaceUrl;
    private PeriscopeLayout mPeriscopeLayout;
    private Admin admin;
    /**
     * IM group of the current video, used for join, exit, the presenter and for filtering group
     * tips and delete notices; it stays unset when the config has no video.
     */
    private String groupId;
    /**
     * May be null until a join attempt or a login status event creates it; each recreation
     * destroys the previous instance first.
     */
    private GroupChatPresenter presenter;
    private Share share;
    /**
     * Compared against incoming intents to decide whether to switch rooms, and sent with like and
     * close requests.
     */
    private int videoId;
    /**
     * Visitor IM credentials from the config, used when no user is signed in and on status-2 login
     * events.
     */
    private String visitorIdentifer;
    private String visitorSign;


    /**
     * Press timestamps for the small video window; onTouch uses their difference to tell a tap
     * from a drag.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Screen bounds that the dragged video window is clamped to.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Raw pointer position from the previous touch event; each move shifts the window by the
     * change since then.
     */
    private int lastX;
    private int lastY;
    /**
     * Becomes true once the current gesture counts as a drag, so that onTouch consumes it and the
     * container's click does not fire.
     */
    private boolean isVideoClick;
    /**
     * True while the product detail is shown and the video is shrunk; only lettingVideo and
     * enlargeVideo toggle it, and it gates back handling and dragging.
     */
    private boolean isSwitchDetail;

    /**
     * The config travels as a Serializable under "play_config", the key that both getIntentParams
     * and onNewIntent read back.
     */
    public static Intent createIntent(Context context, LiveConfig liveConfig) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("play_config", liveConfig);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Config fields have to be copied before the fragment and view setup, because the player
        // fragment and initData use them.
        getIntentParams();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, or Android rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_player);

        // Cached once; onTouch clamps the small window to these bounds.
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        fragmentManager = getSupportFragmentManager();
        // The detail fragment starts with an empty URL; lettingVideo later replaces it with the
        // real product page.
        commitProductDetailFragment("");
        commitLivePlayerFragment();
        initView();
        initListener();
        initData();
        // IM login and the group join run last and complete asynchronously, so on this path no
        // presenter exists until their callbacks run.
        initImLoginAndMessage();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("live player on new Intent");
        if (intent != null) {
            mLiveConfig = (LiveConfig) intent.getSerializableExtra("play_config");
            if (mLiveConfig.getLiveRoom().getVideo().getId() != videoId) {
                // Must run before initConfigParams so that the exit uses the old groupId.
                exitLive();
                initConfigParams();
                commitLivePlayerFragment();
                initView();
                initListener();
                initData();
                initImLoginAndMessage();
            }
        }
    }




    /**
     * Leaves the group held in groupId. The result is only logged, so a failure does not stop
     * callers such as onDestroy.
     */
    private void exitLive() {
        ImGroupHelper.exitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtils.i("exit:" + i + ":" + s);
            }

            @Override
            public void onSuccess() {
                LogUtils.i("exit success");
            }
        });
    }


    /**
     * Reverses lettingVideo by restoring the container to match its parent and showing the
     * overlays again; it does nothing when the video is already full size.
     */
    private void enlargeVideo() {
        if (isSwitchDetail) {
            isSwitchDetail = false;
            ViewGroup.LayoutParams params = mVideoContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoContainer.setLayoutParams(params);
            mTopLayout.setVisibility(View.VISIBLE);
            mMessageRecyclerView.setVisibility(View.VISIBLE);
            mProductRecyclerView.setVisibility(View.VISIBLE);
            mPeriscopeLayout.setVisibility(View.VISIBLE);
            mChatInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shrinks the video container to a fixed 400 by 600 pixel window, loads the URL into the
     * detail fragment and hides the overlays. It is ignored while already shrunk, so a second URL
     * is not loaded until enlargeVideo has run.
     */
    private void lettingVideo(String url) {
        if (!isSwitchDetail) {
            isSwitchDetail = true;
            ViewGroup.LayoutParams params = mVideoContainer.getLayoutParams();
            params.height = 600;
            params.width = 400;
            mVideoContainer.setLayoutParams(params);
            commitProductDetailFragment(url);
            mTopLayout.setVisibility(View.GONE);
            mMessageRecyclerView.setVisibility(View.GONE);
            mProductRecyclerView.setVisibility(View.GONE);
            mPeriscopeLayout.setVisibility(View.GONE);
            mChatInput.setVisibility(View.GONE);
        }
    }


    private void gotoTalentHomeActivity() {
        startActivity(DresserDetailActivity.createIntent(this, admin, -1));
    }

    /**
     * Each part of the config is null-checked, and a missing part leaves the earlier field values
     * in place, which matters when onNewIntent reuses the activity.
     */
    private void initConfigParams() {
        if (mLiveConfig != null) {
            visitorIdentifer = mLiveConfig.getIdentify();
            visitorSign = mLiveConfig.getUserSign();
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

    /**
     * Runs again on each room switch, setting the click listeners and the group listener afresh.
     */
    private void initListener() {
        mLiveTopClosed.setOnClickListener(this);
        mLiveTopUser.setOnClickListener(this);
        setGroupListener();
    }

    /**
     * Registers a group tips listener on the TIMManager singleton; onDestroy sets it back to null.
     * The signed-in identifier is read once, when the listener is set, which is why the status-1
     * login event registers it again.
     */
    private void setGroupListener() {
        String userIdentifer = UserAccessUtil.access(this).getIdentifier();
        TIMManager.getInstance().setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
                // 加入或者退出群组来刷新界面
                GroupUser user = new GroupUser();
                // Tips for other groups are ignored. groupId is read on each event, so after a
                // room switch only the new group is counted.
                if (groupId.equals(timGroupTipsElem.getGroupId())) {
                    Iterator<Map.Entry<String, TIMGroupMemberInfo>> iterator = timGroupTipsElem.getChangedGroupMemberInfo().entrySet().iterator();
                    String nickName = timGroupTipsElem.getOpUserInfo().getNickName();
                    String identifer = timGroupTipsElem.getOpUserInfo().getIdentifier();
                    user.setIdentifier(identifer);
                    user.setFaceUrl(timGroupTipsElem.getOpUserInfo().getFaceUrl());
                    user.setNickName(nickName);
                    switch (timGroupTipsElem.getTipsType()) {
                        case Join:
                            int joinCount = 0;
                            // joinCount only feeds the log; count changes by one per tip, whatever
                            // the number of changed members.
                            while (iterator.hasNext()) {
                                Map.Entry<String, TIMGroupMemberInfo> entry = iterator.next();
                                joinCount++;
                                LogUtils.i("join count:" + joinCount);
                            }
                            // The user's own join neither raises count nor posts an entry line,
                            // but the user is still added to the avatar list. Example: with count
                            // 10, another viewer joins and count becomes 11, with an entry line
                            // shown.
                            if (!identifer.equals(userIdentifer)) {
                                count++;
                                joinAndQuit(nickName, "进入直播间");
                            }
                            mUserRecyclerView.addUser(user);
                            LogUtils.i("join group count:" + count);
                            break;
                        case Quit:
                            // Every quit except the user's own lowers count by one, as with join.
                            if (!identifer.equals(userIdentifer)) {
                                count--;
                            }
                            LogUtils.i("exit group");
                            mUserRecyclerView.removeUser(user);
                            break;
                        default:
                            break;
                    }
                    // Every tip for this group, including tip types not handled above, refreshes
                    // the top bar.
                    mLiveTopUser.setOnLineNum(count);
                }
            }
        });

    }


    /**
     * Uses the signed-in user's stored identifier and signature, or else the visitor pair from the
     * config. When ImLoginHelper reports that no login is needed, it goes straight to joining the
     * group with the existing session.
     */
    private void initImLoginAndMessage() {
        if (isUserLogin()) {
            if (ImLoginHelper.needsLogin()) {
                User user = UserAccessUtil.access(getApplicationContext());
                loginIm(user.getIdentifier(), user.getUserSig());
            } else {
                joinGroup();
            }
        } else {
            if (ImLoginHelper.needsLogin()) {
                LogUtils.i("guest need login:" + visitorIdentifer + ":" + visitorSign);
                loginIm(visitorIdentifer, visitorSign);
            } else {
                LogUtils.i("guest dont need login");
                joinGroup();
            }
        }
    }

    /**
     * Missing credentials end the screen at once, before any call is made. On a login error a
     * message is shown and the activity finishes, and code 6208 also clears the stored user access
     * first. On success the flow continues to joinGroup.
     */
    private void loginIm(String identfier, String sign) {
        if (TextUtils.isEmpty(identfier) || TextUtils.isEmpty(sign)) {
            showMsg(R.string.login_guest_error);
            finish();
            return;
        }
        ImLoginHelper.login(identfier, sign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.i(code + ":" + desc);
                showMsg(R.string.login_guest_error);
                switch (code) {
                    case 6208:
                        UserAccessUtil.clear(getApplicationContext());
                        break;
                    default:
                        break;
                }
                finish();
            }

            @Override
            public void onSuccess() {
                LogUtils.i("login success");
                joinGroup();
            }
        });
    }


    /**
     * On success it replaces any presenter with a fresh one, starts it and loads history and
     * members, whose results come back through showMessage and showGroupMember. Error 10013 takes
     * the same path as success; any other error shows a message and finishes.
     */
    private void joinGroup() {
        ImGroupHelper.joinGroup(groupId, "add chat room" + groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtils.i(i + ":" + s);
                if (i != 10013) {
                    showMsg(R.string.login_guest_error);
                    finish();
                } else {
                    if (presenter != null) {
                        presenter.destroy();
                        presenter = null;
                    }
                    presenter = new GroupChatPresenter(LivePlayerActivity.this, groupId, TIMConversationType.Group);
                    presenter.start();
                    presenter.loadHistory(groupId);
                    presenter.loadGroupMembers(groupId);
                }

            }

            @Override
            public void onSuccess() {
                LogUtils.i("join group success");
                if (presenter != null) {
                    presenter.destroy();
                    presenter = null;
                }
                presenter = new GroupChatPresenter(LivePlayerActivity.this, groupId, TIMConversationType.Group);
                presenter.start();
                presenter.loadHistory(groupId);
                presenter.loadGroupMembers(groupId);
            }
        });
    }


    private boolean isUserLogin() {
        return UserAccessUtil.isSignIn(LivePlayerActivity.this);
    }


    /**
     * Restores the full-size video only when the posted event reports a close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductBackEvent(YouZanClose youZanClose) {
        if (youZanClose.isClose()) {
            enlargeVideo();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusEvent(LoginStatus loginStatus) {
        if (loginStatus.getLoginStatus() == 3) {
            exitLive();
        }


        if (loginStatus.getLoginStatus() == 2) {
            if (presenter != null) {
                presenter.destroy();
                presenter = null;
            }
            presenter = new GroupChatPresenter(LivePlayerActivity.this, groupId, TIMConversationType.Group);
            presenter.start();
            LogUtils.i("退出登陆通知");
            loginIm(visitorIdentifer, visitorSign);
        }

        if (loginStatus.getLoginStatus() == 1) {
            LogUtils.i("用户登录通知");
            if (presenter != null) {
                presenter.destroy();
                presenter = null;
            }
            presenter = new GroupChatPresenter(LivePlayerActivity.this, groupId, TIMConversationType.Group);
            presenter.start();
            setGroupListener();
            joinGroup();
        }
    }


    /**
     * Adds an entry or exit line to the chat list; tips without a nickname add nothing.
     */
    private void joinAndQuit(String nickName, String snippet) {
        if (!TextUtils.isEmpty(nickName)) {
            JoinAndQuitMessage joinAndQuitMessage = new JoinAndQuitMessage(nickName, snippet);
            mMessageRecyclerView.addMessage(joinAndQuitMessage);
        }
    }


    @Override
    protected void initData() {
        mLiveTopUser.setOnLineNum(count);
        mLiveTopUser.setGroupName(anchorName);
        ImageLoader.getInstance().displayImage(anchorFaceUrl, mLiveTopUser.getAvatarImageView(), ImageOptions.avatarOptions());
    }

    @Override
    protected void onResumePageStatistics() {
        MobclickAgent.onResume(LivePlayerActivity.this);
    }

    @Override
    protected void onPausePageStatics() {
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onPause() {
        // Triggers an IM data refresh and pauses the presenter if one exists.
        super.onPause();
        ImDataRefresher.getInstance().onRefresh();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the presenter, leaves the group and clears the singleton group listener so it
        // no longer calls into this activity's views.
        super.onDestroy();
        LogUtils.i("live player destroy");
        if (presenter != null) {
            presenter.destroy();
        }
        exitLive();
        TIMManager.getInstance().setGroupEventListener(null);
    }

    private void getIntentParams() {
        // Runs before setContentView in onCreate, so only data is read here, no views.
        LogUtils.i("live player on create Intent");
        Intent intent = getIntent();
        if (intent != null) {
            mLiveConfig = (LiveConfig) intent.getSerializableExtra("play_config");
            initConfigParams();
        }
    }

    @Override
    protected void initView() {
        mVideoContainer = (FrameLayout) findViewById(R.id.live_player_video_container);
        mVideoContainer.setOnClickListener(this);
        mVideoContainer.setOnTouchListener(this);
        mProductRecyclerView = (ProductRecyclerView) findViewById(R.id.live_publish_goods);
        mProductRecyclerView.setChatView(this);
        mTopLayout = findViewById(R.id.live_top_layout);
        mLiveTopUser = (LiveToUser) findViewById(R.id.live_top_user);
        mUserRecyclerView = (UserRecyclerView) findViewById(R.id.live_user_list);

        mLiveTopClosed = (Button) findViewById(R.id.live_top_closed);
        mMessageRecyclerView = (MessageRecyclerView) findViewById(R.id.live_message_recycler_view);
        mChatInput = (ChatInput) findViewById(R.id.live_chat_input);
        mChatInput.setChatView(LivePlayerActivity.this);
        mPeriscopeLayout = (PeriscopeLayout) findViewById(R.id.live_comments_like_heart);

    }

    /**
     * Replaces whatever is in the video container with a new player built from the current config,
     * so a room switch gets a fresh player.
     */
    private void commitLivePlayerFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mLivePlayerFragment = LivePlayerFragment.newInstance(mLiveConfig);
        transaction.replace(R.id.live_player_video_container, mLivePlayerFragment);
        transaction.commit();
    }

    /**
     * Each call replaces the detail fragment with a new one for the given URL.
     */
    private void commitProductDetailFragment(String url) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.live_goods_detail, YouzanH5Fragment.newInstance(url));
        fragmentTransaction.commit();
    }


    @Override
    public void showGroupMember(List<TIMUserProfile> members) {
        LogUtils.i("" + members.size());
        count = mUserRecyclerView.showUserGroup(count, members);
        mLiveTopUser.setOnLineNum(count);
        mProductRecyclerView.setDataAndNotify(mLiveConfig.getLiveRoom().getProducts());
    }

    /**
     * Shows a sent message through the same path as a received one.
     */
    public void onSendMessageSuccess(TIMMessage timMessage) {
        showMessage(timMessage);
    }


    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void showMessage(TIMMessage timMessage) {
        if (timMessage == null) {
            mMessageRecyclerView.notifyMessageDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(timMessage);
            if (mMessage != null) {
                if (mMessage instanceof CustomMessage) {
                    CustomMessage customMessage = (CustomMessage) mMessage;
                    switch (customMessage.getType()) {
                        case 1:
                            // like: show a floating heart
                            if (isSingalClick(200)) {
                                mPeriscopeLayout.addHeart();
                            }

                            break;
                        case 2:
                            // product list changed
                            mProductRecyclerView.setDataAndNotify(customMessage.getGoodsList());
                            break;
                        case 4:
                            // viewer count changed
                            count = customMessage.getViewerCount();
                            mLiveTopUser.setOnLineNum(count);
                            break;
                        default:
                            break;
                    }
                } else if (mMessage instanceof GroupSystemMessage) {
                    GroupSystemMessage systemMessage = (GroupSystemMessage) mMessage;
                    // When this group is deleted, the close request is sent; its response opens the
                    // stop screen and finishes this one.
                    if (systemMessage.isGroupDelete() && groupId.equals(systemMessage.getGroupId())) {
                        liveStop();
                    }
                } else {
                    mMessageRecyclerView.addMessage(mMessage);
                }
            }
        }
    }

    /**
     * Asks the server to close this video. On status 0 it opens the stop screen with the returned
     * room, filled in with the known admin, and finishes. Other statuses show the server message,
     * and the screen stays open.
     */
    private void liveStop() {
        requestData(ClientApi.liveClose(videoId, new Response.Listener<LiveCloseBiz>() {
            @Override
            public void onResponse(LiveCloseBiz response) {
                if (response.status == 0) {
                    LiveRoom liveRoom = response.getLiveRoom();
                    liveRoom.setAdmin(admin);
                    startActivity(LiveStopActivity.createIntent(LivePlayerActivity.this, liveRoom));
                    finish();
                } else {
                    showMsg(response.msg);
                }
            }
        }, initErrorListener()));
    }


    @Override
    public void onSendMessageFail(int i, String s, TIMMessage timMessage) {
        showMsg(s);
    }

    @Override
    public void showProductDetail(String url) {
        lettingVideo(url);
    }

    @Override
    public void clickLike() {
        if (presenter == null) {
            return;
        }
        Message message = new CustomMessage(1, videoId);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void clickShare() {
        onClickShare();
    }

    /**
     * Without share data from the config, a toast is shown instead of the bottom sheet.
     */
    private void onClickShare() {
        if (share == null) {
            showMsg("初始化分享参数失败");
        } else {
            ShareLayoutView shareLayoutView = new ShareLayoutView(this);
            shareLayoutView.setShareParams(share);
            DialogUtils.showBottomDialog(this, shareLayoutView);
        }
    }

    @Override
    public void onProgectShow(boolean status) {

    }

    @Override
    public void onBeautyLayoutShow(boolean status) {

    }

    @Override
    public void setmBeautyLevel(int beautyLevel, int whiteLevel) {

    }

    @Override
    public void showInputDialog() {
        InputTextMsgDialog inputMsgDialog = new InputTextMsgDialog(this, presenter);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = inputMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        inputMsgDialog.getWindow().setAttributes(lp);
        inputMsgDialog.setCancelable(true);
        inputMsgDialog.setCanceledOnTouchOutside(true);
        inputMsgDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        inputMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The original bottom margin is captured once, so each keyboard show sets it to the
        // original plus the keyboard height instead of adding up. Example: margin 20 and keyboard
        // 700 give 720, and it returns to 20 on hide.
        final int bottomMargin = ((ViewGroup.MarginLayoutParams) mMessageRecyclerView.getLayoutParams()).bottomMargin;
        inputMsgDialog.setmKeyBordListener(new InputTextMsgDialog.OnKeyBordListener() {
            @Override
            public void hideKeyBord() {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMessageRecyclerView.getLayoutParams();
                layoutParams.bottomMargin = bottomMargin;
                mMessageRecyclerView.setLayoutParams(layoutParams);
                mProductRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void showKeyBord(int height) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMessageRecyclerView.getLayoutParams();
                layoutParams.bottomMargin = bottomMargin+height;
                mMessageRecyclerView.setLayoutParams(layoutParams);
                mProductRecyclerView.setVisibility(View.GONE);
            }
        });
        inputMsgDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_player_video_container:
                EventBus.getDefault().post(new YouZanClear(true));
                break;
            case R.id.live_top_closed:
                finish();
                break;
            case R.id.live_top_user:
                gotoTalentHomeActivity();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (isSwitchDetail) {
            EventBus.getDefault().post(new BackEvent(true));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (isSwitchDetail) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    isVideoClick = false;
                    startTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    isVideoClick = true;
                    // Example: from (100,200) to (130,190), the window moves 30 right and 10 up.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int l = view.getLeft() + dx;
                    int b = view.getBottom() + dy;
                    int r = view.getRight() + dx;
                    int t = view.getTop() + dy;
                    System.out
                            .println("left:" + l);
                    System.out.println("top:" + t);
                    System.out.println(
                            "right:" + r);
                    System.out.println("bottom:"
                            + b);
                    // keep the small video window inside the screen
                    if (l < 0) {
                        l = 0;
                        // When one edge is clamped, the opposite edge is recomputed from the view
                        // size, so the window keeps its size. Example: width 400 and l = -15 give
                        // l = 0 and r = 400.
                        r = l + view.getWidth();
                    }
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = r - view.getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = t + view.getHeight();
                    }
                    if (b > screenHeight) {
                        b = screenHeight;
                        t = b - view.getHeight();
                    }
                    view.layout(l, t, r, b);
                    // The pointer is stored after the move so that the next MOVE is relative to
                    // this one.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    // A move or a press held over 100 ms is a drag; anything else is a tap.
                    if (isVideoClick || endTime - startTime > 100) {
                        isVideoClick = true;
                    } else {
                        isVideoClick = false;
                    }
                    break;
            }
        }
        // Returns true only for a drag while shrunk, which consumes the event so that no click
        // follows; taps and full-size touches fall through to onClick.
        return isSwitchDetail && isVideoClick;
    }
}
