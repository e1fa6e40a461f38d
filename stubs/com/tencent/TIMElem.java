// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

/** One element of a message; the subclass decides the type. */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
