/*
 * Shows a video's comments and a popup for writing one, inside a VideoDetailActivity. The host
 * supplies the data: setData before the view exists, updateData after each load, while
 * loadDataAsync only asks the host's loadAsyncData to fetch. cookData wraps each Comment as a
 * type-0 row for the shared VideoDetailAdapter and replaces or appends by currentRefresh. Tapping
 * the input bar opens a bottom PopupWindow with the keyboard, a text watcher caps the length at
 * 140 by StringUtils's measure, and Send passes the trimmed text to the host's sendCommentData or
 * opens sign-in.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.simple.SimpleTextWatcher;
import com.fendelia.lib.utils.KeyBoardUtils;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Comment;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.activity.VideoDetailActivity;
import com.fendelia.meiqiao.cooker.adapter.VideoDetailAdapter;
import com.fendelia.meiqiao.other.utils.StringUtils;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import java.util.ArrayList;

public class VideoCommentsFragment extends RefreshFragment<VideoDetailActivity> {

    private VideoDetailAdapter detailAdapter;
    /**
     * Hint from setData, applied to the input in onActivityCreated once etComment exists.
     */
    private String commentHint;
    private ArrayList<Comment> comments;
    private LinearLayout llCommentInput;
    EditText etComment;
    private Button btnSend;
    private PopupWindow popupWindow;
    private View commentInputView;
    private TextView tvEmptyData;

    /**
     * Only stores values; onActivityCreated renders them, so this is meant for use before the
     * fragment is attached.
     */
    public void setData(ArrayList<Comment> comment, int lid, String hint) {
        this.lid = lid;
        this.comments = comment;
        this.commentHint = hint;
    }

    @Override
    public void cookData() {
        // Needs detailAdapter, so it may only run after onActivityCreated. A null or empty list,
        // on any refresh type, is passed on as refreshMore(null).
        if (comments != null && comments.size() != 0) {
            TypeData typeData = null;
            ArrayList<TypeData> tds = new ArrayList<>();
            for (Comment comment : comments) {
                typeData = new TypeData<>();
                // Type 0 marks a comment row; VideoProductsFragment uses type 1 for products in
                // the same adapter class.
                typeData.type = 0;
                typeData.data = comment;
                tds.add(typeData);
            }
            if (currentRefresh == 0) {
                detailAdapter.updateData(tds);
            } else if (currentRefresh == 1) {
                detailAdapter.updateData(tds);
            } else if (currentRefresh == 2) {
                detailAdapter.refreshMore(tds);
            }
        } else {
            detailAdapter.refreshMore(null);
        }
    }

    /**
     * Applies a new result after a load. An empty list leaves the visibility of the list and the
     * empty text as they were, so a first empty page keeps showing the empty text.
     */
    public void updateData(ArrayList<Comment> comments, int lid, int currentRefresh) {
        swipeRefreshLayout.setRefreshing(false);
        this.lid = lid;
        this.currentRefresh = currentRefresh;
        this.comments = comments;
        if (comments != null && comments.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tvEmptyData.setVisibility(View.GONE);
        }
        cookData();
    }

    public void updateCommentHint(String hint) {
        if (etComment != null) {
            etComment.setHint(hint);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        llCommentInput = fv(R.id.llcomment_input);
        tvEmptyData = fv(R.id.tvEmptyData);
        initCommentInputPopup();
    }

    private void initCommentInputPopup() {
        // The popup content is inflated with the application context and no parent, because it
        // lives in its own window.
        commentInputView = View.inflate(getActivity().getApplicationContext(), R.layout.layout_comment_input, null);
        etComment = commentInputView.findViewById(R.id.etcomment);
        btnSend = commentInputView.findViewById(R.id.btncomment_send);
        popupWindow = new PopupWindow(commentInputView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take the keyboard, the background drawable lets outside
        // touches dismiss the popup on older platform versions, and ADJUST_RESIZE keeps it above
        // the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showPopupWindow() {
        // Guarded so repeated taps do not show the window twice; it sits at the bottom of rootView
        // and the keyboard opens on etComment.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            KeyBoardUtils.openKeybord(etComment, getBaseActivity().getApplicationContext());
        }
    }

    public void hidePopupWindow() {
        // Does nothing when already hidden; otherwise the keyboard is closed before the window is
        // dismissed.
        if (popupWindow.isShowing()) {
            KeyBoardUtils.closeKeybord(etComment, getBaseActivity().getApplicationContext());
            popupWindow.dismiss();
        }
    }

    public void clearCommentContent() {
        etComment.setText("");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        llCommentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        etComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured on the trimmed text by StringUtils.getTextLength. Above 140
                // the text is cut with getLimitSubstring and written back trimmed, with the cursor
                // moved to the end because setText resets it. Writing it back runs this watcher
                // again on the shortened text.
                String comment = s.toString().trim();
                if (StringUtils.getTextLength(comment) > 140) {
                    ToastUtils.showShort(getBaseActivity().getApplicationContext(), "最多140个字符哦!一个中文算2个");
                    String newComment = StringUtils.getLimitSubstring(comment, 140);
                    etComment.setText(newComment);
                    etComment.setSelection(newComment.length());
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is ignored. A signed-out user is sent to SignInActivity
                // with NEW_TASK, so the start works from the view's context, and the typed text
                // stays in the field.
                String comment = etComment.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    if (UserAccessUtil.isSignIn(getActivity().getApplicationContext())) {
                        ((VideoDetailActivity) getBaseActivity()).sendCommentData(comment);
                    } else {
                        Intent intent = new Intent(v.getContext(), SignInActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void loadDataAsync(int refreshType) {
        // The fetch itself is done by the host activity, using the same refresh type.
        super.loadDataAsync(refreshType);
        ((VideoDetailActivity) getBaseActivity()).loadAsyncData(refreshType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before cookData, which writes into it.
        detailAdapter = new VideoDetailAdapter(new SimpleRefreshListener());
        setRecyclerAdapter(detailAdapter);
        cookData();
        tvEmptyData.setText("还没有人评论呢~");
        // A missing or empty list shows the empty text and hides the list with INVISIBLE.
        if (comments != null && comments.size() > 0) {
            tvEmptyData.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            tvEmptyData.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
        }
        // Applied here because etComment is only created in initView; before that,
        // updateCommentHint ignores calls.
        updateCommentHint(commentHint);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_video_comments, container, false);
        return rootView;
    }
}
