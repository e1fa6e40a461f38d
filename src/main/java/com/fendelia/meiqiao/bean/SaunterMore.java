package com.fendelia.meiqiao.bean;

/**
 * 逛逛：更多
 */
public class SaunterMore {
}
