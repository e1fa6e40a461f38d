/*
 * Hosts one content fragment under a toolbar. onCreate inflates activity_single, sets up the
 * toolbar, places the subclass's fragment in flContent and then calls initData; the helpers below
 * change the title and the ivMenu0 icon.
 */
package com.fendelia.meiqiao.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fendelia.meiqiao.R;

/**
 * 单个Fragment的页面：标题栏加内容Fragment。子类在super.onCreate之前读好参数，
 * getContentFragment和initData在这里调用。
 */
public abstract class BaseSingleActivity extends BaseActivity {

    protected abstract Fragment getContentFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);
        setupToolbar(true, -1);
        // After recreation the fragment manager restores the fragment itself, so it is only added
        // on a fresh start; replacing it again would discard the restored instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContent, getContentFragment()).commit();
        }
        // Runs on every creation, after the commit is only scheduled, so the fragment's view may
        // not exist yet.
        initData();
    }

    protected void setToolbarTitle(String title) {
        setTitle(title);
    }

    protected void setRightMenuVisible(boolean visible) {
        View menu = fv(R.id.ivMenu0);
        // INVISIBLE rather than GONE, so the toolbar layout keeps the icon's space.
        menu.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void setRightMenuOnClicListener(View.OnClickListener listener) {
        fv(R.id.ivMenu0).setOnClickListener(listener);
    }
}
