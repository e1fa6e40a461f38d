/*
 * Shows the comments of a playback inside PlaybackDetailActivity and lets the user write a new one
 * in a bottom popup. The activity hands over the first batch through setData before the view
 * exists. onActivityCreated turns that batch into adapter rows and shows either the list or the
 * empty text. Later loads are sent to the activity by loadDataAsync, and their results arrive
 * through updateData; both paths end in cookData. Sending is also left to the activity, which can
 * close the input with hidePopupWindow and clearCommentContent.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.content.Intent;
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
import com.fendelia.meiqiao.controller.activity.PlaybackDetailActivity;
import com.fendelia.meiqiao.cooker.adapter.VideoDetailAdapter;
import com.fendelia.meiqiao.other.utils.StringUtils;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import java.util.ArrayList;

public class PlaybackCommentsFragment extends RefreshFragment<PlaybackDetailActivity> {

    private LinearLayout llCommentInput;

    private TextView tvEmptyData;

    /**
     * Inflated separately from rootView as the popup's content, so etComment and btnSend are
     * looked up in it and not with fv.
     */
    private View commentInputView;

    private PopupWindow popupWindow;

    // 发送按钮
    private Button btnSend;

    // 评论输入框
    EditText etComment;

    private VideoDetailAdapter detailAdapter;

    private ArrayList<Comment> comments;

    /**
     * Hint stored by setData and applied in onActivityCreated, because etComment may not exist yet
     * when setData runs.
     */
    private String commentHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playback_comments, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        detailAdapter = new VideoDetailAdapter(new SimpleRefreshListener());
        setRecyclerAdapter(detailAdapter);
        // cookData reads the comments stored by setData, so setData has to run before this point
        // for the first batch to appear.
        cookData();
        // 空数据显示
        tvEmptyData.setText("还没有人评论呢~");
        if (comments != null && comments.size() > 0) {
            tvEmptyData.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            tvEmptyData.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
        }
        updateCommentHint(commentHint);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Tapping the placeholder bar opens the input popup instead of typing in place.
        llCommentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        etComment.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String word = editable.toString().trim();
                // Length is measured by StringUtils.getTextLength, not String.length, so the cap
                // of 140 is in its units. The shortened text is written back and the cursor is
                // moved to its end, and setText runs this watcher again with the shorter text.
                int length = StringUtils.getTextLength(word);
                if (length > 140) {// 限制输入140个， 提示最多140个
                    ToastUtils.showShort(getBaseActivity().getApplicationContext(), "最多140个字符哦!一个中文算2个");
                    word = StringUtils.getLimitSubstring(word, 140); // 获取指定长度的字符串
                    etComment.setText(word);
                    etComment.setSelection(word.length());
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = etComment.getText().toString().trim();
                // Blank or whitespace-only input is ignored with no feedback.
                if (!TextUtils.isEmpty(word)) {
                    if (UserAccessUtil.isSignIn(getActivity().getApplicationContext())) {
                        (getBaseActivity()).sendComment(word);
                    } else {
                        // v.getContext() is the application context the popup was inflated with,
                        // and starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(v.getContext(), SignInActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        llCommentInput = fv(R.id.ll_comment_input);
        tvEmptyData = fv(R.id.tv_empty_data);
        // Has to run before initEvent, which attaches listeners to the etComment and btnSend
        // created here.
        initCommentInputPopup();
    }

    private void initCommentInputPopup() {
        commentInputView = View.inflate(getActivity().getApplicationContext(), R.layout.bottom_comment_input, null);
        etComment = (EditText) commentInputView.findViewById(R.id.et_comment);
        btnSend = (Button) commentInputView.findViewById(R.id.sendcooment);
        popupWindow = new PopupWindow(commentInputView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets etComment take keyboard input. Outside-touchable plus a background
        // drawable lets a tap outside close the popup, and ADJUST_RESIZE keeps it above the soft
        // keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Returns early while the popup is already showing, so repeated taps open it only once.
     */
    public void showPopupWindow() {
        if (popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        KeyBoardUtils.openKeybord(etComment, (getBaseActivity()).getApplicationContext());
    }

    @Override
    public void loadDataAsync(int currentRefresh) {
        super.loadDataAsync(currentRefresh);
        // The fetch itself belongs to the activity, and updateData is the entry point for its
        // result.
        getBaseActivity().loadAsyncData(currentRefresh);
    }

    @Override
    public void cookData() {
        // A null or empty list still calls refreshMore(null) and skips building rows.
        if (comments == null || comments.size() == 0) {
            detailAdapter.refreshMore(null);
            return;
        }
        ArrayList<TypeData> list = new ArrayList<>();
        for (Comment comment : comments) {
            TypeData<Comment> typeData = new TypeData<>();
            // Type 0 is the comment row in VideoDetailAdapter; the products fragment uses type 1
            // in the same adapter.
            typeData.type = 0;
            typeData.data = comment;
            list.add(typeData);
        }
        // Refresh types 0 and 1 both go to updateData, and 2 goes to refreshMore; any other value
        // leaves the adapter untouched.
        if (currentRefresh == 0) {
            detailAdapter.updateData(list);
        } else if (currentRefresh == 1) {
            detailAdapter.updateData(list);
        } else if (currentRefresh == 2) {
            detailAdapter.refreshMore(list);
        }
    }

    /**
     * Only stores the first batch; nothing is shown until onActivityCreated reads it.
     */
    public void setData(ArrayList<Comment> comments, int lid, String commentHint) {
        this.lid = lid;
        this.comments = comments;
        this.commentHint = commentHint;
    }

    public void updateData(ArrayList<Comment> comments, int lid, int currentRefresh) {
        // Stops the spinner whatever came back. A non-empty result reveals the list, but an empty
        // one leaves visibility as it was, so the empty text is only switched on in
        // onActivityCreated.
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

    public void updateCommentHint(String commentHint) {
        // Null until initView has built the popup, so an earlier call is dropped.
        if (etComment != null) {
            etComment.setHint(commentHint);
        }
    }

    public void hidePopupWindow() {
        // Only acts while the popup is showing, and it closes the keyboard before dismissing.
        if (popupWindow.isShowing()) {
            KeyBoardUtils.closeKeybord(etComment, getBaseActivity().getApplicationContext());
            popupWindow.dismiss();
        }
    }

    public void clearCommentContent() {
        etComment.setText("");
    }
}
