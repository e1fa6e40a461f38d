/*
 * Shows the signed-in user's header or, when nobody is signed in, a sign-in/sign-up panel, and
 * routes taps to orders, favorites, profile editing, sign-up and settings. The header holds the
 * avatar, nickname, gender icon, info line and a background built from the avatar. onCreate looks
 * up the views and then binds listeners, and onResume calls initData, which re-reads the sign-in
 * state. The default avatar and header background captured in initViews are what refreshLoginState
 * restores on sign-out.
 */
package com.fendelia.meiqiao.ui.controller;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fendelia.lib.base.BaseActivity;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.ui.controller.account.SignInActivity;
import com.fendelia.meiqiao.ui.controller.account.SignUpActivity;
import com.fendelia.meiqiao.util.AccountUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心页
 */
public class MeActivity extends BaseActivity {
    RelativeLayout signStatusLayout;
    CircleImageView avatarView;
    private RelativeLayout userInfoSimpleLayout;
    private TextView nicknameView;
    private ImageView genderView;
    private TextView userInfoView;
    private RelativeLayout signInOrUpLayout;
    private Button signInButton;
    private Button signUpButton;
    private TextView myOrderView;
    private TextView myFavorView;
    private TextView editInfoView;
    private ImageButton settingsButton;

    /**
     * Filled by loadUser from AccountUtil and read by showUserInfo; only refreshed while signed
     * in.
     */
    private User user;
    /**
     * Captured from the layout in initViews before any image is loaded, so a sign-out can put back
     * the original avatar and header background instead of the last user's images.
     */
    private Drawable defaultAvatarDrawable;
    private Drawable defaultHeaderBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        initPageStatistics(true, "MePage");

        initViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so a sign-in or sign-out done on another
        // screen shows up when this one returns.
        initData();
    }

    @Override
    protected void initViews() {
        signStatusLayout = (RelativeLayout) findView(R.id.rlSignStatus);
        settingsButton = (ImageButton) findView(R.id.ibSettings);
        avatarView = (CircleImageView) findView(R.id.civAvatar);
        userInfoSimpleLayout = (RelativeLayout) findView(R.id.rlUserInfoSimple);
        nicknameView = (TextView) findView(R.id.tvNickname);
        genderView = (ImageView) findView(R.id.ivGender);
        userInfoView = (TextView) findView(R.id.tvUserInfo);
        signInOrUpLayout = (RelativeLayout) findView(R.id.rlSignInOrUp);
        signInButton = (Button) findView(R.id.btnSignIn);
        signUpButton = (Button) findView(R.id.btnSignUp);
        myOrderView = (TextView) findView(R.id.tvMyOrder);
        myFavorView = (TextView) findView(R.id.tvMyFavor);
        editInfoView = (TextView) findView(R.id.tvEditInfo);
        defaultAvatarDrawable = avatarView.getDrawable();
        defaultHeaderBackground = signStatusLayout.getBackground();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private BitmapDrawable createBlurredDrawable(Bitmap sourceBitmap) {
        long t1 = System.currentTimeMillis();

        //先进行缩放，再模糊
        Bitmap radius = shrinkBitmap(sourceBitmap);
        //执行模糊的bitmap
        Bitmap copy = radius.copy(radius.getConfig(), true);
        //执行模糊的render
        RenderScript renderScript = RenderScript.create(getApplicationContext());

        //用gaussian(高斯)模糊，创建输入文件
        Allocation input = Allocation.createFromBitmap(renderScript, radius, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output takes the input's type (size and element), as forEach requires.
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        //设定模糊
        ScriptIntrinsicBlur gaussianBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // The radius counts pixels of the shrunken bitmap; the intrinsic accepts values above 0 up
        // to 25.
        gaussianBlur.setRadius(20F);
        gaussianBlur.setInput(input);
        gaussianBlur.forEach(output);
        output.copyTo(copy);

        //把模糊后的copy放大4倍
        Bitmap resultBitmap = enlargeBitmap(copy);

        // Releases the RenderScript context; each call creates a new one.
        renderScript.destroy();
        return new BitmapDrawable(getResources(), resultBitmap);
    }

    /**
     * 放大图片
     */
    private static Bitmap enlargeBitmap(Bitmap inputBitmap) {
        // Inverse of shrinkBitmap's 0.25 scale; with filtering on, enlarged pixels are
        // interpolated, which smooths the blur further. Sizes not divisible by four can come back
        // slightly smaller, e.g. 101 px → 25 → 100.
        Matrix matrix = new Matrix();
        matrix.postScale(4F, 4F);
        return Bitmap.createBitmap(inputBitmap,
                                  0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(),
                                  matrix, true);
    }

    /**
     * 缩小图片
     */
    private static Bitmap shrinkBitmap(Bitmap inputBitmap) {
        // A quarter in each dimension, so the blur works on one sixteenth of the pixels;
        // enlargeBitmap's factor 4 must stay its inverse to restore the size.
        final float RATIO = 0.25F;

        //尺寸缩小
        Matrix matrix = new Matrix();
        matrix.postScale(RATIO, RATIO);
        return Bitmap.createBitmap(inputBitmap,
                                   0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(),
                                   matrix, true);
    }

    /**
     * Orders, favorites and edit-info check the sign-in state and send signed-out users to the
     * sign-in screen instead.
     */
    private void bindClickListeners() {
        myOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtil.isSignedIn()) {
                    startActivity(new Intent(getApplicationContext(), OrderListActivity.class));
                } else {
                    openSignIn();
                }
            }
        });

        myFavorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtil.isSignedIn()) {
                    startActivity(new Intent(getApplicationContext(), MyFavorActivity.class));
                } else {
                    openSignIn();
                }
            }
        });

        editInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtil.isSignedIn()) {
                    startActivity(new Intent(getApplicationContext(), EditInfoActivity.class));
                } else {
                    openSignIn();
                }
            }
        });

        // No sign-in check here: refreshLoginState disables the avatar while signed out, and a
        // disabled view receives no clicks.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), EditInfoActivity.class));
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignIn();
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SignUpActivity.class));
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
            }
        });
    }

    final void openSignIn() {
        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        refreshLoginState();
    }

    /**
     * Toggles between the user info block and the sign-in/up panel, then loads and shows the user
     * only when signed in.
     */
    private void refreshLoginState() {
        boolean isLogin = AccountUtil.isSignedIn();

        //base UI Status
        if (isLogin) {
            userInfoSimpleLayout.setVisibility(View.VISIBLE);
            signInOrUpLayout.setVisibility(View.GONE);
            avatarView.setEnabled(true);
        } else {
            userInfoSimpleLayout.setVisibility(View.GONE);
            signInOrUpLayout.setVisibility(View.VISIBLE);
            avatarView.setEnabled(false);
            // Cancels a still-running avatar download so it cannot land on top of the default
            // image set next.
            ImageLoader.getInstance().cancelDisplayTask(avatarView);
            avatarView.setImageDrawable(defaultAvatarDrawable);
            signStatusLayout.setBackgroundDrawable(defaultHeaderBackground);
        }

        if (isLogin) {
            // loadUser must run first because showUserInfo reads the user field.
            loadUser();
            showUserInfo();
        }
    }

    /**
     * The avatar URL is used twice: displayImage fills the circular avatar, and loadImage fetches
     * the bitmap itself so the header background can be built once loading completes.
     */
    private void showUserInfo() {
        ImageLoader.getInstance().displayImage(user.avatar_url, avatarView);
        ImageLoader.getInstance().loadImage(user.avatar_url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap globeImg) {
                // ScriptIntrinsicBlur needs API 17 (JELLY_BEAN_MR1); older devices get the
                // unblurred avatar as the background.
                if(Build.VERSION.SDK_INT >= 17) {
                    signStatusLayout.setBackgroundDrawable(createBlurredDrawable(globeImg));
                } else {
                    signStatusLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), globeImg));
                }
            }
        });

        nicknameView.setText(user.nickname);
        userInfoView.setText(user.info);

        // Gender 0 shows the female icon; every other value shows the male icon.
        Drawable genderDrawable = user.gender == 0 ? getResources().getDrawable(R.mipmap.ic_female) : getResources().getDrawable(R.mipmap.ic_male);
        genderView.setImageDrawable(genderDrawable);
    }

    private void loadUser() {
        user = AccountUtil.getUser(getApplicationContext());
    }
}
