package com.fendelia.meiqiao.utils;

import com.fendelia.meiqiao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载配置
 */
public class ImageOptions {
    /** 头像：加载中和失败显示默认头像 */
    public static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .showImageOnFail(R.drawable.default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** "我的"页头像，同avatarOptions */
    public static final DisplayImageOptions avatarMineOptions = avatarOptions;

    /** 不带占位图 */
    public static final DisplayImageOptions emptyOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static DisplayImageOptions avatarOptions() {
        return avatarOptions;
    }

    public static DisplayImageOptions avatarMineOptions() {
        return avatarMineOptions;
    }
}
