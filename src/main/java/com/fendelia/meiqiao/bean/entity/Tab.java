/*
 * Public id and title fields with getters; without annotations, Gson matches them by field name.
 */
package com.fendelia.meiqiao.bean.entity;

/**
 * 列表分类标签
 */
public class Tab implements IEntity {
    public int id;
    public String title;

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }
}
