// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

public enum TIMElemType {
    Text, Face, Custom, GroupSystem, GroupTips
}
