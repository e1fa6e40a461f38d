package com.fendelia.lib.eventbus;

/**
 * 错误消息事件
 */
public class ErrorMsgEvent {
}
