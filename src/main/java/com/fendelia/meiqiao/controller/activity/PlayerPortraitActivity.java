/*
 * Plays a product's video in portrait with the product's title, subtitle, picture, favourite
 * toggle, share and buy buttons laid over it. Intent extras fill the fields first; then initData
 * shows them at once and asks the server for the product, and a status-0 answer overwrites them,
 * while any other answer or an error shows the message and closes the screen. The play, reload and
 * stop icons are driven by changePlayUI, which works from the player flags inherited from
 * BasePlayerActivity and can auto-hide the icons after three seconds. A play event with the last
 * reported position is recorded when playback ends and again on stop.
 */
package com.fendelia.meiqiao.controller.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.transition.activity.ActivityTransition;
import com.transition.activity.ExitActivityTransition;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.activity.BasePlayerActivity;
import com.fendelia.meiqiao.bean.ProductDetailBean;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.ImageOptions;
import com.fendelia.meiqiao.widget.ShareLayoutView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PlayerPortraitActivity extends BasePlayerActivity implements View.OnClickListener {

    public static final String PLAY_URL = "play_url";

    public static final String PRODUCT_ID = "product_id";

    public static final String TITLE = "title";

    public static final String SUB_TITLE = "sub_title";

    public static final String PRODUCT_IMG = "product_img";

    public static final String BUY_URL = "buy_url";

    private int productId;

    private int isCollect;

    private View mProductLayout;

    private ImageView mClose;

    private ImageView mStart;

    private ImageView mReload;

    private ImageView mStop;

    private ImageView mCollect;

    private ImageView mShare;

    private Button mBuy;

    private TextView mTitle;

    private TextView mSubtitle;

    private ImageView mProductImage;

    private String title;

    private String subTitle;

    private String productImg;

    private String currentDuration;

    private String bugUrl;

    private boolean isShowPlayBtn;

    private Runnable hidePlayRunnable = new Runnable() {
        @Override
        public void run() {
            changePlayUI(false, false);
        }
    };

    private Handler playHandler = new Handler();

    private Share share;

    /**
     * Puts empty strings in every text extra, so the screen starts with only the product id and
     * gets its title, picture and video URL from the server response.
     */
    public static Intent createIntent(Context context, int productId) {
        return createIntent(context, "", productId, "", "", "", "");
    }

    /**
     * Writes each argument under its matching public key; initIntentData reads the same keys back.
     */
    public static Intent createIntent(Context context, String playUrl, int productId, String title,
            String subTitle, String productImg, String bugUrl) {
        Intent intent = new Intent(context, PlayerPortraitActivity.class);
        intent.putExtra(PLAY_URL, playUrl);
        intent.putExtra(PRODUCT_ID, productId);
        intent.putExtra(TITLE, title);
        intent.putExtra(SUB_TITLE, subTitle);
        intent.putExtra(PRODUCT_IMG, productImg);
        intent.putExtra(BUY_URL, bugUrl);
        return intent;
    }

    /**
     * Set in onCreate after super.onCreate returns; onBackPressed depends on it to run the reverse
     * transition.
     */
    private ExitActivityTransition mExitActivityTransition;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player_portrait;
    }

    @Override
    protected void initView() {
        super.initView();
        mProductLayout = findViewById(R.id.player_portrait_product_layout);
        mClose = (ImageView) findViewById(R.id.player_portrait_close);
        mStart = (ImageView) findViewById(R.id.player_portrait_start);
        mReload = (ImageView) findViewById(R.id.player_portrait_reload);
        mStop = (ImageView) findViewById(R.id.player_portrait_stop);
        mCollect = (ImageView) findViewById(R.id.player_portrait_collect);
        mShare = (ImageView) findViewById(R.id.player_portrait_share);
        mBuy = (Button) findViewById(R.id.player_portrait_buy);
        mTitle = (TextView) findViewById(R.id.player_portrait_title);
        mSubtitle = (TextView) findViewById(R.id.player_portrait_subtitle);
        mProductImage = (ImageView) findViewById(R.id.player_portrait_product_image);
        // Kept disabled until setDataResult has the server's favourite flag, so a tap can't flip a
        // value that hasn't been loaded yet.
        mCollect.setEnabled(false);
        initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        // The immediate initUIData below shows whatever the intent carried; the server result
        // later replaces it through setDataResult.
        requestData(ClientApi.getProductInfo(productId, new Response.Listener<ProductDetailBean>() {
            @Override
            public void onResponse(ProductDetailBean resultBean) {
                // Status 0 means success; any other status, like a network error, shows the
                // message and closes the activity.
                if (resultBean.status == 0) {
                    setDataResult(resultBean);
                } else {
                    showMsg(resultBean.msg);
                    finish();
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String msg) {
                showMsg(msg);
                finish();
            }
        }));
        initUIData();
    }

    @Override
    public void onBackPressed() {
        mExitActivityTransition.exit(this);
    }

    /**
     * Overwrites the intent-supplied fields with server values, including the inherited playUrl
     * that changePlayStatus checks, then redraws the views and the favourite icon.
     */
    private void setDataResult(ProductDetailBean resultBean) {
        this.share = resultBean.getShare();
        Products product = resultBean.getProduct();
        this.title = product.getTitle();
        this.subTitle = product.getSubtitle();
        this.productImg = product.getPicUrl();
        this.isCollect = product.getIsFavor();
        this.playUrl = product.getVideoUrl();
        this.bugUrl = product.getH5Url();
        mCollect.setEnabled(true);
        initUIData();
    }

    private void initEvent() {
        mClose.setOnClickListener(this);
        mStart.setOnClickListener(this);
        mReload.setOnClickListener(this);
        mStop.setOnClickListener(this);
        mCollect.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mBuy.setOnClickListener(this);
        // The root view shares this listener; taps on it reach the base_player_layout case of
        // onClick.
        mRootView.setOnClickListener(this);
    }

    /**
     * Only non-empty values replace view content, so the empty extras from the one-argument
     * createIntent leave the layout's defaults until the server answers.
     */
    private void initUIData() {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            mSubtitle.setText(subTitle);
        }

        if (!TextUtils.isEmpty(productImg)) {
            ImageLoader.getInstance().displayImage(productImg, mProductImage,
                    ImageOptions.emptyOptions());
        }

        initCollect();
    }

    /**
     * When shown, changePlayUI(true, true) puts up the start icon and cancels any pending
     * auto-hide.
     */
    @Override
    protected void showDefaultUI(boolean isShow) {
        mProductLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            changePlayUI(true, true);
        }
    }

    @Override
    public void onCreate(Bundle state) {
        // Extras are read before super.onCreate so productId, title and playUrl are already set
        // for anything the base class runs during creation.
        initIntentData();
        super.onCreate(state);
        // Runs the enter transition toward the product image; the listener hides the buttons while
        // it animates and shows them again when it ends.
        mExitActivityTransition = ActivityTransition.with(getIntent()).enterListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mClose.setVisibility(View.INVISIBLE);
                mCollect.setVisibility(View.INVISIBLE);
                mShare.setVisibility(View.INVISIBLE);
                mSubtitle.setVisibility(View.INVISIBLE);
                mBuy.setVisibility(View.INVISIBLE);
                mStart.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mClose.setVisibility(View.VISIBLE);
                mCollect.setVisibility(View.VISIBLE);
                mShare.setVisibility(View.VISIBLE);
                mSubtitle.setVisibility(View.VISIBLE);
                mBuy.setVisibility(View.VISIBLE);
                mStart.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).to(findViewById(R.id.player_portrait_product_image)).start(state);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            playUrl = intent.getStringExtra(PLAY_URL);
            // A missing id falls back to 0.
            productId = intent.getIntExtra(PRODUCT_ID, 0);
            title = intent.getStringExtra(TITLE);
            subTitle = intent.getStringExtra(SUB_TITLE);
            productImg = intent.getStringExtra(PRODUCT_IMG);
            bugUrl = intent.getStringExtra(BUY_URL);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.player_portrait_close:
                finish();
                break;
            case R.id.player_portrait_start:
                changePlayStatus();
                break;
            // Restarts from the beginning and hides every play icon.
            case R.id.player_portrait_reload:
                seekTo(0);
                changePlayUI(false, false);
                break;
            case R.id.player_portrait_stop:
                changePlayStatus();
                break;
            case R.id.player_portrait_collect:
                changeCollect();
                break;

            case R.id.player_portrait_share:
                // Does nothing until the server response has supplied share data.
                if (share != null) {
                    ShareLayoutView shareView = new ShareLayoutView(PlayerPortraitActivity.this);
                    shareView.setShareParams(share);
                    DialogUtils.showBottomDialog(this, shareView);
                }
                break;
            case R.id.player_portrait_buy:
                // The buy page opens only when a buy URL came from the intent or the server.
                if (!TextUtils.isEmpty(bugUrl)) {
                    startActivity(YouzanH5Activity.createIntent(this, bugUrl, productId, title));
                }
                break;
            // Only acts once a video has started; each tap flips the icon visibility, showing the
            // start icon when paused, or the reload and stop icons with a three-second auto-hide
            // when playing.
            case R.id.base_player_layout:
                if (mVideoPlay) {
                    if (mVideoPause) {
                        changePlayUI(true, !isShowPlayBtn);
                    } else {
                        changePlayUI(false, !isShowPlayBtn);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Does nothing without a play URL. While playing, types 2, 3 and 4 toggle pause and resume on
     * mLivePlayer and keep mVideoPlay set; any other type stops the stream and clears mVideoPlay.
     * When not playing, a successful startPlayRtmp hides the icons and sets mVideoPlay, while a
     * failed start leaves the start icon showing.
     */
    private void changePlayStatus() {
        if (!TextUtils.isEmpty(playUrl)) {
            if (mVideoPlay) {
                if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
                    if (mVideoPause) {
                        mLivePlayer.resume();
                        changePlayUI(false, false);
                    } else {
                        mLivePlayer.pause();
                        changePlayUI(true, true);
                    }
                    mVideoPause = !mVideoPause;
                } else {
                    stopPlayRtmp();
                    changePlayUI(true, true);
                    mVideoPlay = !mVideoPlay;
                }
            } else {
                if (startPlayRtmp()) {
                    changePlayUI(false, false);
                    mVideoPlay = !mVideoPlay;
                } else {
                    changePlayUI(true, true);
                }
            }
        }
    }

    /**
     * Signed-in users get the flag flipped between 1 and 0 and the icon redrawn at once, before
     * the update request is sent with no response listener; others are sent to sign in and the
     * flag is left unchanged.
     */
    private void changeCollect() {
        if (UserAccessUtil.isSignIn(this)) {
            if (isCollect == 1) {
                isCollect = 0;
            } else {
                isCollect = 1;
            }
            initCollect();
            requestData(ClientApi.updateProductFavor(isCollect, productId));
        } else {
            startActivity(SignInActivity.createIntent(PlayerPortraitActivity.this));
        }
    }

    /**
     * 1 means favourited; any other value shows the not-favourited icon.
     */
    private void initCollect() {
        mCollect.setImageResource(isCollect == 1 ? R.drawable.ic_video_collect_yes
                : R.drawable.ic_video_collect_no);
    }


    /**
     * With isShowPlayBtn false, all three icons are hidden. With it true and isShowIcon true, only
     * the start icon shows and any pending auto-hide is cancelled; with isShowIcon false, reload
     * and stop show and hidePlayRunnable is posted to hide them after 3000 ms. The flag is stored
     * so the layout tap in onClick can toggle it.
     */
    private void changePlayUI(boolean isShowIcon, boolean isShowPlayBtn) {
        this.isShowPlayBtn = isShowPlayBtn;
        if (isShowPlayBtn) {
            mReload.setVisibility(isShowIcon ? View.GONE : View.VISIBLE);
            mStop.setVisibility(isShowIcon ? View.GONE : View.VISIBLE);
            mStart.setVisibility(isShowIcon ? View.VISIBLE : View.GONE);
            hidePlayUI(!isShowIcon);
        } else {
            mReload.setVisibility(View.GONE);
            mStop.setVisibility(View.GONE);
            mStart.setVisibility(View.GONE);
        }
    }

    private void hidePlayUI(boolean isScheduled) {
        // Removing the earlier post first keeps repeated calls from stacking timers, so the icons
        // hide three seconds after the last call.
        playHandler.removeCallbacks(hidePlayRunnable);
        if (isScheduled) {
            playHandler.postDelayed(hidePlayRunnable, 3000);
        }
    }

    /**
     * currentDuration is the last position string reported through setCurrentDurationAndProgress,
     * so it is null if no progress was ever reported.
     */
    private void eventSave() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("itemId", String.valueOf(productId));
        eventMap.put("title", title);
        eventMap.put("subtitle", subTitle);
        eventMap.put("duration", currentDuration);
        MobclickAgent.onEvent(this, "video_v_play", eventMap);
    }

    @Override
    protected void setCurrentDurationAndProgress(String currentDuration, int progress) {
        super.setCurrentDurationAndProgress(currentDuration, progress);
        // Keeps the latest reported position for the play event that onStop and playEnd record.
        this.currentDuration = currentDuration;
    }

    @Override
    protected void playEnd() {
        super.playEnd();
        eventSave();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Skips the event when no position was reported or it is still "00:00", meaning nothing played. playEnd
        // records the same event as well.
        if (currentDuration != null && !"00:00".equals(currentDuration)) {
            eventSave();
        }
    }
}
