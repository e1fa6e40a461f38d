/*
 * Bare public fields with no accessors; avatar_url keeps its underscore name.
 */
package com.fendelia.meiqiao.bean.entity;

/**
 * 观众
 */
public class Viewer implements IEntity {
    public int id;
    public String name;
    public String avatar_url;
}
