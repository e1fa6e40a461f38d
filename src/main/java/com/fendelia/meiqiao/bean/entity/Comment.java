/*
 * Holds one comment parsed from JSON: its text, its id, a nested Viewer object and its creation
 * time in two forms.
 */
package com.fendelia.meiqiao.bean.entity;

import com.google.gson.annotations.SerializedName;

public class Comment implements IEntity {

    @SerializedName("content")
    private String content;
    /**
     * c_on arrives as a number and c_on_text as a string. Both are stored as given, and neither is
     * derived from the other, so they can disagree if the JSON does.
     */
    @SerializedName("c_on")
    private int createTime;
    @SerializedName("viewer")
    private Viewer viewer;
    @SerializedName("c_on_text")
    private String createTimeText;
    @SerializedName("id")
    private int id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public Viewer getViewer() {
        return viewer;
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    public String getCreateTimeText() {
        return createTimeText;
    }

    public void setCreateTimeText(String createTimeText) {
        this.createTimeText = createTimeText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
