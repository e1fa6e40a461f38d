/*
 * Binds one comment row of the video detail list. The holder inflates item_comment and looks up
 * its avatar, name, time and text views once. Each bindView call then fills those views from the
 * Comment at the given adapter position.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.widget.rv.MultiTypeAdapter;
import com.fendelia.lib.widget.rv.OnRefreshListener;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Comment;

class CommentViewHolder extends MultiTypeAdapter<OnRefreshListener>.SimpleViewHolder<Comment> {
    private ImageView ivUser;
    private TextView tvUserName;
    private TextView tvCreateOnText;
    private TextView tvComment;

    public CommentViewHolder(VideoDetailAdapter videoDetailAdapter, ViewGroup parent) {
        // The qualified super call is how Java builds an inner-class holder: the adapter passed in
        // becomes the enclosing instance, so this holder belongs to that adapter object.
        videoDetailAdapter.super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Views are found once here and reused on every rebind, because a recycled holder only
        // gets bindView called again.
        ivUser = fv(R.id.iv_user);
        tvUserName = fv(R.id.tv_user_name);
        tvCreateOnText = fv(R.id.tv_c_on_text);
        tvComment = fv(R.id.tv_comment);
    }

    @Override public void bindView(int position) {
        Comment comment = getItemData(position);
        // comment.getViewer() must be non-null here. The avatar loads asynchronously into ivUser.
        ImageLoader.getInstance().displayImage(comment.getViewer().avatar_url,ivUser);
        tvUserName.setText(comment.getViewer().name);
        tvCreateOnText.setText(comment.getCreateTimeText());
        tvComment.setText(comment.getContent());
    }
}
