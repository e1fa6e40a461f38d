/*
 * Builds two image-loader option sets once, when the class loads, and hands out the same instances
 * on every call. The avatar set shows the default avatar while loading, for an empty URI and on
 * failure, and the "mine" avatar uses that same set. The other set shows no placeholder. Both
 * cache in memory and on disk.
 */
package com.fendelia.meiqiao.utils;

import com.fendelia.meiqiao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载配置
 */
public class ImageOptions {
    private static final DisplayImageOptions AVATAR = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .showImageOnFail(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private static final DisplayImageOptions EMPTY = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** 头像：加载中和失败显示默认头像 */
    public static DisplayImageOptions avatarOptions() {
        return AVATAR;
    }

    /** "我的"页头像，同avatarOptions */
    public static DisplayImageOptions avatarMineOptions() {
        return AVATAR;
    }

    /** 不带占位图 */
    public static DisplayImageOptions emptyOptions() {
        return EMPTY;
    }
}
