/*
 * Shows one admin's profile page with a two-page pager underneath. onCreate reads an Admin and a
 * fragment filter from the Intent, then THViewModel binds views, wires the click and page
 * listeners, and requests the full profile. When the profile arrives it replaces the admin field,
 * fills the header and builds pages whose first is products or fans, chosen by the filter, and
 * whose second is videos. The subscribe button flips the cared flag on the server, or opens
 * sign-in if no user is signed in. The nested ForecastDialog routes share clicks back to
 * getShareParam, which fetches share data and opens the share sheet.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.dialog.InteractionCallback;
import com.fendelia.lib.third.share.ShareUtils;
import com.fendelia.lib.utils.ScreenUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.api.Async.PrepareShareParamApi;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;
import com.fendelia.meiqiao.bean.business.TalentCareBiz;
import com.fendelia.meiqiao.bean.DresserDetail;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.fragment.TalentFansListFragment;
import com.fendelia.meiqiao.controller.fragment.TalentProductFragment;
import com.fendelia.meiqiao.controller.fragment.TalentVideoFragment;
import com.fendelia.meiqiao.cooker.adapter.SectionPagerAdapter;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.ImageOptions;
import com.fendelia.meiqiao.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播首页
 */
public class TalentHomeActivity extends BaseActivity implements InteractionCallback {

    /**
     * Values for fragFilter. Only TYPE_LIVE is ever tested, so any other value, including the
     * default 0, selects the fans variant.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_FANS = 2;

    /**
     * Starts as the Intent's copy and is replaced by the server's Admin in asyncData. It must be
     * present, since setup calls admin.getId().
     */
    private Admin admin;
    public int fragFilter;

    private THViewModel viewModel;

    private void receiveData() {
        admin = (Admin) getIntent().getSerializableExtra("ext_admin");
        fragFilter = getIntent().getIntExtra("ext_fragment_filter", 0);
    }

    private void setupVM() {
        viewModel = new THViewModel();
        viewModel.setup();
    }

