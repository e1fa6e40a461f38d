/*
 * Base response body: a numeric status code and a message string.
 */
package com.fendelia.meiqiao.api;

import java.io.Serializable;

/**
 * Function: 接口返回实体基类
 */

public class ApiBiz implements Serializable {
  public int status;
  public String msg;
}
