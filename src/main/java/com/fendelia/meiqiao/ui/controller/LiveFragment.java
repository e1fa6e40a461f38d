/*
 * Shows the wish card of the live tab: an image, slogan, time and count from a LiveWishBiz, plus a
 * wish button. The activity may push a wish through updateBody before the views exist, so
 * onActivityCreated also reads the activity's liveWishBiz. Whichever of the two comes last fills
 * the card.
 */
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
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.business.LiveWishBiz;
import com.fendelia.meiqiao.controller.activity.TabLiveActivity;

public class LiveFragment extends BaseFragment<TabLiveActivity> {
    ImageView showImage;

    TextView sloganText, timeText, countText;

    Button wishButton;

    /**
     * The factory stores lid directly on the new instance.
     */
    public static LiveFragment getInstance(int lid) {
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews();
        bindListeners();
        // the activity's wish reply may have come before the views
        updateBody(getBaseActivity().liveWishBiz);
    }

    public void updateBody(LiveWishBiz wish) {
        // Before findViews the card has no views: onActivityCreated shows the wish then.
        if (showImage == null) {
            return;
        }
        // A null wish leaves the card unchanged, and each empty field keeps its current text or
        // image.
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
        showImage = (ImageView) fv(R.id.ivShow);
        sloganText = (TextView) fv(R.id.tvSlogan);
        timeText = (TextView) fv(R.id.tvTime);
        countText = (TextView) fv(R.id.tvCount);
        wishButton = (Button) fv(R.id.btnWish);
    }

    /**
     * Unlike updateBody this has no guard, so findViews must already have run.
     */
    public void updateWishCount(String text) {
        countText.setText(text);
    }
}
