/*
 * Hosts the app's three main tabs inside one window and shows a start-live button to talent users.
 * onCreate sets the layout and status-bar look, finds the views and wires the button. It then sets
 * up the tab bar, whose checked radio button decides which tab activity the LocalActivityManager
 * runs and places in the content frame. A banner extra from the launch intent is redirected after
 * that setup. A local broadcast receiver, registered in onCreate and removed in onDestroy, shows
 * or hides the live button while this screen exists.
 */
package com.fendelia.meiqiao.entrance;

import android.annotation.TargetApi;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.controller.activity.LivePrepareActivity;
import com.fendelia.meiqiao.controller.activity.TabLiveActivity;
import com.fendelia.meiqiao.controller.activity.TabMeActivity;
import com.fendelia.meiqiao.controller.activity.TabVideoActivity;
import com.fendelia.meiqiao.other.interaction.TapRedirect;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

public class MainActivityGroup extends ActivityGroup {
    public static final String TAG = "MainActivityGroup";
    /**
     * Package-visible so TalentReceiver can show or hide it when a talent broadcast arrives.
     */
    FloatingActionButton fabStartLive;
    private String[] tabs;
    private RadioGroup rgTabLayout;
    private FrameLayout flContent;

    private TalentReceiver talentReceiver;
    private IntentFilter intentFilter;

    /**
     * 初始化事件,加监听器的地方
     */
    private void initEvent() {
        fabStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = UserAccessUtil.access(getApplicationContext());
                Intent intent = new Intent(getApplicationContext(), LivePrepareActivity.class);
                intent.putExtra("ext_user", user);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        fabStartLive = fv(R.id.fab_start_live);
        rgTabLayout = fv(R.id.tab_layout);
        flContent = (FrameLayout) findViewById(R.id.main_content);
        // Hidden by default at start; only a signed-in user whose getIsTalent() is 1 sees it, and
        // later changes arrive through TalentReceiver.
        fabStartLive.hide();
        if (UserAccessUtil.isSignIn(getApplicationContext())) {
            if(UserAccessUtil.access(getApplicationContext()).getIsTalent() ==1){
                fabStartLive.show();
            }
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the translucent-status bit and AND with its complement clears it, leaving
            // every other window flag as it was.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void setupTabs() {
        // Tab names are loaded before the listener fires, because switchActivity uses them as
        // activity ids.
        tabs = getResources().getStringArray(R.array.tabs);
        rgTabLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_live:
                        switchActivity(0);
                        break;
                    case R.id.rb_video:
                        switchActivity(1);
                        break;
                    case R.id.rb_me:
                        switchActivity(2);
                        break;
                }
            }
        });
        // Checking after the listener is set fires it, so the video tab (index 1) opens at start.
        rgTabLayout.check(R.id.rb_video);
    }

    public <V extends View> V fv(int id) {
        return (V) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Translucent status is applied only on API 19 and above, where FLAG_TRANSLUCENT_STATUS
        // exists.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        setStatusStyle(R.color.MeiqiaoDark);
        // View setup must come before initEvent and setupTabs, which use fabStartLive, rgTabLayout
        // and flContent.
        initView();
        initEvent();
        setupTabs();
        // The splash ad that was tapped goes where its banner says.
        Banner banner = (Banner) getIntent().getSerializableExtra("banner");
        if (banner != null) {
            TapRedirect.redirect(this, banner);
        }
        talentReceiver = new TalentReceiver(this);
        intentFilter = new IntentFilter("ext_is_talent");
        // A local broadcast with action ext_is_talent reaches TalentReceiver. It is unregistered
        // in onDestroy so the receiver does not outlive this activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(talentReceiver,intentFilter);
    }

    /**
     * @see Activity#onDestroy()
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(talentReceiver);
    }

    protected void setStatusStyle(int resId) {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        //android4.4系统打开系统栏染色功能
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(resId);
        // The translucent window reaches under the status bar: the tabs start below it.
        findViewById(R.id.main_content).setPadding(0, tintManager.getConfig().getPixelInsetTop(false), 0, 0);
    }

    void switchActivity(int nextTab) {
        // The old tab's window is removed first, so the frame only ever holds one tab's view.
        flContent.removeAllViews();
        Intent intent = null;
        if (nextTab == 0) {
            intent = new Intent(this, TabLiveActivity.class);
        } else if (nextTab == 1) {
            intent = new Intent(this, TabVideoActivity.class);
        } else if (nextTab == 2) {
            intent = new Intent(this, TabMeActivity.class);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With the same id and FLAG_ACTIVITY_SINGLE_TOP, LocalActivityManager reuses a running tab
        // activity and delivers the intent to it rather than starting a new one. The returned
        // window's decor view is what the frame shows.
        Window subActivity = getLocalActivityManager().startActivity(
                tabs[nextTab], // 第一个参数相当于Activity的tag
                intent);
        flContent.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
