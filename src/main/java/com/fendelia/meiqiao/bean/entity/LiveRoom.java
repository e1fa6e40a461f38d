/*
 * Entity bundling share details, an MqVideo and an integer interval value.
 */
package com.fendelia.meiqiao.bean.entity;

public class LiveRoom implements IEntity {

    public Share share;
    public MqVideo video;

    public int interval;


}
