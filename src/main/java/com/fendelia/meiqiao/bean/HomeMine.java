/*
 * Carries one text value parsed from the dresser_count JSON key; it stays null when the key is
 * absent.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;

public class HomeMine {
    @SerializedName("dresser_count")
    private String dresserCount;

    public String getDresserCount() {
        return dresserCount;
    }

    public void setDresserCount(String dresserCount) {
        this.dresserCount = dresserCount;
    }
}
