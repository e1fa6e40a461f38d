package com.fendelia.meiqiao.controller.activity;

import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.lib.third.share.ShareUtils;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;

/**
 * Result callback for the share request. Only a successful result opens the share sheet.
 */
class PlaybackOnActivity$TopLayer$4 extends BaseActivity.BaseApiResult<ShareInfoBiz>
{

    final PlaybackOnActivity$TopLayer layer;

    PlaybackOnActivity$TopLayer$4(PlaybackOnActivity$TopLayer topLayer)
    {
        super(topLayer.activity);
        layer = topLayer;
    }

    @Override
    public void onSuccess(ShareInfoBiz shareInfo)
    {
        // share_url fills both the link and the last parameter.
        ShareUtils.showShare(layer.activity, shareInfo.title, shareInfo.detail, shareInfo.share_url, shareInfo.pic_url, shareInfo.share_url);
    }
}
