/*
 * Shows the "me" tab, which holds either the signed-in user's profile header or sign-in and
 * sign-up buttons, plus entries into user features. onCreate inflates the layout, binds views in
 * initView and then attaches listeners in initEvent, which needs those fields already set. Every
 * onResume re-reads the stored sign-in state through loadLocalSignInfo, so coming back from
 * sign-in, sign-out or profile editing refreshes the header. When signed in, the stored user goes
 * into the user field and bindUserInfoToView fills the header. The avatar loads asynchronously,
 * and it is also blurred through RenderScript (shrink, blur, enlarge) to serve as the header
 * background.
 */
package com.fendelia.meiqiao.controller.activity;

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
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.account.SignUpActivity;
import com.fendelia.meiqiao.controller.account.UpdateUserInfoActivity;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabMeActivity extends BaseActivity {

    private RelativeLayout rlUserInfoSimple;
    private RelativeLayout rlSignInOrUp;
    private ImageButton ibSettings;
    private TextView tvMyLiveVideo;
    private TextView tvMyFans;
    private TextView tvMyOrder;
    private TextView tvShoppingCart;
    private TextView tvMySubscribe;
    private TextView tvMyFavor;
    private TextView tvEditInfo;
    private TextView tvFeedback;

    private Button btnSignIn;
    private Button btnSignUp;

    private TextView tvNickname;
    private ImageView ivGender;
    private TextView tvUserInfo;
    CircleImageView civAvatar;
    RelativeLayout rlSignStatus;
    private User user;

    /**
     * Enlarges by 4 in each direction, undoing small's quarter scale: a 400x300 avatar shrinks to
     * 100x75 and comes back as about 400x300. Filtering (the true flag) smooths the upscaled
     * pixels.
     */
    private static Bitmap big(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(4f, 4f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Needs the user field set by generateUserInfo first. Text, gender icon and entry visibility
     * are set at once, while the avatar and background are set later in the load callback.
     */
    private void bindUserInfoToView() {
        ImageLoader.getInstance().loadImage(user.getAvatarUrl(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// A null bitmap means the load gave nothing, so the placeholder avatar and plain
				// primary-colour header are used instead.
				if(loadedImage != null) {
					civAvatar.setImageBitmap(loadedImage);
					// SDK_INT above 16 means API 17 or later, the level named on blur's
					// @TargetApi, which is needed for ScriptIntrinsicBlur. Older devices get a
					// flat colour.
					if (android.os.Build.VERSION.SDK_INT > 16) {
						rlSignStatus.setBackgroundDrawable(blur(loadedImage));
					}
					else{
						rlSignStatus.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
					}
				}else {
					civAvatar.setImageResource(R.mipmap.place_holder_avatar);
					rlSignStatus.setBackgroundResource(R.color.colorPrimary);
				}
			}
		});
        tvNickname.setText(user.getNickname());
        tvUserInfo.setText(user.getInfo());
        // Any gender value other than 1 falls to the female icon.
        Drawable male = null;
        // gender: 1男 0女
        if (user.getGender() == 1)
            male = getResources().getDrawable(R.mipmap.male_n);
        else
            male = getResources().getDrawable(R.mipmap.female_n);
        ivGender.setImageDrawable(male);
        // Only users with isTalent equal to 1 see the live-video and fans entries. Every other
        // value hides them with GONE, so they take no layout space.
        if (user.getIsTalent() == 1) {
            tvMyLiveVideo.setVisibility(View.VISIBLE);
            tvMyFans.setVisibility(View.VISIBLE);
        } else {
            tvMyLiveVideo.setVisibility(View.GONE);
            tvMyFans.setVisibility(View.GONE);
        }
    }

    /**
     * Blurs the quarter-size copy instead of the full bitmap, which cuts the pixel work
     * sixteenfold. After the fourfold enlarge, the radius-20 blur spreads about 80 pixels at full
     * size. ScriptIntrinsicBlur accepts radii up to 25.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    final BitmapDrawable blur(Bitmap bitmap) {
        long start = System.currentTimeMillis();
        Bitmap small = small(bitmap);

        // Makes a mutable copy of the same size and config to receive the blurred pixels, since
        // output.copyTo writes into an existing bitmap.
        Bitmap outBitmap = small.copy(small.getConfig(), true);
        RenderScript rs = RenderScript.create(getApplicationContext());
        Allocation input = Allocation.createFromBitmap(rs, small, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // The output allocation takes the input's type, so its size and element match and the
        // result fits outBitmap exactly.
        Allocation output = Allocation.createTyped(rs, input.getType());
        // U8_4 is four 8-bit channels per pixel, the RGBA layout the input allocation is built
        // from.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(20);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(outBitmap);
        Bitmap out = big(outBitmap);
        // The RenderScript context is destroyed only after copyTo and the enlarge, because the
        // allocations belong to it.
        rs.destroy();
        return new BitmapDrawable(getResources(), out);
    }

    private void generateUserInfo() {
        user = UserAccessUtil.access(getApplicationContext());
    }

    private void initEvent() {
        // The live-video and fans entries do nothing when signed out, unlike the other entries,
        // which open sign-in. Both copy the stored user's avatar, info, gender and id into an
        // Admin and open TalentHomeActivity, passing 1 here and 2 for fans.
        tvMyLiveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean isSignIn = UserAccessUtil.isSignIn(getApplicationContext());
                if (!isSignIn) return;
                User user = UserAccessUtil.access(getApplicationContext());
                Admin admin = new Admin();
                admin.setAvatarUrl(user.getAvatarUrl());
                admin.setDesc(user.getInfo());
                admin.setGender(user.getGender());
                admin.setId(user.getId());
                TalentHomeActivity.startActivity(getApplicationContext(), admin, 1);
            }
        });
        tvMyFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean isSignIn = UserAccessUtil.isSignIn(getApplicationContext());
                if (!isSignIn) return;
                User user = UserAccessUtil.access(getApplicationContext());
                Admin admin = new Admin();
                admin.setAvatarUrl(user.getAvatarUrl());
                admin.setDesc(user.getInfo());
                admin.setGender(user.getGender());
                admin.setId(user.getId());
                TalentHomeActivity.startActivity(getApplicationContext(), admin, 2);
            }
        });
        // Order and cart entries open the web page activity with the fixed URL in the "URL" extra
        // when signed in, and open sign-in otherwise.
        tvMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean isSignIn = UserAccessUtil.isSignIn(getApplicationContext());
                String url = "https://wap.koudaitong.com/v2/showcase/usercenter?kdt_id=YOUR_KDT_ID";
                if (isSignIn) {
                    Intent intent = new Intent(v.getContext(), YouzanH5Activity.class);
                    intent.putExtra("URL", url);
                    v.getContext().startActivity(intent);
                } else {
                    signInOnClick();
                }
            }
        });
        tvShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean isSignIn = UserAccessUtil.isSignIn(getApplicationContext());
                String url = "https://wap.koudaitong.com/v2/trade/cart?kdt_id=YOUR_KDT_ID";
                if (isSignIn) {
                    Intent intent = new Intent(v.getContext(), YouzanH5Activity.class);
                    intent.putExtra("URL", url);
                    v.getContext().startActivity(intent);
                } else {
                    signInOnClick();
                }
            }
        });
        // Subscriptions, favourites and edit-info follow the same pattern: they open their screen
        // if signed in, else sign-in.
        tvMySubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean isSignIn = UserAccessUtil.isSignIn(getApplicationContext());
                if (isSignIn) {
                    Intent intent = new Intent(v.getContext(), MySubscribeActivity.class);
                    startActivity(intent);
                } else {
                    signInOnClick();
                }
            }
        });
        tvMyFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean isSignIn = UserAccessUtil.isSignIn(getApplicationContext());
                if (isSignIn) {
                    Intent intent = new Intent(v.getContext(), MyFavorActivity.class);
                    startActivity(intent);
                } else {
                    signInOnClick();
                }
            }
        });
        tvEditInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                boolean isSignIn = UserAccessUtil.isSignIn(getApplicationContext());
                if (isSignIn) {
                    Intent intent = new Intent(v.getContext(), UpdateUserInfoActivity.class);
                    startActivity(intent);
                } else {
                    signInOnClick();
                }
            }
        });
        // Feedback has no sign-in check and passes whatever UserAccessUtil.access returns.
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                User user = UserAccessUtil.access(getApplicationContext());
                FeedbackActivity.startActivity(getApplicationContext(), user);
            }
        });
        // There is no sign-in check here because loadLocalSignInfo disables the avatar while
        // signed out, so this listener only fires when signed in.
        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(v.getContext(), UpdateUserInfoActivity.class);
                startActivity(intent);
            }
        });
        // 注册按钮
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(v.getContext(), SignUpActivity.class);
                startActivity(intent);
            }
        });
        // 登录按钮
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v){
                signInOnClick();
            }
        });
        ibSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every resume. The signed-out branch resets the avatar and header background, because
     * a blurred background or avatar from an earlier session would otherwise stay visible after
     * sign-out.
     */
    private void loadLocalSignInfo() {
        boolean isSignIn = UserAccessUtil.isSignIn(getApplicationContext());
        if (isSignIn) {
            rlUserInfoSimple.setVisibility(View.VISIBLE);
            rlSignInOrUp.setVisibility(View.GONE);
            civAvatar.setEnabled(true);
        } else {
            rlUserInfoSimple.setVisibility(View.GONE);
            rlSignInOrUp.setVisibility(View.VISIBLE);
            civAvatar.setEnabled(false);
            civAvatar.setBackgroundResource(R.drawable.whiteborder);
            civAvatar.setImageResource(R.mipmap.place_holder_avatar);
            rlSignStatus.setBackgroundResource(R.color.colorPrimary);
        }
        // The user is loaded before binding, since bindUserInfoToView reads the user field.
        if(isSignIn) {
            generateUserInfo();
            bindUserInfoToView();
        }
    }

    final void signInOnClick(){
        Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
        startActivity(intent);
    }

    /**
     * Shrinks to a quarter in each direction (400x400 becomes 100x100) before blurring. The
     * smaller bitmap makes the blur cheaper and, once enlarged by big, stronger.
     */
    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.25f, 0.25f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Called from onResume and not from onCreate, so the sign-in state is checked again each time
     * the tab becomes visible.
     */
    @Override
    protected void initData() {
        loadLocalSignInfo();
    }

    @Override
    protected void initView() {

        rlSignStatus = fv(R.id.rl_sign_status);
        ibSettings = fv(R.id.ib_settings);
        civAvatar = fv(R.id.civ_avatar);
        rlUserInfoSimple = fv(R.id.rl_user_info_simple);
        tvNickname = fv(R.id.tv_nickname);

        ivGender = fv(R.id.iv_gender);
        tvUserInfo = fv(R.id.tv_user_info);
        rlSignInOrUp = fv(R.id.rl_sign_in_or_up);
        btnSignIn = fv(R.id.btn_sign_in);
        btnSignUp = fv(R.id.btn_sign_up);
        tvMyLiveVideo = fv(R.id.tv_my_live_video);
        tvMyFans = fv(R.id.tv_my_fans);
        tvMyOrder = fv(R.id.tv_my_order);
        tvShoppingCart = fv(R.id.tv_shopping_cart);
        tvMySubscribe = fv(R.id.tv_my_subscribe);
        tvMyFavor = fv(R.id.tv_my_favor);
        tvEditInfo = fv(R.id.tv_edit_info);
        tvFeedback = fv(R.id.tv_feedback);
    }

    /**
     * The layout must be set before initView looks up views, and initView must run before
     * initEvent attaches listeners to them. Data loading is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        setPageName(true, "MePage");
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
