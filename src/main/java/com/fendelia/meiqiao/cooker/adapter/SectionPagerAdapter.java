/*
 * Backs a FragmentPagerAdapter with two parallel collections, a title array and a fragment list,
 * where the fragment at index i is shown under title i. The page count comes from the titles
 * alone, so an adapter built with the one-argument constructor reports zero pages until setTabs is
 * called. The three-argument constructor always compares the two sizes, and each setter compares
 * them when the other collection is already set; a mismatch throws IllegalArgumentException.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SectionPagerAdapter extends FragmentPagerAdapter {
    private String[] tabs;

    private ArrayList<Fragment> fragments;

    public SectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public SectionPagerAdapter(FragmentManager fm, String[] tabs, ArrayList<Fragment> fragments) {
        this(fm);
        this.tabs = tabs;
        this.fragments = fragments;
        if (tabs.length != fragments.size()) {
            throw new IllegalArgumentException("setTabs--传参异常");
        }
    }

    @Override
    public int getCount() {
        // The page count follows tabs only, so a title array of length 3 means getItem will be
        // asked for positions 0 to 2.
        return tabs != null ? tabs.length : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 单个Tab标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs != null ? tabs[position] : null;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
        if (tabs != null && tabs.length != fragments.size()) {
            throw new IllegalArgumentException("setFragments--传参异常");
        }
    }

    public void setTabs(String[] tabs) {
        this.tabs = tabs;
        if (fragments != null && tabs.length != fragments.size()) {
            throw new IllegalArgumentException("setTabs--传参异常");
        }
    }
}
