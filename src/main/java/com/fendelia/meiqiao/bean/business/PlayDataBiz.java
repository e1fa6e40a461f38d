/*
 * Carries play data on top of BaseBiz. It holds three lists (comments, products and viewers), each
 * paired with an int lid from its own key, plus like and viewer counts with their display strings.
 * Gson fills every field, and the getters hand back the stored list objects, so a caller that adds
 * to a returned list changes this object's list. PlayInfoBiz extends this class, so any field
 * added here reaches it too.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.bean.entity.Comment;
import com.fendelia.meiqiao.bean.entity.Viewer;

import java.util.ArrayList;

/**
 * 播放数据
 */
public class PlayDataBiz extends BaseBiz {

    /**
     * comment_lid, product_lid and viewer_lid are separate ints, one per list; nothing here ties a
     * lid to the size or contents of its list.
     */
    @SerializedName("comment_lid")
    private int commentLid;

    @SerializedName("comments")
    private ArrayList<Comment> comments;

    /**
     * The key here is likes_count, with an s, and the field is an int, whereas Video reads
     * like_count into a long. The two beans therefore read different keys.
     */
    @SerializedName("likes_count")
    private int likesCount;

    @SerializedName("likes_count_text")
    private String likesCountText;

    @SerializedName("product_lid")
    private int productLid;

    @SerializedName("products")
    private ArrayList<Products> products;

    /**
     * viewerCount is an int, so a JSON value above 2147483647 does not fit; Gson reports a parse
     * error for it rather than storing it.
     */
    @SerializedName("viewer_count")
    private int viewerCount;

    @SerializedName("viewer_count_text")
    private String viewerCountText;

    @SerializedName("viewer_lid")
    private int viewerLid;

    @SerializedName("viewers")
    private ArrayList<Viewer> viewers;

    public int getCommentLid() {
        return this.commentLid;
    }

    /**
     * Returns the stored list itself, not a copy, or null when the comments key was absent.
     */
    public ArrayList<Comment> getComments() {
        return this.comments;
    }

    public int getLikesCount() {
        return this.likesCount;
    }

    public String getLikesCountText() {
        return this.likesCountText;
    }

    public int getProductLid() {
        return this.productLid;
    }

    public ArrayList<Products> getProducts() {
        return this.products;
    }

    public int getViewerCount() {
        return this.viewerCount;
    }

    public String getViewerCountText() {
        return this.viewerCountText;
    }

    public int getViewerLid() {
        return this.viewerLid;
    }

    public ArrayList<Viewer> getViewers() {
        return this.viewers;
    }

    public void setCommentLid(int commentLid) {
        this.commentLid = commentLid;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getComments.
     */
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setLikesCountText(String likesCountText) {
        this.likesCountText = likesCountText;
    }

    public void setProductLid(int productLid) {
        this.productLid = productLid;
    }

    public void setProducts(ArrayList<Products> products) {
        this.products = products;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    public void setViewerCountText(String viewerCountText) {
        this.viewerCountText = viewerCountText;
    }

    public void setViewerLid(int viewerLid) {
        this.viewerLid = viewerLid;
    }

    public void setViewers(ArrayList<Viewer> viewers) {
        this.viewers = viewers;
    }
}
