/*
 * Comment list for a video with a bottom pop-up input box, hosted by VideoDetailActivity. The host
 * pushes comments either through setCommentState before the views exist, or later through
 * updateComments, which binds at once. onActivityCreated creates the adapter and applies the
 * stored comments and hint. loadData asks the host for more comments, and tapping the input bar
 * opens a PopupWindow with an edit field and a send button.
 */
package com.fendelia.meiqiao.ui.controller;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.fendelia.lib.base.fragment.LoadMoreListener;
import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.util.KeyboardUtil;
import com.fendelia.lib.widget.adapter.AdapterItem;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Comment;
import com.fendelia.meiqiao.ui.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频评论列表
 */
public class VideoCommentsFragment extends RefreshFragment<VideoDetailActivity> {
    //core
    private LinearLayout inputContainer;
    private View popupView;
    EditText commentEdit;
    private Button sendButton;
    private PopupWindow popupWindow;

    /**
     * Anchored to the bottom of rootView, with the keyboard requested for commentEdit so typing
     * can start at once; calling it while already shown does nothing.
     */
    public void showPopup() {
        if(!popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            KeyboardUtil.show(commentEdit, ((VideoDetailActivity) getHostActivity()).getApplicationContext());
        }
    }

    public void hidePopup() {
        if(popupWindow.isShowing()) {
            // The keyboard is hidden while commentEdit is still on screen, before the popup goes
            // away.
            KeyboardUtil.hide(commentEdit, ((VideoDetailActivity) getHostActivity()).getApplicationContext());
            popupWindow.dismiss();
        }
    }

    /**
     * Called from findViews, so the popup, commentEdit and sendButton exist before setListeners
     * attaches listeners to them.
     */
    private void initPopup() {
        popupView = View.inflate(getActivity().getApplicationContext(), R.layout.popup_video_comment, null);
        commentEdit = (EditText) popupView.findViewById(R.id.etComment);
        sendButton = (Button) popupView.findViewById(R.id.btnSend);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background together with outside-touchable lets a touch outside the popup
        // dismiss it on older platform versions that need a background for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Resizes for the soft keyboard so the input row stays above it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    //view
    private TextView emptyView;

    //data
    private ArrayList<Comment> comments;
    /**
     * Kept from setCommentState until onActivityCreated applies it to the edit field.
     */
    private String hint;//输入框 hint

    //adapter
    private CommentAdapter commentAdapter;

    @Override
    public void bindData() {
        // With no comments nothing is built: the adapter only receives a null append, and the
        // replace/append choice below is skipped.
        if(comments == null || comments.size() == 0) {
            commentAdapter.appendItems((List) null);
            return;
        }

        ArrayList<AdapterItem> adapterDatas = new ArrayList<>();
        AdapterItem<Comment> adapterItem;
        for (Comment x : comments) {
            adapterItem = new AdapterItem<>();
            adapterItem.type = 0;
            adapterItem.data = x;
            adapterDatas.add(adapterItem);
        }

        // Types 0 and 1 replace the list and 2 appends; any other type leaves the adapter
        // unchanged.
        if(loadType == 0)
            commentAdapter.setItems(adapterDatas);
        else if(loadType == 1)
            commentAdapter.setItems(adapterDatas);
        else if(loadType == 2)
            commentAdapter.appendItems(adapterDatas);
    }

    /**
     * Null-checked because it can run before findViews. A hint stored earlier by setCommentState
     * is applied in onActivityCreated().
     */
    public void setInputHint(String hint) {
        if(commentEdit != null)
            commentEdit.setHint(hint);
    }

    public void clearInput() {
        commentEdit.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_comment, container, false);
        return rootView;
    }

    /**
     * Called by the host with a fresh page. It stops the refresh spinner and records pos as the
     * paging cursor. dropRefresh becomes the load type that bindData uses to choose between
     * replacing and appending. A non-empty page shows the list and hides the empty view; an empty
     * page leaves visibility as it was.
     */
    public void updateComments(ArrayList<Comment> comments, int pos, int dropRefresh) {
        refreshLayout.setRefreshing(false);

        lastId = pos;
        loadType = dropRefresh;
        this.comments = comments;
        if (comments != null && comments.size() > 0) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        bindData();
    }

    /**
     * Stores state without binding. It is applied once the adapter exists in onActivityCreated().
     */
    public void setCommentState(ArrayList<Comment> comments, int pos, String hint) {
        lastId = pos;
        this.comments = comments;
        this.hint = hint;
    }

    /* 生命动作 */

    @Override
    protected void findViews() {
        super.findViews();
        inputContainer = (LinearLayout)findChildView(R.id.llCommentInput);
        emptyView = (TextView) findChildView(R.id.tvEmptyData);
        initPopup();
    }

    @Override
    public void loadData(int type) {
        // The type is passed straight to the host's request; lastId is not sent from here.
        super.loadData(type);
        ((VideoDetailActivity) getHostActivity()).requestData(type);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        inputContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //popup
                showPopup();
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button is enabled only while the field holds text.
                if(editable.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //adapter
        commentAdapter = new CommentAdapter(new LoadMoreListener(this));
        setAdapter(commentAdapter);
        bindData();

        //empty view - text
        emptyView.setText("还没有人评论呢~");

        //empty view
        if(comments !=null && comments.size() > 0) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the refresh layout's space while the empty text shows; a later
            // non-empty updateComments makes it visible again.
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.INVISIBLE);
        }

        //popup
        setInputHint(hint);
    }
}
