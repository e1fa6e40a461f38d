// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** Unsent elements kept for later. */
public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();

    public List<TIMElem> getElems() {
        return new ArrayList<>(elems);
    }
}
