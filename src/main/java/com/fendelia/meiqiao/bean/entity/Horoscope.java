/*
 * Carries only the id parsed from the id key, which can also be set directly.
 */
package com.fendelia.meiqiao.bean.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 星座
 */
public class Horoscope implements IEntity {
    @SerializedName("id")
    private int id;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
