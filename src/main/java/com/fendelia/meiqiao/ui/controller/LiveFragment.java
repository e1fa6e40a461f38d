package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.base.BaseFragment;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.business.LiveWishBiz;

/**
 * Page shown for a live stream: image, slogan, time, count and a wish button.
 */
public class LiveFragment extends BaseFragment<LiveActivity> {
    ImageView showImage;

    TextView sloganText, timeText, countText;

    Button wishButton;

    /**
     * lid is stored in a field rather than in the fragment's arguments.
     */
    public static LiveFragment newInstance(int lid) {
        LiveFragment fragment = new LiveFragment();
        fragment.lid = lid;
        return fragment;
    }

    int lid;

    private void bindListeners() {
        wishButton.setOnClickListener(new WishClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live, container, false);
        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        findViews();
        bindListeners();
    }

    /**
     * A null wish is ignored. Each field is overwritten only when its new value is non-empty, so
     * blank values from the server keep the old text.
     */
    public void bindWish(LiveWishBiz wish) {
        if (wish != null) {
            if (!TextUtils.isEmpty(wish.pic_url)) {
                ImageLoader.getInstance().displayImage(wish.pic_url, showImage);
            }
            if (!TextUtils.isEmpty(wish.slogan)) {
                sloganText.setText(wish.slogan);
            }
            if (!TextUtils.isEmpty(wish.time_desc)) {
                timeText.setText(wish.time_desc);
            }
            if (!TextUtils.isEmpty(wish.count_desc)) {
                countText.setText(wish.count_desc);
            }
        }
    }

    public void findViews() {
        showImage = (ImageView) findView(R.id.ivShow);
        sloganText = (TextView) findView(R.id.tvSlogan);
        timeText = (TextView) findView(R.id.tvTime);
        countText = (TextView) findView(R.id.tvCount);
        wishButton = (Button) findView(R.id.btnWish);
    }

    /**
     * Can only be called after findViews has run.
     */
    public void setCountText(String text) {
        countText.setText(text);
    }
}
