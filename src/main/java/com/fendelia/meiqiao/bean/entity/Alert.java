package com.fendelia.meiqiao.bean.entity;

/**
 * 接口返回的提示
 */
public class Alert implements IEntity {
}
