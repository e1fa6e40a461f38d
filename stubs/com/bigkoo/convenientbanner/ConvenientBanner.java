// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner), written for this project; not the library's code.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a ViewPager (its only child) with one page per data item, each page made by a holder
 * from the creator.
 */
public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager mViewPager;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages with one per item of datas (null is no pages), starting at the first.
     */
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        List<T> items = datas == null ? new ArrayList<T>() : datas;
        mViewPager.setAdapter(new PageAdapter(holderCreator, items));
        return this;
    }

    private class PageAdapter extends PagerAdapter {
        private final CBViewHolderCreator mCreator;
        private final List<T> mDatas;

        PageAdapter(CBViewHolderCreator creator, List<T> datas) {
            mCreator = creator;
            mDatas = datas;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            Holder<T> holder = (Holder<T>) mCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
