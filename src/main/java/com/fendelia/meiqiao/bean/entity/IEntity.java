package com.fendelia.meiqiao.bean.entity;

import java.io.Serializable;

/**
 * 项目中所有数据对象类
 */
public interface IEntity extends Serializable {

}
