/*
 * Click handler bound to one LiveFragment; it forwards each tap to the fragment's activity through
 * setWishLive and keeps no state of its own.
 */
package com.fendelia.meiqiao.ui.controller;

import android.view.View;

/**
 * 想看：告诉所在的直播页记一次心愿，人数由它的回调更新
 */
class WishClickListener implements View.OnClickListener {
    final LiveFragment fragment;

    WishClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getBaseActivity().setWishLive();
    }
}
