package com.fendelia.meiqiao.utils.update.bean;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class Update implements Serializable {
}
