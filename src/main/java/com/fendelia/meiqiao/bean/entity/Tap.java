/*
 * Holds a record parsed from JSON made of two int codes, action and type, plus a nested Extra
 * object with page, url and video details. Fields map to JSON keys through SerializedName and are
 * reached only through getters and setters.
 */
package com.fendelia.meiqiao.bean.entity;

import com.google.gson.annotations.SerializedName;

public class Tap implements IEntity {

    @SerializedName("action")
    private int action;
    @SerializedName("extra")
    private Extra extra;
    @SerializedName("type")
    private int type;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Returns the stored Extra; Tap.Extra and Extra name the same type here.
     */
    public Tap.Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Extra is an inner class, not a static one, so any instance made with new needs an enclosing
     * Tap instance.
     */
    public class Extra {

        @SerializedName("page_name")
        private String pageName;
        @SerializedName("duration_text")
        private String durationText;
        /**
         * id is an int, while video_id is kept as a String.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("url")
        private String url;
        @SerializedName("video_id")
        private String videoId;


        public String getDurationText() {
            return durationText;
        }

        public void setDurationText(String durationText) {
            this.durationText = durationText;
        }

        public String getPageName() {
            return pageName;
        }

        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }
    }
}
