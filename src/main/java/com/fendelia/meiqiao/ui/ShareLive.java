/*
 * Keeps at most one share platform, chosen from four buttons and mirrored in their selected
 * states, and shares at once when content was supplied. BUTTONS and TYPES are parallel arrays: the
 * button at index i selects the platform at index i.
 */
package com.fendelia.meiqiao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.utils.ShareUtil;

/**
 * 直播分享平台选择：微信、朋友圈、QQ空间、微博，最多选中一个，再点取消。
 * 给了分享内容（initShare）时选中即分享。
 */
public class ShareLive extends LinearLayout implements View.OnClickListener {
    private static final int[] BUTTONS = {R.id.share_live_wechat, R.id.share_live_moments,
            R.id.share_live_qzone, R.id.share_live_weibo};
    private static final int[] TYPES = {ShareUtil.WECHAT, ShareUtil.WECHAT_MOMENTS,
            ShareUtil.QZONE, ShareUtil.SINA_WEIBO};

    private int shareType = ShareUtil.NO_SHARE;
    private Share share;

    public ShareLive(Context context) {
        this(context, null);
    }

    public ShareLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_share_live, this);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void initShare(Share share) {
        this.share = share;
    }

    /** 默认不分享 */
    public void initDefalutShareType() {
        select(ShareUtil.NO_SHARE);
    }

    public int getShareType() {
        return shareType;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTONS.length; i++) {
            if (v.getId() == BUTTONS[i]) {
                // Tapping the platform already selected clears the choice to NO_SHARE, while
                // tapping another moves the selection there; for example, moments tapped twice
                // ends at NO_SHARE.
                select(shareType == TYPES[i] ? ShareUtil.NO_SHARE : TYPES[i]);
            }
        }
        // Without initShare this only records the choice for getShareType; with it, each selecting
        // tap shares immediately and a deselecting tap does not.
        if (share != null && shareType != ShareUtil.NO_SHARE) {
            new ShareUtil(getContext()).share(share, shareType);
        }
    }

    private void select(int type) {
        shareType = type;
        for (int i = 0; i < BUTTONS.length; i++) {
            // Each button's selected state is recomputed from type, so only the button whose
            // platform equals type stays selected.
            findViewById(BUTTONS[i]).setSelected(TYPES[i] == type);
        }
    }
}
