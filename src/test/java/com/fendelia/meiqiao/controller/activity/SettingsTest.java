/*
 * Tests edit profile, settings, about and feedback as real screens backed by the local server.
 * confirm waits for a showing AlertDialog and presses its positive button, which is how sign-out
 * and cache clearing are accepted. Profile edits are checked in three places: on the screen, in
 * the locally stored user, and on the server's account. Sign-out is checked against the IM and
 * shop SDK stubs after both were given a user.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.Button;
import android.widget.TextView;

import com.fendelia.lib.utils.SharePrefUtil;
import com.fendelia.lib.widget.WheelView;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.controller.account.UpdateUserInfoActivity;
import com.fendelia.meiqiao.controller.account.WheelViewPanel;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit profile, settings, about and feedback, through the screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

    private static void confirm() throws Exception {
        // The latest dialog may not be an AlertDialog yet, so the test waits for one that is
        // showing before pressing its positive button.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
    }

    @Test
    public void editProfileWithWheelAndAvatar() throws Exception {
        signIn("13800000001", "123456");
        UpdateUserInfoActivity activity = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        type(activity, R.id.etNickname, "俏俏");
        click(activity, R.id.llGender);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("wheel_panel") != null
                && ((WheelViewPanel) activity.getSupportFragmentManager().findFragmentByTag("wheel_panel")).getView() != null);
        WheelViewPanel panel = (WheelViewPanel) activity.getSupportFragmentManager().findFragmentByTag("wheel_panel");
        ((WheelView) panel.getView().findViewById(R.id.wheelView)).setSelection(1);
        panel.getView().findViewById(R.id.btnSure).performClick();
        assertEquals("男", ((TextView) activity.findViewById(R.id.tvGender)).getText().toString());
        // The horoscope wheel reuses the same panel; confirming without moving it keeps its first
        // entry.
        click(activity, R.id.llHoroscope);
        await(() -> panel.getView() != null);
        panel.getView().findViewById(R.id.btnSure).performClick();
        assertEquals("白羊座", ((TextView) activity.findViewById(R.id.tvHoroscope)).getText().toString());

        // A real 8 by 8 PNG is written so that the gallery and crop results point at a file that
        // exists.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        click(activity, R.id.civAvatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
        // The album button starts the gallery for a result, and that result starts the crop. The
        // intents are consumed in that order and each is answered with the picked file.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        click(activity, R.id.btnCommit);
        await(activity::isFinishing);
        assertEquals("俏俏", UserAccessUtil.access(activity).getNickname());
        assertEquals(1, UserAccessUtil.access(activity).getGender());
        // The avatar URL must come back from the server's upload path after the commit.
        assertTrue(UserAccessUtil.access(activity).getAvatarUrl().contains("/media/upload/"));
        assertEquals("俏俏", server.account("13800000001").get("nickname").getAsString());
    }

    @Test
    public void signOutEndsSessionImAndShopUser() throws Exception {
        signIn("13800000002", "888888");
        // An IM login and a shop user registration are made first so that sign-out can be seen to
        // clear both.
        TIMManager.getInstance().login("mq_user_2", "usersig_2", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        YouzanUser shopUser = new YouzanUser();
        shopUser.setUserId("2");
        YouzanSDK.asyncRegisterUser(shopUser, new OnRegister() {
            @Override
            public void onFailed(QueryError error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Button signOut = activity.findViewById(R.id.btnSignOut);
        assertEquals(android.view.View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        confirm();
        await(activity::isFinishing);
        // Sign-out must clear the app session, the IM login user and the shop SDK's synced user.
        assertFalse(UserAccessUtil.isSignIn(activity));
        assertNull(TIMManager.getInstance().getLoginUser());
        assertNull(YouzanSDK.getSyncedUser());
    }

    @Test
    public void checkUpdateClearCacheAndWifiSwitch() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Signed out, the screen hides the sign-out button.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.btnSignOut).getVisibility());
        click(activity, R.id.settings_upgrade_app);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // The server's latest version reported here puts 1.4.3 in the update dialog's title.
        assertTrue(((TextView) update.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString().contains("1.4.3"));

        // With the latest version set to 42, the check must report that the app is up to date. The
        // value is set back to 43 afterwards.
        server.setLatestVersion(42);
        click(activity, R.id.settings_upgrade_app);
        await(() -> "当前版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        server.setLatestVersion(43);

        click(activity, R.id.tvClearCache);
        confirm();
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());

        SwitchCompat wifi = activity.findViewById(R.id.settings_wifi_switch);
        // Auto-update on WiFi starts on by default. One tap must store false under
        // sp_update_wifi_auto, and a newly built screen must read it back as off.
        assertTrue(wifi.isChecked());
        wifi.performClick();
        assertFalse(SharePrefUtil.getBoolean(activity, "sp_update_wifi_auto", true));
        assertFalse(Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .<SwitchCompat>fv(R.id.settings_wifi_switch).isChecked());
    }

    @Test
    public void aboutShowsVersionAndOpensTerms() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("当前版本:1.0", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        click(activity, R.id.tvPolicyTerm);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        // The web screen must load exactly the URL passed in its ext_web_url extra.
        assertEquals(terms.getStringExtra("ext_web_url"), shadowOf(web.<android.webkit.WebView>fv(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void feedbackChecksTheFormThenSends() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Commit stays disabled until the form is filled.
        assertFalse(activity.findViewById(R.id.btnCommit).isEnabled());
        type(activity, R.id.etName, "小王");
        // A seven-digit number fails the phone check, and nothing reaches the server.
        type(activity, R.id.etCell, "1380000");
        type(activity, R.id.etContent, "希望多一些直播");
        click(activity, R.id.btnCommit);
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedbacks().isEmpty());

        type(activity, R.id.etCell, "13800000009");
        click(activity, R.id.btnCommit);
        await(activity::isFinishing);
        assertEquals("希望多一些直播", server.feedbacks().get(0).get("content"));
    }
}
