/*
 * Keeps at most one chosen share target out of four buttons and reports each change. Each button's
 * click passes its index to setShareBtnSelectStatus. That method toggles the choice, updates the
 * selected states and notifies the listener. getShareType returns the current choice, with -1
 * meaning none.
 */
package com.fendelia.meiqiao.cooker.holder;

import android.view.View;
import android.widget.ImageButton;

import com.fendelia.lib.base.vh.LayerHolder;
import com.fendelia.lib.base.vh.LayerListener;
import com.fendelia.meiqiao.R;

public class ShareLayer extends LayerHolder<ShareLayer.ShareLayerListener> {

    private ImageButton ibWechat;
    private ImageButton ibMoment;
    private ImageButton ibQZone;
    private ImageButton ibWeibo;
    /**
     * -1 means no target is chosen; any other value is an index into the button array built in
     * setShareBtnSelectStatus.
     */
    private int shareType = -1;

    @Override
    protected void initView() {
        ibWechat = fv(R.id.ib_wechat);
        ibMoment = fv(R.id.ib_moment);
        ibQZone = fv(R.id.ib_qzone);
        ibWeibo = fv(R.id.ib_weibo);
    }

    @Override
    protected void initEvent() {
        //微信好友
        ibWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareBtnSelectStatus(0);
            }
        });
        //微信朋友圈
        ibMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareBtnSelectStatus(1);
            }
        });
        ibWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShareBtnSelectStatus(3);
            }
        });
        ibQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QZone is 2 and Weibo 3 because the array in setShareBtnSelectStatus lists QZone
                // before Weibo, even though the listeners are attached in the other order.
                setShareBtnSelectStatus(2);
            }
        });
    }

    /**
     * 设置分享按钮的选中状态
     */
    final void setShareBtnSelectStatus(int clickedShareType) {
        // Array order fixes each index: wechat 0, moment 1, qzone 2, weibo 3. All buttons are
        // cleared first so at most one stays selected.
        View shareImgBtns[] = {ibWechat, ibMoment,ibQZone,ibWeibo};
        for (View v : shareImgBtns) {
            v.setSelected(false);
        }
        if (this.shareType == -1) {
            this.shareType = clickedShareType;
            shareImgBtns[shareType].setSelected(true);
        } else {
            // Clicking the chosen button again clears the choice. For example, with shareType 1, a
            // click on index 1 sets -1 and leaves every button unselected, while a click on 2
            // selects index 2.
            if (this.shareType == clickedShareType) {
                this.shareType = -1;
            } else {
                this.shareType = clickedShareType;
                shareImgBtns[shareType].setSelected(true);
            }
        }
        // The listener also receives -1 when the choice is cleared.
        if(listener != null)listener.onPerformShare(this.shareType);
    }

    public int getShareType() {
        return shareType;
    }

    public interface ShareLayerListener extends LayerListener {

        void onPerformShare(int shareType);
    }
}
