/*
 * Feeds a live-room list with comment rows (type 0), product rows (type 1), and a divider holder
 * for any other type. The product update replaces the whole list. The comment update appends a
 * batch stamped with one shared time. After a comment update it either animates the insertion and
 * asks the listener to scroll to the last row, or does a full refresh when the interval is -1.
 * Tapping a product opens its H5 page for signed-in users and the sign-in screen for everyone
 * else.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.widget.rv.MultiTypeAdapter;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RvListener;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Comment;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.cooker.holder.DividerHolder;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveCommentAdapter extends MultiTypeAdapter<LiveCommentAdapter.LiveCommentListener> {
    public LiveCommentAdapter(LiveCommentListener listener) {
        super(listener);
    }
    /**
     * getViewHolder maps these row types to holders. Any other type value gets a DividerHolder.
     */
    public static final int it_comment = 0;
    public static final int it_product = 1;
    /**
     * Set by the comment update. A value of -1 makes disposalData do a full refresh instead of a
     * range insert.
     */
    private int interval;

    @Override
    protected RecyclerHolder getViewHolder(ViewGroup parent, int typeView) {
        if (typeView == it_comment) {
            return new CommentHolder(this, parent);
        } else if (typeView == it_product) {
            return new ProductHolder(parent);
        } else {
            return new DividerHolder(parent);
        }
    }

    public interface LiveCommentListener extends RvListener {
        /**
         * disposalData passes the index of the last row, mDataList.size() - 1.
         */
        void notifyToScrollEnd(int commentsSize);
    }

    /**
     * Clears all rows, comments included, and rebuilds the list from products only.
     */
    public void updateData(ArrayList<Products> products){
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        mDataList.clear();
        for(Products product : products){
            TypeData<Products> productTypeData = new TypeData<>();
            productTypeData.type = it_product;
            productTypeData.data = product;
            mDataList.add(productTypeData);
        }
        notifyDataSetChanged();
    }

    public void updateData(ArrayList<Comment> comments,int interval){
        // The interval is stored before disposalData reads it.
        this.interval = interval;
        disposalData(comments);
    }

    private void disposalData(ArrayList<Comment> comments) {
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        // The old size is where the new rows begin. With 5 rows and 3 new comments, positions 5 to
        // 7 are inserted and the scroll target is 7.
        int positonStart = mDataList.size();
        // One timestamp is taken per batch, so every comment from one response carries the same
        // extra value.
        long currentTime = System.currentTimeMillis();
        for(Comment comment : comments){
            TypeData<Comment> commentTypeData = new TypeData<>();
            commentTypeData.type = it_comment;
            commentTypeData.data = comment;
            commentTypeData.extra = currentTime;//    接口一次返回的对象 评论 使用time 一样、、
            mDataList.add(commentTypeData);
        }
        if (interval != -1){
            notifyItemRangeInserted(positonStart,comments.size());
            listener.notifyToScrollEnd(mDataList.size() - 1);
        }else {
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        // Notifies only when there was something to remove.
        if (mDataList != null && mDataList.size() > 0) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 直播评论条目
     */
    static class CommentHolder extends RecyclerHolder {
        final LiveCommentAdapter adapter;
        private CircleImageView ivAvatar;
        private TextView tvViewerName;
        private TextView tvContent;

        public CommentHolder(LiveCommentAdapter adapter,ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent,false));
            this.adapter = adapter;
            initView();
        }

        @Override
        public void bindView(int position) {
            // Reads the row straight from the adapter's list. The cast assumes a comment row at
            // this position, which holds because only type 0 creates this holder.
            TypeData<Comment> commentItemData = (TypeData<Comment>) adapter.mDataList.get(position);
            Comment comment = commentItemData.data;
            ImageLoader.getInstance().displayImage(comment.getViewer().avatar_url,ivAvatar);
            tvViewerName.setText(comment.getViewer().name);
            tvContent.setText(comment.getContent());
        }

        private void initView() {
            ivAvatar = fv(R.id.iv_avatar);
            tvViewerName = fv(R.id.tv_name);
            tvContent = fv(R.id.tv_content);
        }
    }

    /**
     * 直播商品条目
     */
    class ProductHolder extends SimpleViewHolder<Products> implements View.OnClickListener {
        private ImageView ivProduct;
        private TextView tvProductTitle;

        public ProductHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product,parent,false));
            initView();
            initEvent();
        }

        private void initEvent() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindView(int position) {
            Products product = getItemData(position);
            ImageLoader.getInstance().displayImage(product.getPicUrl(),ivProduct);
            tvProductTitle.setText(product.getTitle());
            // The position is kept in the tag so onClick can look the product up. It is rewritten
            // on each bind as views are reused.
            itemView.setTag(position);
        }

        private void initView(){
            ivProduct = fv(R.id.iv_product);
            tvProductTitle = fv(R.id.tv_product_title);
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            // Only signed-in users reach the product page. Others are sent to SignInActivity.
            if(UserAccessUtil.isSignIn(v.getContext())){
                Products product = getItemData(position);
                Intent intent = new Intent(v.getContext(), YouzanH5Activity.class);
                // The H5 activity receives the product page address under the "URL" extra.
                intent.putExtra("URL",product.getH5Url());
                v.getContext().startActivity(intent);
            }else{
                Intent intent = new Intent(v.getContext(), SignInActivity.class);
                v.getContext().startActivity(intent);
            }

        }
    }

}