    /**
     * The extra keys must match those read in receiveData. FLAG_ACTIVITY_NEW_TASK lets a caller
     * start this from a non-Activity Context.
     */
    public static void startActivity(Context context, Admin admin, int fragFilter) {
        Intent intent = new Intent(context, TalentHomeActivity.class);
        intent.putExtra("ext_admin", admin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ext_fragment_filter", fragFilter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_home);
        // Must come before setupVM, because initView, asyncData and setupViewPager read fragFilter
        // and admin.
        receiveData();
        setupVM();
    }

    @Override
    protected void onResumePageStatistics() {
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPausePageStatics() {
        MobclickAgent.onPause(this);
    }

    /*显示预告*/
    public void onForecast(LiveRoom videoInfo) {
        // Uses the nested ForecastDialog, so its share clicks come back to this activity.
        ForecastDialog dialog = new ForecastDialog();
        dialog.updateData(videoInfo);
        dialog.show(getSupportFragmentManager(), "liveForecast");
    }

    public void getShareParam(int videoId) {
        // A fixed 0 is sent before videoId. On success, biz.getShareUrl() fills two argument slots
        // of showShare.
        new PrepareShareParamApi(new BaseApiResult<ShareInfoBiz>(this) {
            @Override
            public void onSuccess(ShareInfoBiz biz) {
                ShareUtils.showShare(TalentHomeActivity.this, biz.getTitle(), biz.getDetail(), biz.getShareUrl(), biz.getPicUrl(), biz.getShareUrl());
            }
        }, 0, videoId).execute();
    }

    public static class ForecastDialog extends com.fendelia.meiqiao.controller.fragment.ForecastDialog<TalentHomeActivity, TalentHomeActivity> {

        @Override
        public void onShareClick(int type) {
            // Passes the received type straight to the hosting activity's getShareParam.
            getBaseActivity().getShareParam(type);
        }
    }

    /**
     * Owns this screen's views and listeners, and reads and writes the outer admin and fragFilter
     * fields. setup is its only entry point.
     */
    class THViewModel {

        private SectionPagerAdapter pagerAdapter;

        private ViewPager viewPager;
        private CircleImageView civAvatar;
        private TextView tvNickname;
        private TextView tvUserInfo;
        private TextView tvFansCount;
        private TextView tvLiveCount;
        private TextView tvTabLive;
        private TextView tvTabFans;

        private LinearLayout llTabLive;
        private LinearLayout llTabFans;

        private Button btnSubscribe;
        private ImageButton ibBack;
        //横线
        private ImageView mCursor;
        //横线图片宽度
        private int bmpW;
        //偏移量
        private int offset = 0;
        //当前页卡编号
        private int currIndex = 0;


        private void asyncData() {
            // Each response replaces admin, refreshes the header and builds a fresh pager adapter.
            Request<?> request = ClientApi.getTalentInfo(admin.getId(),
                    new Response.Listener<DresserDetail>() {
                        @Override
                        public void onResponse(DresserDetail talentIndexBiz) {
                            admin = talentIndexBiz.getAdmin();
                            updateUI();
                            setupViewPager();
                        }
                    }, initErrorListener());
            requestData(request);
        }

        private void initCursor() {
            // Worked example: screenW 1080 and bmpW 100 give ((540 - 100) / 2) = 220, which
            // centres the cursor under the left half of the screen.
            bmpW = mCursor.getLayoutParams().width;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenW = ScreenUtils.getScreenWidth(TalentHomeActivity.this);
            LogUtils.i("img width:" + bmpW);
            offset = ((screenW / 2) - bmpW) / 2;
            LogUtils.i("offset:" + offset);
            LogUtils.i("screen:" + screenW);
            // Duration 0 moves the cursor at once, before it is made visible.
            ViewCompat.animate(mCursor).translationX(offset).setDuration(0);
            mCursor.setVisibility(View.VISIBLE);
        }

        private void initFansSelected() {
            // Highlights the second tab and its count in pink and greys the first.
            // initLiveSelected does the reverse.
            tvTabFans.setTextColor(getResources().getColor(R.color.c_pink));
            tvFansCount.setTextColor(getResources().getColor(R.color.c_pink));
            tvTabLive.setTextColor(getResources().getColor(R.color.c_666666));
            tvLiveCount.setTextColor(getResources().getColor(R.color.c_666666));
        }

        private void initLiveSelected() {
            tvTabLive.setTextColor(getResources().getColor(R.color.c_pink));
            tvLiveCount.setTextColor(getResources().getColor(R.color.c_pink));
            tvTabFans.setTextColor(getResources().getColor(R.color.c_666666));
            tvFansCount.setTextColor(getResources().getColor(R.color.c_666666));
        }

        private void initView() {
            ibBack = fv(R.id.ibBack);
            btnSubscribe = fv(R.id.btnSubscribe);
            civAvatar = fv(R.id.civAvatar);
            tvNickname = fv(R.id.tvNickname);
            tvUserInfo = fv(R.id.tvUserInfo);
            tvLiveCount = fv(R.id.tvLiveCount);
            tvFansCount = fv(R.id.tvFansCount);
            tvTabLive = fv(R.id.tvTabLive);
            tvTabFans = fv(R.id.tvTabFans);
            llTabLive = fv(R.id.llTabLive);
            llTabFans = fv(R.id.llTabFans);
            mCursor = fv(R.id.ivAnchor);
            viewPager = fv(R.id.viewPager);

            // Keeps the first tab's label in step with the first page that setupViewPager builds.
            if (fragFilter == TYPE_LIVE) {
                tvTabLive.setText("推荐商品");
            } else {
                tvTabLive.setText("粉丝");
            }
        }

        private void setupViewPager() {
            pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);

            // Tab titles and fragments are added in the same order, so index 0 is products or fans
            // and index 1 is videos, matching the tab click handlers.
            List<String> tabs = new ArrayList<>();
            if (fragFilter == TYPE_LIVE) {
                tabs.add("推荐商品");
            } else {
                tabs.add("粉丝");
            }
            tabs.add("直播");
            pagerAdapter.setTabs(tabs.toArray(new String[tabs.size()]));

            ArrayList<Fragment> fs = new ArrayList<>();
            if (fragFilter == TYPE_LIVE) {
                fs.add(TalentProductFragment.newInstance(admin.getId()));
            } else {
                fs.add(TalentFansListFragment.newInstance(admin));
            }

            fs.add(TalentVideoFragment.newInstance(admin));
            pagerAdapter.setFragments(fs);
            pagerAdapter.notifyDataSetChanged();
        }

        private void subscribeOrCancel() {
            if (UserAccessUtil.isSignIn(TalentHomeActivity.this)) {
                // (isCared + 1) % 2 turns 0 into 1 and 1 into 0. The value the server returns, not
                // the one sent, is then stored.
                Request<?> request = ClientApi.updateTalentCare(admin.getId(), (admin.getIsCared() + 1) % 2,
                        new Response.Listener<TalentCareBiz>() {
                            @Override
                            public void onResponse(TalentCareBiz talentCareBiz) {
                                admin.setIsCared(talentCareBiz.getIsCared());
                                updateUI();
                            }
                        }, initErrorListener());
                requestData(request);
            } else {
                // Opens sign-in instead of sending any request.
                startActivity(SignInActivity.createIntent(TalentHomeActivity.this));
            }
        }

        /**
         * 设置数据
         */
        private void updateUI() {
            ImageLoader.getInstance().displayImage(admin.getAvatarUrl(), civAvatar, ImageOptions.avatarOptions());
            tvNickname.setText(admin.getName());
            tvUserInfo.setText(admin.getDesc());

            // A cared value of 0 offers to subscribe; any other value offers to cancel.
            if (admin.getIsCared() == 0) {
                btnSubscribe.setText(getResources().getString(R.string.addSubscribe));
            } else {
                btnSubscribe.setText(getResources().getString(R.string.cancel_subscribe));
            }
            User user = UserAccessUtil.access(getApplicationContext());
            // Hides the button when the profile belongs to the signed-in user. Nothing here shows
            // it again.
            if (admin.getId() == user.getId()) {
                btnSubscribe.setVisibility(View.GONE);
            }

            // Compares with the literal 1, which equals TYPE_LIVE. The first stat shows product or
            // fans count, and tvFansCount always shows the live count.
            if (fragFilter == 1) {
                tvLiveCount.setText(admin.getProductCountText());
            } else {
                tvLiveCount.setText(admin.getFansCountText());
            }
            tvFansCount.setText(admin.getLiveCountText());
        }

        void initEvent() {
            ibBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TalentHomeActivity.this.onBackPressed();
                }
            });
            btnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscribeOrCancel();
                }
            });

            llTabLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tab clicks only change the page. The highlight and cursor follow through
                    // onPageSelected.
                    viewPager.setCurrentItem(0);
                }
            });

            llTabFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(1);
                }
            });

            // Must run before the page listener is built, because that listener computes one from
            // offset and bmpW at construction.
            initCursor();
            initLiveSelected();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // This is the distance between the two tab centres: with offset 220 and bmpW 100,
                // 220 * 2 + 100 = 540.
                int one = offset * 2 + bmpW;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    LogUtils.i("positionOffset:" + positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    LogUtils.i("one:" + one + "offset:" + offset);
                    Animation animation = null;
                    // Slides the cursor between the tabs: from 0 to one when moving to page 1, and
                    // from one to 0 when moving back to page 0.
                    switch (position) {
                        case 0:
                            if (currIndex == 1) {
                                animation = new TranslateAnimation(one, 0, 0, 0);
                            }
                            initLiveSelected();
                            break;
                        case 1:
                            if (currIndex == 0) {
                                animation = new TranslateAnimation(0, one, 0, 0);
                            }
                            initFansSelected();
                            break;
                    }
                    // Recorded before animating, so the next selection knows which tab the cursor
                    // left.
                    currIndex = position;
                    // setFillAfter keeps the cursor at the end position once the 300 ms slide
                    // finishes.
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    mCursor.startAnimation(animation);
                }


                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        void setup() {
            // Views must be bound first, because initEvent attaches listeners to them and the
            // asyncData callback writes to them.
            initView();
            initEvent();
            asyncData();
        }
    }
}
