/*
 * Runs the comment overlay of the live screen. LiveDetailActivity pushes counts, viewers, comments
 * and products into it, and it shows them in a vertical comment list, a horizontal audience list
 * and a recommend bar. The viewer and comment lists are created in initData, so the push methods
 * need onActivityCreated to have run findViews, initData, bindListeners and setupViews first, in
 * that order. Sending a comment shows it locally at once through addComments, then asks the
 * activity to post it. A poll handler gets its first message three seconds after setup, and u()
 * removes it.
 */
package com.fendelia.meiqiao.ui.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelia.lib.base.BaseFragment;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.business.PlayDataBiz;
import com.fendelia.meiqiao.bean.entity.Comment;
import com.fendelia.meiqiao.bean.entity.Product;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.bean.entity.Viewer;
import com.fendelia.meiqiao.ui.adapter.CommentActionListener;
import com.fendelia.meiqiao.ui.adapter.CommentAdapter;
import com.fendelia.meiqiao.ui.adapter.ViewerAdapter;
import com.fendelia.meiqiao.ui.controller.account.SignInActivity;
import com.fendelia.meiqiao.util.AccountUtil;
import com.fendelia.meiqiao.util.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class LiveCommentFragment extends BaseFragment<LiveDetailActivity> {
    private LinearLayout rootLayout;
    private ImageButton toggleButton;
    RecyclerView commentList;
    private EditText commentInput;
    private LinearLayout recommendLayout;
    private LinearLayout viewerShowLayout;
    private Button sendButton;
    private TextView recommendText;
    private Button attendCountButton;
    private RecyclerView audienceList;
    TextView likesText;
    TextView plus1Text;

    CommentAdapter commentAdapter;
    private LinearLayoutManager commentLayoutManager;
    private ViewerAdapter audienceAdapter;

    private ArrayList<Viewer> viewers;
    ArrayList<Comment> comments;

    /**
     * Set true by showInputBar and false by hideInputBar, so it follows whichever of the two ran
     * last.
     */
    boolean inputVisible = true;
    /**
     * While either flag is true, addComments keeps incoming comments in the list but does not hand
     * them to the adapter.
     */
    boolean paused = false, hidden = false;

    /**
     * Highest likes count applied so far; updateCounts only ever raises it.
     */
    int likesCount;

    Handler pollHandler = new CommentPollHandler(this);

    long lastRequestTime = 0;

    /**
     * The viewer count text is always replaced, but the likes text changes only when the reply's
     * count is higher than the held one. For example, holding 120, a reply of 118 leaves the text
     * alone, while 125 sets likesCount to 125 and shows the reply's text.
     */
    public void updateCounts(PlayDataBiz biz) {
        attendCountButton.setText(biz.viewer_count_text);
        if (likesCount < biz.likes_count) {
            likesCount = biz.likes_count;
            likesText.setText(biz.likes_count_text);
        }
    }

    /**
     * Merges arriving viewers by id, and each arrival moves to the end. For example, shown [1,2,3]
     * plus arrivals [2,4] gives [1,3,2] after 2 and then [1,3,2,4]. If two arrivals share an id,
     * the later one replaces the earlier. When nothing is shown yet, the list is copied in as
     * given, duplicates included.
     */
    public void updateViewers(ArrayList<Viewer> viewerAddList) {
        if (viewers.size() > 0) {
            // an arriving viewer replaces a shown one with the same id
            for (Viewer addOne : viewerAddList) {
                Iterator<Viewer> iterator = viewers.iterator();
                while (iterator.hasNext()) {
                    if (addOne.id == iterator.next().id) {
                        iterator.remove();
                    }
                }
                viewers.add(addOne);
            }
        } else {
            viewers.addAll(viewerAddList);
        }
        // The same list object is handed over on every call.
        audienceAdapter.setViewers(viewers);
    }

    /**
     * Null or empty input is ignored. Otherwise the comments are always stored, but they reach the
     * adapter, with the activity's interval, only when the screen is neither paused nor hidden.
     */
    public void addComments(ArrayList<Comment> addOnes, int interval) {
        if (addOnes != null && addOnes.size() > 0) {
            comments.addAll(addOnes);
            if (paused || hidden) {
                //do nothing
                return;
            }
            commentAdapter.addComments(addOnes, interval);
        }
    }

    public void clearInput() {
        commentInput.setText("");
    }

    Handler refreshHandler = new CommentRefreshHandler(this);

    ArrayList<Product> products = new ArrayList<>();

    /**
     * Products accumulate across calls. The recommend bar is shown once any product is held, and
     * nothing here hides it again.
     */
    public void addProducts(ArrayList<Product> addOnes) {
        products.addAll(addOnes);
        if (products != null && products.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_comment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findViews must come first because every later step uses the views. initData must also
        // run before the activity pushes data, since it creates the lists.
        findViews();
        initData();
        bindListeners();
        setupViews();
        // First poll message comes 3000 ms after setup.
        pollHandler.sendEmptyMessageDelayed(0, 3000);
    }

    private void initData() {
        viewers = new ArrayList<>();
        comments = new ArrayList<>();
    }

    private void findViews() {
        rootLayout = (LinearLayout) findView(R.id.llRootView);
        recommendLayout = (LinearLayout) findView(R.id.llRecommend);
        viewerShowLayout = (LinearLayout) findView(R.id.llViewerShow);
        toggleButton = (ImageButton) findView(R.id.ibShowOrHideComment);
        commentInput = (EditText) findView(R.id.etComment);
        sendButton = (Button) findView(R.id.ibSend);
        recommendText = (TextView) findView(R.id.tvRecommend);
        attendCountButton = (Button) findView(R.id.btnAttendCount);
        audienceList = (RecyclerView) findView(R.id.rvAudience);
        likesText = (TextView) findView(R.id.tvLikes);
        plus1Text = (TextView) findView(R.id.tvPlus1);
        commentList = (RecyclerView) findView(R.id.rvComment);
    }


    private void bindListeners() {
        toggleButton.setOnClickListener(new ToggleCommentClickListener(this));

         rootView.setOnClickListener(new RootViewClickListener(this));

        rootLayout.setOnClickListener(new RootLayoutClickListener(this));

        sendButton.setOnClickListener(new SendClickListener(this));

        recommendText.setOnClickListener(new RecommendClickListener(this));

         commentList.a(new CommentListListener(this));

        commentInput.setOnEditorActionListener(new CommentEditorActionListener(this));

        commentInput.addTextChangedListener(new CommentTextWatcher(this));

        // Assigned here because setupCommentList hands it to CommentAdapter, which is why
        // bindListeners runs before setupViews.
        commentListener = new LiveCommentActionListener(this);

        likesText.setOnClickListener(new LikesClickListener(this));
    }

    private void setupViews() {
        setupCommentList();
        setupAudienceList();
    }

    private void setupCommentList() {
        commentAdapter = new CommentAdapter(commentListener);
        commentList.setHasFixedSize(true);
        commentLayoutManager = new LinearLayoutManager(a(), LinearLayoutManager.VERTICAL,
                false);
        commentList.setLayoutManager(commentLayoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Added and removed comments each animate for 1000 ms.
        animator.setAddDuration(1000);
        animator.setRemoveDuration(1000);
        commentList.setItemAnimator(animator);
        commentList.setAdapter(commentAdapter);
    }

    private void setupAudienceList() {
        // Starts with no viewers; updateViewers supplies them later through setViewers.
        audienceAdapter = new ViewerAdapter(null);
        audienceList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(a(), LinearLayoutManager.HORIZONTAL,
                false);
        audienceList.setLayoutManager(layoutManager);
        audienceList.setAdapter(audienceAdapter);
    }

    private CommentActionListener commentListener;


    /**
     * Length is counted with TextUtil.getByteLength. Per the toast, a Chinese character counts as
     * 2 bytes, so 26 Chinese characters make 52 bytes and are cut back to 25. The trimmed text is
     * written back and the cursor is put at its end.
     */
    private void limitCommentLength(String str) {
        int length = TextUtil.getByteLength(str);
        if (length > 50) {
            com.fendelia.lib.util.ToastUtil.show(activity.getApplicationContext(), "最多50个字节哦!一个中文算2个字节");
            str = TextUtil.cutByByteLength(str, 50);
            commentInput.setText(str);
            commentInput.setSelection(str.length());
        }
    }

    /**
     * Checks the network first, then rejects blank input after trimming. A signed-in user gets a
     * local comment built from their nickname and avatar, which is added to the list before the
     * activity sends it. Anyone else is sent to SignInActivity. The input is not cleared here;
     * clearInput is left to the caller.
     */
    private void sendComment(View v) {
        // The three negations act as one, so this branch runs when there is no connection.
        if (!!!com.fendelia.lib.util.NetworkUtil.isConnected(getActivity().getApplicationContext())) {
            com.fendelia.lib.util.ToastUtil.show(getActivity().getApplicationContext(), "手机没有联网哦");
            return;
        }
        String comment = commentInput.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            com.fendelia.lib.util.ToastUtil.show(getActivity().getApplicationContext(), "请输入内容");
        } else {
            if (AccountUtil.isSignedIn()) {
                User user = AccountUtil.getUser(getActivity().getApplicationContext());
                Comment lastComment = new Comment();
                lastComment.viewer = new Viewer();
                lastComment.viewer.name = user.nickname;
                lastComment.content = comment;
                lastComment.viewer.avatar_url = user.avatar_url;
                ArrayList<Comment> al = new ArrayList<>();
                al.add(lastComment);
                // The local echo uses the activity's interval, which is in milliseconds once play
                // info has been applied.
                addComments(al, ((LiveDetailActivity) a()).interval);
                ((LiveDetailActivity) a()).sendComment(comment);
            } else {
                Intent intent = new Intent(v.getContext(), SignInActivity.class);
                v.getContext().startActivity(intent);
            }
        }
    }

    final void shrinkActorLayout() {
        ((LiveDetailActivity) a()).shrinkActorLayout();
    }


    /**
     * The four bar views always change together.
     */
    final void showInputBar() {
        inputVisible = true;
        commentInput.setVisibility(View.VISIBLE);
        recommendLayout.setVisibility(View.VISIBLE);
        viewerShowLayout.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps their layout space, so the views around them do not move.
     */
    final void hideInputBar() {
        inputVisible = false;
        commentInput.setVisibility(View.INVISIBLE);
        recommendLayout.setVisibility(View.INVISIBLE);
        viewerShowLayout.setVisibility(View.INVISIBLE);
        sendButton.setVisibility(View.INVISIBLE);
    }

    public void hideKeyboard() {
        com.fendelia.lib.util.KeyboardUtil.hideKeyboard(commentInput, activity);
    }

    /**
     * Drops any pending poll message and the handler itself; pollHandler is null after this.
     */
    @Override
    public void u() {
        super.u();
        pollHandler.removeMessages(0);
        pollHandler = null;
    }
}
