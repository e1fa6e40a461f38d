/*
 * Runs the interaction overlay of a live or played video: a comment list that can switch to a
 * product list, a horizontal viewer list, a like counter and a comment box. The owner must call
 * updateData with the play info before onActivityCreated runs. onActivityCreated builds the views,
 * listeners and adapters, then starts an InteractionHandler that keeps calling loadAsyncData. Each
 * successful poll merges the server's batch into playInfoBiz and then into the allComments,
 * allViewers and allProducts lists. Likes are counted on screen at once and sent to the server in
 * batches by likeHandler.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.lib.simple.SimpleTextWatcher;
import com.fendelia.lib.utils.KeyBoardUtils;
import com.fendelia.lib.utils.LogUtil;
import com.fendelia.lib.utils.NetUtils;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.Async.CommentApi;
import com.fendelia.meiqiao.bean.api.Async.LikeVideoApi;
import com.fendelia.meiqiao.bean.api.Async.VideoPlayDataApi;
import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.bean.business.PlayDataBiz;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.entity.Comment;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.bean.entity.Viewer;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.activity.LiveOnActivity;
import com.fendelia.meiqiao.controller.activity.LivePublisherActivity;
import com.fendelia.meiqiao.controller.activity.RtmpActivity;
import com.fendelia.meiqiao.cooker.adapter.LiveCommentAdapter;
import com.fendelia.meiqiao.cooker.adapter.LiveViewerAdapter;
import com.fendelia.meiqiao.other.utils.StringUtils;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import java.util.ArrayList;

public class InteractionFragment extends BaseFragment<RtmpActivity> {

    private LinearLayout llRootView;
    /**
     * Taps counted locally but not yet sent by doLikes; a request subtracts only what it sent, so
     * taps made while it is running stay here.
     */
    public int likeClickCount;
    PlayInfoBiz playInfoBiz;
    /**
     * True while the comment box, recommendation bar and viewer row are visible; the toggle button
     * flips it.
     */
    boolean isInteractionShow = true;
    /**
     * Message code for the polling loop; InteractionHandler compares against its own copy, so both
     * must hold the same value.
     */
    private static final int what_interaction = 3000000;
    private LinearLayout llRecommend;
    private TextView tvRecommend;


    private LinearLayoutManager commentLayoutManager;
    private EditText etComment;
    private Button ibSend;
    private LinearLayout llViewerShow;
    private ImageButton ibShowOrHideComment;
    private Button btnAttendCount;
    private RecyclerView rvAudience;
    TextView tvLikes;//点赞总数
    TextView tvPlus1;
    RecyclerView rvComment;
    LiveCommentAdapter liveCommentAdapter;
    private LiveCommentAdapter.LiveCommentListener liveCommentListener;
    private LiveViewerAdapter liveViewerAdapter;
    /**
     * When true, the comment list shows allProducts instead of allComments, and new comments are
     * stored but not pushed to the adapter.
     */
    boolean isProductShow = false;

    private ArrayList<Viewer> allViewers = new ArrayList<>();
    ArrayList<Comment> allComments = new ArrayList<>();
    ArrayList<Products> allProducts = new ArrayList<>();


    /**
     * likeCount only moves upward here, so a smaller server figure never overwrites the on-screen
     * total. The adapters are built here, before initData fills them.
     */
    private void bindView() {
        btnAttendCount.setText(playInfoBiz.getViewerCountText());
        if (likeCount < playInfoBiz.getLikesCount()) {
            likeCount = playInfoBiz.getLikesCount();
            tvLikes.setText(playInfoBiz.getLikesCountText());
        }
        setupRecyclerView();
    }

    /**
     * allProducts is not reset here, unlike the viewer and comment lists.
     */
    private void initData() {
        allViewers = new ArrayList<>();
        allComments = new ArrayList<>();
        // This runs after bindView has created the adapters, so the data from the play info is
        // shown at once.
        if (playInfoBiz.getComments() != null) {
            updateAdapterData();
        }

        // This runs after updateAdapterData, which shows tvRecommend when products exist, so it
        // hides the link only when the play info has none.
        if (playInfoBiz.getProducts() == null || playInfoBiz.getProducts().size() <= 0) {
            tvRecommend.setVisibility(View.GONE);
        }
    }

    private void initEvent() {

        ibShowOrHideComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInteractionShow) {
                    hideCommentLayout();
                } else {
                    showCommentLayout();
                }
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
            }
        });

        llRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
            }
        });

        ibSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSendComment(v);
            }
        });

        // Both views share liveCommentAdapter; each switch clears it and reloads the full list for
        // the chosen mode.
        tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProductShow) {
                    isProductShow = false;
                    liveCommentAdapter.clearData();
                    liveCommentAdapter.updateData(allComments, playInfoBiz.interval);

                } else {
                    isProductShow = true;
                    liveCommentAdapter.clearData();
                    liveCommentAdapter.updateData(allProducts);
                }
            }
        });

        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        performSendComment(v);
                        break;
                }
                // Returning true consumes every editor action, but only IME_ACTION_SEND posts a
                // comment.
                return true;
            }
        });

        etComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String comment = s.toString();
                // When the text is shortened, setting it back fires this watcher again with the
                // shorter text.
                editTextLimit(comment);
            }
        });

        // Must be created before setupCommentRecyclerView passes it to the adapter, which is why
        // initEvent runs before bindView.
        liveCommentListener = new LiveCommentAdapter.LiveCommentListener() {

            @Override
            public void notifyToScrollEnd(int itemCount) {
                rvComment.smoothScrollToPosition(itemCount);
            }
        };
        tvLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only viewers in a LiveOnActivity can add likes; each tap feeds one message into
                // likeHandler's batching.
                if (getBaseActivity() instanceof LiveOnActivity){
                    flowHeart();
                    likeHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void initView() {
        llRootView = fv(R.id.ll_root_view);
        llRecommend = fv(R.id.ll_recommend);
        llViewerShow = fv(R.id.ll_viewershow);
        ibShowOrHideComment = fv(R.id.ib_show_or_hide_comment);
        etComment = fv(R.id.et_comment);
        ibSend = fv(R.id.ib_send);
        tvRecommend = fv(R.id.tv_recommend);
        btnAttendCount = fv(R.id.btn_attend_count);
        rvAudience = fv(R.id.rv_audience);
        tvLikes = fv(R.id.tv_likes);
        tvPlus1 = fv(R.id.tv_plus1);

        rvComment = fv(R.id.rv_comment);
    }

    /**
     * Cleared while a poll request is in flight and set again in both callbacks, so a timer tick
     * that arrives before the reply is skipped.
     */
    boolean canReload = true;

    /**
     * 向服务器请求数据
     */
    final void loadAsyncData() {
        // The three lid values come from the previous reply through updatePlayInfoBiz and are sent
        // back with each poll.
        int video_id = playInfoBiz.video_info.getVideo().getId();
        int comment_lid = playInfoBiz.getCommentLid();
        int viewer_lid = playInfoBiz.getViewerLid();
        int product_lid = playInfoBiz.getProductLid();
        int category = playInfoBiz.video_info.getVideo().getCategory();
        if (canReload) {
            canReload = false;
            new VideoPlayDataApi(new ApiResult<PlayDataBiz>() {
                @Override
                public void onSuccess(PlayDataBiz biz) {
                    canReload = true;
                    // A status of 4000000 is also non-zero, so it shows the server message and
                    // then goes on to clientLiveStop.
                    if (biz.status != 0) {
                        ToastUtils.showShort(getActivity().getApplicationContext(), biz.msg);
                    } else {
                        updatePlayInfoBiz(biz);
                        updateUI();
                        updateAdapterData();
                    }

                    if (biz.status == 4000000) {
                        clientLiveStop(biz);
                    }
                }

                @Override
                public void onFail(ApiBiz biz) {
                    canReload = true;
                    clientLiveStop(biz);
                }
            }, video_id, comment_lid, product_lid, viewer_lid, 0, category).execute();
        }

    }

    /**
     * 更新界面
     */
    final void updateUI() {
        // Only a rise in the server total counts. For example, a local 40 and a server 47 give
        // addLikes 7, which headerHandler turns into 7 hearts in LivePublisherActivity.
        if (playInfoBiz.getLikesCount() > likeCount) {
            int addLikes = playInfoBiz.getLikesCount() - likeCount;
            likeCount = playInfoBiz.getLikesCount();
            tvLikes.setText(likeCount + "");
            if (getBaseActivity() instanceof LivePublisherActivity) {
                Message m = headerHandler.obtainMessage();
                m.what = 200;
                m.arg1 = addLikes;
                headerHandler.sendMessage(m);
            }

        }
        btnAttendCount.setText(playInfoBiz.getViewerCountText());
    }

    /**
     * 表情花瓣产生
     */
    final void flowHeart() {

        // Grows the +1 label from nothing to 1.5 times its size around its centre over 500 ms
        // while it fades in over 200 ms.
        ScaleAnimation scale = new ScaleAnimation(
                0.0f, 1.5f, 0, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scale.setDuration(500);
        scale.setRepeatCount(0);
        scale.setFillAfter(false);
        scale.setStartOffset(0);

        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(200);
        scale.setFillAfter(true);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The label is visible only while the animation runs.
                tvPlus1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvPlus1.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvPlus1.startAnimation(set);
        // Casts the host to RtmpActivity, which the fragment's generic type already expects.
        RtmpActivity activity = (RtmpActivity) getBaseActivity();
        activity.likeAnimator();
    }

    final void editTextLimit(String comment) {
        // Length is measured by StringUtils.getTextLength, which the toast says counts a Chinese
        // character as 2; over 50 the text is cut with getLimitSubstring, and the cursor is moved
        // to the end.
        if (StringUtils.getTextLength(comment) > 50) {
            ToastUtils.showShort(getBaseActivity().getApplicationContext(), "最多50个字节哦!一个中文算2个字节");
            comment = StringUtils.getLimitSubstring(comment, 50);
            etComment.setText(comment);
            etComment.setSelection(comment.length());
        }
    }

    /**
     * 发送评论
     *
     * @param view
     */
    final void performSendComment(View view) {
        if (!NetUtils.isConnected(getActivity().getApplicationContext())) {
            ToastUtils.showShort(getActivity().getApplicationContext(), "手机没有联网哦");
            closeKeyBoard();
        } else {
            String comment = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showShort(getActivity().getApplicationContext(), "请输入内容");
            } else {
                // The new comment is added to the list at once, before the server answers; the
                // input box is cleared only when sendCommentAsync succeeds.
                if (UserAccessUtil.isSignIn(getActivity().getApplicationContext())) {
                    //用户已经登录
                    User user = UserAccessUtil.access(getActivity().getApplicationContext());
                    Comment getComment = new Comment();
                    getComment.setViewer(new Viewer());
                    getComment.getViewer().name = user.getNickname();
                    getComment.setContent(comment);
                    getComment.getViewer().avatar_url = user.getAvatarUrl();

                    sendCommentAsync(comment);
                    ArrayList<Comment> comments = new ArrayList<>();
                    comments.add(getComment);
                    updateCommentData(comments, playInfoBiz.interval);
                    // Switches back to comments so the user sees their post. allComments already
                    // holds it because updateCommentData ran first.
                    if (isProductShow) {
                        isProductShow = false;
                        liveCommentAdapter.clearData();
                        liveCommentAdapter.updateData(allComments, playInfoBiz.interval);
                    }
                } else {
                    //用户未登录
                    Intent i = new Intent(view.getContext(), SignInActivity.class);
                    view.getContext().startActivity(i);
                }
            }
        }
    }

    /**
     * 评论列表适配器
     */
    private void setupCommentRecyclerView() {
        liveCommentAdapter = new LiveCommentAdapter(liveCommentListener);
        rvComment.setHasFixedSize(true);
        commentLayoutManager = new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.VERTICAL, false);
        rvComment.setLayoutManager(commentLayoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Added and removed rows animate over one second each.
        animator.setAddDuration(1000L);
        animator.setRemoveDuration(1000L);
        rvComment.setItemAnimator(animator);
        rvComment.setAdapter(liveCommentAdapter);
    }

    /**
     * 初始化列表数据
     */
    private void setupRecyclerView() {
        setupCommentRecyclerView();
        setupViewerRecyclerView();
    }

    /**
     * 观众列表适配器
     */
    private void setupViewerRecyclerView() {
        // The viewer adapter starts empty; updateViewerData fills it.
        liveViewerAdapter = new LiveViewerAdapter(null);
        rvAudience.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvAudience.setLayoutManager(layoutManager);
        rvAudience.setAdapter(liveViewerAdapter);
    }

    /**
     * 隐藏评论操作布局
     */
    final void hideCommentLayout() {
        isInteractionShow = false;
        // INVISIBLE rather than GONE, so the hidden controls keep their layout space.
        etComment.setVisibility(View.INVISIBLE);
        llRecommend.setVisibility(View.INVISIBLE);
        llViewerShow.setVisibility(View.INVISIBLE);
        ibSend.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示评论操作布局
     */
    final void showCommentLayout() {
        isInteractionShow = true;
        etComment.setVisibility(View.VISIBLE);
        llRecommend.setVisibility(View.VISIBLE);
        llViewerShow.setVisibility(View.VISIBLE);
        ibSend.setVisibility(View.VISIBLE);
    }

    /**
     * 更新列表数据
     */
    final void updateAdapterData() {
        // Comments are appended, viewers are de-duplicated and products are put at the front; see
        // the three methods below.
        updateCommentData(playInfoBiz.getComments(), playInfoBiz.interval);
        updateViewerData(playInfoBiz.getViewers());
        updateProductData(playInfoBiz.getProducts());
    }

    /**
     * 更新playInfoBiz
     * @param biz PlayDataBiz
     */
    final void updatePlayInfoBiz(PlayDataBiz biz) {
        playInfoBiz.setViewers(biz.getViewers());
        playInfoBiz.setViewerCount(biz.getViewerCount());
        playInfoBiz.setViewerCountText(biz.getViewerCountText());
        playInfoBiz.setLikesCount(biz.getLikesCount());
        playInfoBiz.setLikesCountText(biz.getLikesCountText());
        playInfoBiz.setComments(biz.getComments());
        playInfoBiz.setProducts(biz.getProducts());

        // These values are sent on the next loadAsyncData call.
        playInfoBiz.setCommentLid(biz.getCommentLid());
        playInfoBiz.setProductLid(biz.getProductLid());
        playInfoBiz.setViewerLid(biz.getViewerLid());
    }

    /**
     * 更新评论数据
     *
     * @param newComments 新的评论列表
     * @param interval    评论间隔
     */
    private void updateCommentData(ArrayList<Comment> newComments, int interval) {
        // allComments keeps the whole history, while the adapter receives only the new batch.
        if (newComments != null && newComments.size() > 0) {
            allComments.addAll(newComments);
            if (!isProductShow && liveCommentAdapter != null) {
                liveCommentAdapter.updateData(newComments, interval);
            }
        }
    }

    /**
     * 更新商品数据
     *
     * @param newProducts 新的商品列表
     */
    private void updateProductData(ArrayList<Products> newProducts) {
        if (newProducts != null && newProducts.size() > 0) {
            if (tvRecommend.getVisibility() != View.VISIBLE) {
                tvRecommend.setVisibility(View.VISIBLE);
            }

            // Newer products go first. For example, a list of [A, B] with new [C, D] becomes [C,
            // D, A, B].
            allProducts.addAll(0, newProducts);
            if (allProducts != null && allProducts.size() > 0) {
                llRecommend.setVisibility(View.VISIBLE);
                if (isProductShow) {
                    // In product mode the adapter gets the whole merged list, not just the new
                    // batch.
                    liveCommentAdapter.updateData(allProducts);
                }
            }
        }
    }

    /**
     * 更新观众列表数据
     *
     * @param newViewers 新的观众列表
     */
    private void updateViewerData(ArrayList<Viewer> newViewers) {
        // Viewers are matched by id. Unseen ones go to the front in reverse order of arrival. For
        // example, [1, 2] merged with [2, 3, 4] collects [4, 3] and gives [4, 3, 1, 2].
        if (allViewers != null) {
            if (allViewers.size() > 0) {
                ArrayList<Viewer> viewers = new ArrayList<>();

                for (Viewer viewer : newViewers) {
                    boolean isContain = false;
                    for (Viewer viewer1 : allViewers) {
                        if (viewer.id == viewer1.id) {
                            isContain = true;
                        }
                    }

                    if (!isContain) {
                        viewers.add(0, viewer);
                    }

                }
                allViewers.addAll(0, viewers);
            } else {
                // The first batch is taken as-is, without checking for duplicates.
                allViewers.addAll(newViewers);
            }
            if (liveViewerAdapter != null) {
                liveViewerAdapter.updateData(allViewers);
            }
        }
    }

    /**
     * 异步执行 发送评论
     *
     * @param comment 评论
     */
    public void sendCommentAsync(String comment) {
        int video_id = playInfoBiz.video_info.getVideo().getId();
        new CommentApi(new ApiResult<BaseBiz>() {
            @Override
            public void onFail(ApiBiz biz) {
                // The fragment may have been detached by the time the reply arrives; the toast is
                // skipped then.
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity().getApplicationContext(), "评论发送失败");
                }
            }

            @Override
            public void onSuccess(BaseBiz biz) {
                clearCommentContent();
            }
        }, video_id, comment, 0).execute();
    }

    /**
     * 定时器实例
     */
    InteractionHandler intervalHandler = null;

    /**
     * The like total shown on screen. It goes up with local taps and with larger server figures.
     */
    int likeCount;

    /**
     * 开始互动
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        bindView();
        initData();

        // The first message has no delay, so the first poll starts right away.
        intervalHandler = new InteractionHandler(this);
        intervalHandler.sendEmptyMessage(what_interaction);
    }

    /**
     * 停止互动
     */
    public void stopInteraction() {
        // Stops future polls only; a request already in flight still runs its callbacks.
        if (intervalHandler.hasMessages(what_interaction)) {
            intervalHandler.removeMessages(what_interaction);
        }
    }

    /**
     * 开启关闭界面
     *
     * @param biz
     */
    final void clientLiveStop(ApiBiz biz) {
        if (biz.status == 4000000) {
            //主播手机已经关闭本场直播
            try {
                // Only a LiveOnActivity can be told the live stream has ended. In any other host
                // the cast fails, the exception is ignored and polling continues.
                LiveOnActivity activity = (LiveOnActivity) getBaseActivity();
                activity.liveStop();
                intervalHandler.removeMessages(what_interaction);
            } catch (ClassCastException e) {
                //会报类型转换代码
            }

        }
    }

    public void clearCommentContent() {
        etComment.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is stored for initEvent's click listener, which closes the keyboard.
        this.rootView = inflater.inflate(R.layout.fragment_live_interaction, container, false);
        return rootView;
    }

    /**
     * 关闭软键盘
     */
    public void closeKeyBoard() {
        KeyBoardUtils.closeKeybord(etComment, getBaseActivity());
    }

    /**
     * Batches taps. Each tap records its time, adds one to both counters and moves a single
     * pending message to 2100 ms later. When that message fires, more than 2000 ms have passed
     * since the last tap, so doLikes sends the batch and the timer resets to 0.
     */
    Handler likeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                long currentTimeMillis = System.currentTimeMillis();
                if (likeDuration > 0 && currentTimeMillis - likeDuration > 2000) {
                    doLikes();
                    likeDuration = 0;
                } else {
                    likeDuration = currentTimeMillis;
                    likeClickCount++;
                    likeCount++;
                    // For example, 999 shows "999", 1500 shows "1k" and 2500 shows "2500".
                    if (likeCount < 1000) {
                        tvLikes.setText(likeCount + "");
                    } else if (likeCount > 1000 && likeCount < 2000) {
                        tvLikes.setText("1k");
                    } else {
                        tvLikes.setText(likeCount + "");
                    }

                    // Removing the old message before posting keeps a single pending flush per
                    // burst of taps.
                    likeHandler.removeMessages(1);
                    likeHandler.sendEmptyMessageDelayed(1, 2100);
                }
            }
        }
    };

    /**
     * Plays hearts for likes received in the publisher's view, scaled to the size of the jump: 1
     * gives 3 hearts, 7 gives 7, and 25 gives 10.
     */
    Handler headerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                int count = msg.arg1;
                if (count < 3) {
                    for (int i = 0; i < 3; i++) {
                        flowHeart();
                    }
                } else if (count >= 3 && count < 10) {
                    for (int i = 0; i < count; i++) {
                        flowHeart();
                    }
                } else if (count >= 10) {
                    for (int i = 0; i < 10; i++) {
                        flowHeart();
                    }
                }
            }
        }
    };

    long likeDuration = 0;

    public void doLikes() {
        // The count is captured now. For example, if 5 are sent and 2 more taps arrive during the
        // request, likeClickCount ends at 2 after either callback.
        final int sentCount = likeClickCount;
        new LikeVideoApi(new ApiResult<BaseBiz>() {
            @Override
            public void onSuccess(BaseBiz biz) {
                likeClickCount -= sentCount;
                LogUtil.e("InteractionFragment", "like success");
            }

            @Override
            public void onFail(ApiBiz biz) {
                likeClickCount -= sentCount;
                LogUtil.e("InteractionFragment", "like fail");
            }
        }, playInfoBiz.video_info.getVideo().getId(), sentCount, ((RtmpActivity) getBaseActivity()).playCurrentPosition()).execute();
    }

    public void updateData(PlayInfoBiz liveInfoBiz) {
        // Must be called before onActivityCreated, because bindView and initData read playInfoBiz
        // at once.
        playInfoBiz = liveInfoBiz;
    }
}
