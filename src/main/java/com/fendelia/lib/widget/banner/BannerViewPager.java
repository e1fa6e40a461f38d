/*
 * A ViewPager subclass that AdsBanner creates as its page container; measuring simply delegates to
 * ViewPager, so it sizes like the stock pager.
 */
package com.fendelia.lib.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager {
    public BannerViewPager(Context context) {
      super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
