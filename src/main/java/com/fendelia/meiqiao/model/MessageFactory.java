/*
 * Picks the Message subclass for an incoming TIMMessage from the type of its first element.
 */
package com.fendelia.meiqiao.model;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

/**
 * 消息工厂类
 */
public class MessageFactory {
    private MessageFactory() {
    }


    /**
     * 获取消息包装对象
     *
     * @param message 腾讯消息实例
     * @return 消息
     */
    public static Message getMessage(TIMMessage message) {
        Message mMessage = null;
        // Only element 0 decides the wrapper type; later elements are not checked here.
        TIMElem elem = message.getElement(0);

        //获取当前元素的类型
        TIMElemType elemType = elem.getType();
        switch (elemType) {
            // Text and face elements both map to TextMessage.
            case Text:
            case Face:
                mMessage = new TextMessage(message);
                break;

            case GroupSystem:
                mMessage = new GroupSystemMessage(message);
                break;
            case Custom:
                mMessage = new CustomMessage(message);
                break;
            // Any other element type leaves mMessage null, so callers must check the result.
            default:
                break;
        }
        return mMessage;
    }
}
