// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

/** An element whose bytes the app defines (this app sends JSON). */
public class TIMCustomElem extends TIMElem {
    private byte[] data = new byte[0];

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
