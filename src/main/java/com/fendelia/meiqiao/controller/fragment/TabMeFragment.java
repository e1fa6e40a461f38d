/*
 * Shows the "me" tab: a profile header that switches between the signed-in user's details and
 * login/register buttons, plus entries that open account, shopping, settings, rating and contact
 * screens. onCreateView inflates the layout, and onActivityCreated looks up the views and wires
 * them all to the single onClick. onResume calls initData each time the tab comes back to the
 * foreground. initData requests a subscription count and reads the sign-in state, then sets the
 * shared LoginContext singleton to a login or logout state. Several onClick branches delegate to
 * that context, so what they open depends on the state last set here.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.HomeMineBean;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.account.SignUpActivity;
import com.fendelia.meiqiao.controller.activity.FeedbackActivity;
import com.fendelia.meiqiao.controller.activity.SettingsActivity;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.entrance.LoginContext;
import com.fendelia.meiqiao.entrance.UserLoginState;
import com.fendelia.meiqiao.entrance.UserLogoutState;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.ImageOptions;
import com.fendelia.meiqiao.utils.LogUtils;
import com.fendelia.meiqiao.widget.ContactServiceView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabMeFragment extends BaseFragment implements View.OnClickListener {

    private CircleImageView mMineAvatar;
    private TextView mMineUsername;
    private TextView mMineUserDesc;
    private Button mMineLogin;
    private Button mMineRegister;
    private TextView mMineLive;
    private TextView mMineAttention;
    private TextView mMineCollect;
    private TextView mMineComment;
    private TextView mMineOrder;
    private TextView mMineCart;
    private TextView mMineSettings;
    private TextView mMineGift;
    private TextView mMineContact;
    /**
     * Container for the login and register buttons; it is visible only in the signed-out branch of
     * initData.
     */
    private View mLoginAndRegisterLayout;

    /**
     * Runs on every onResume, so the count request and the sign-in branch repeat each time the tab
     * is shown. The view fields must already be bound by initView, which onActivityCreated calls
     * before the first onResume.
     */
    protected void initData() {
        // Shows a zero count first so the label has text while the request is pending. The string
        // resource takes the count as its format argument.
        mMineAttention.setText(getString(R.string.mySubscribe, "0"));
        requestData(ClientApi.getHomeMine(new Response.Listener<HomeMineBean>() {
            @Override
            public void onResponse(HomeMineBean bean) {
                // Only status 0 replaces the count. Any other status, or a call to the error
                // listener, leaves the zero set above.
                if (bean.status == 0) {
                    String dresserCount = bean.getData().getDresserCount();
                    mMineAttention.setText(getString(R.string.mySubscribe, dresserCount));
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String text) {

            }
        }));


        // Sign-in state comes from UserAccessUtil and does not depend on the count request, so the
        // header is set at once while that request is still pending.
        if (UserAccessUtil.isSignIn(getContext().getApplicationContext())) {
            User user = UserAccessUtil.access(getContext().getApplicationContext());
            // The state set on the shared LoginContext decides what the avatar, live, attention,
            // collection and gift clicks do in onClick.
            LoginContext.getInstance().setState(new UserLoginState());
            bindUserInfoToView(user);
            // Loads the avatar from the user's URL with the avatar-specific display options.
            ImageLoader.getInstance().displayImage(user.getAvatarUrl(), mMineAvatar, ImageOptions.avatarMineOptions());
            mLoginAndRegisterLayout.setVisibility(View.GONE);
            mMineUserDesc.setVisibility(View.VISIBLE);
            mMineUsername.setVisibility(View.VISIBLE);
        } else {
            // In the signed-out branch the default avatar drawable is set explicitly. Because
            // initData reruns on resume, this replaces any picture left from a user who has since
            // signed out.
            mLoginAndRegisterLayout.setVisibility(View.VISIBLE);
            mMineUsername.setVisibility(View.GONE);
            mMineUserDesc.setVisibility(View.GONE);
            LoginContext.getInstance().setState(new UserLogoutState());
            mMineLive.setVisibility(View.GONE);
            mMineAvatar.setImageResource(R.drawable.ic_mine_avatar_default);
        }
    }

    /**
     * Fills every view field from rootView, which onCreateView must have set. The fields stay null
     * until this runs, so initEvent and initData depend on it running first.
     */
    protected void initView() {
        mMineAvatar = (CircleImageView) rootView.findViewById(R.id.mine_avatar);
        mMineUsername = (TextView) rootView.findViewById(R.id.mine_username);
        mMineUserDesc = (TextView) rootView.findViewById(R.id.mine_user_desc);

        mMineLogin = (Button) rootView.findViewById(R.id.mine_login);
        mMineRegister = (Button) rootView.findViewById(R.id.mine_register);

        mMineLive = (TextView) rootView.findViewById(R.id.mine_live);
        mMineAttention = (TextView) rootView.findViewById(R.id.mine_attention);
        mMineCollect = (TextView) rootView.findViewById(R.id.mine_collect);


        mMineOrder = (TextView) rootView.findViewById(R.id.mine_order);
        mMineCart = (TextView) rootView.findViewById(R.id.mine_cart);

        mMineSettings = (TextView) rootView.findViewById(R.id.mine_settings);
        mMineGift = (TextView) rootView.findViewById(R.id.mine_gift);
        mMineComment = (TextView) rootView.findViewById(R.id.mine_comment);
        mMineContact = (TextView) rootView.findViewById(R.id.mine_contact);

        mLoginAndRegisterLayout = rootView.findViewById(R.id.mine_login_and_register_layout);
    }

    /**
     * Routes every clickable view to this fragment's onClick, which dispatches on the view id.
     */
    private void initEvent() {
        mMineAvatar.setOnClickListener(this);
        mMineUsername.setOnClickListener(this);
        mMineUserDesc.setOnClickListener(this);

        mMineLogin.setOnClickListener(this);
        mMineRegister.setOnClickListener(this);

        mMineLive.setOnClickListener(this);
        mMineAttention.setOnClickListener(this);
        mMineCollect.setOnClickListener(this);

        mMineOrder.setOnClickListener(this);
        mMineCart.setOnClickListener(this);

        mMineSettings.setOnClickListener(this);
        mMineGift.setOnClickListener(this);
        mMineComment.setOnClickListener(this);
        mMineContact.setOnClickListener(this);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come before initEvent, because initEvent calls setOnClickListener on the
        // fields that initView fills.
        initView();
        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Avatar, name and description fall through to one branch. Its result depends on the
            // LoginContext state that initData last set.
            case R.id.mine_avatar:
            case R.id.mine_username:
            case R.id.mine_user_desc:
                LoginContext.getInstance().startUserInfo(getActivity());
                break;

            case R.id.mine_login:
                startActivity(SignInActivity.createIntent(getActivity()));
                break;

            case R.id.mine_register:
                // Registration builds a plain explicit Intent, whereas sign-in goes through the
                // activity's own createIntent factory.
                startActivity(new Intent(v.getContext(), SignUpActivity.class));
                break;

            case R.id.mine_live:
                LoginContext.getInstance().startMyLive(getActivity());
                break;

            case R.id.mine_attention:
                LoginContext.getInstance().startMyAttention(getActivity());
                break;

            case R.id.mine_collect:
                LoginContext.getInstance().startMyCollection(getActivity());
                break;

            case R.id.mine_order:
                // Order and cart both open YouzanH5Activity and differ only in the page address
                // passed.
                startActivity(YouzanH5Activity.createIntent(getActivity(), "https://wap.koudaitong.com/v2/showcase/usercenter?kdt_id=YOUR_KDT_ID"));
                break;

            case R.id.mine_cart:
                startActivity(YouzanH5Activity.createIntent(getActivity(), "https://wap.koudaitong.com/v2/trade/cart?kdt_id=YOUR_KDT_ID"));
                break;

            case R.id.mine_settings:
                startActivity(SettingsActivity.createIntent(getActivity()));
                break;

            case R.id.mine_gift:
                LoginContext.getInstance().startMyShareGift(getActivity());
                break;

            case R.id.mine_comment:
                favourableComment();
                break;

            case R.id.mine_contact:
                contactCustomerService();
                break;

            default:
                break;
        }
    }

    /**
     * 给好评
     */
    private void favourableComment() {
        // Builds a market details URI for this app's package, then pins the intent to one specific
        // store app's component. If that component is not installed, startActivity throws
        // ActivityNotFoundException and showMsg is called instead.
        Uri uri = Uri.parse("market://details?id=com.fendelia.meiqiao");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            intent.setClassName("com.tencent.android.qqdownloader","com.tencent.pangu.link.LinkProxyActivity");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMsg("请安装应用宝或下载最新版应用");
        }
    }

    /**
     * The live entry is shown only when getIsTalent() returns exactly 1; any other value hides it.
     */
    private void bindUserInfoToView(User user) {
        mMineUsername.setText(user.getNickname());
        mMineUserDesc.setText(user.getInfo());
        if (user.getIsTalent() == 1) {
            mMineLive.setVisibility(View.VISIBLE);
        } else {
            mMineLive.setVisibility(View.GONE);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_me, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume makes the header reflect a sign-in or sign-out done on another
        // screen.
        initData();
    }

    /**
     * 联系客服
     */
    private void contactCustomerService() {
        LogUtils.i("contact servce");
        // Opens a bottom dialog whose ContactServiceView has three listeners chained through its
        // setters: phone, the feedback screen, and chat.
        DialogUtils.showBottomDialog(getActivity(),
                new ContactServiceView(getActivity())
                        .setOnCustomerServiceListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callCustomerServerPhone();
                            }
                        }).setOnFeedbackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(FeedbackActivity.createIntent(getActivity()));
                    }
                }).setOnQQListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startQQChat();
                    }
                })).show();
    }

    /**
     * 开启QQ聊天
     */
    private void startQQChat() {
        // Appends the fixed number to a chat URI and lets the system choose a handler. If nothing
        // handles the scheme, the ActivityNotFoundException is turned into a message.
        String qqNum = "123456789";
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showMsg("请安装QQ或下载最新版应用");
        }
    }

    /**
     * 打电话给客服
     */
    private void callCustomerServerPhone() {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "010-55501234");
        intent.setData(data);
        startActivity(intent);
    }
}
