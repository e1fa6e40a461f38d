/*
 * Three public int fields, read and written directly without accessors.
 */
package com.fendelia.meiqiao.bean.entity;

public class Policy implements IEntity {
    public int api;
    public int res;
    public int stat;
}
