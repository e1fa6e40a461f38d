/*
 * Drives the sign-in, sign-up, third-party sign-in and reset-password screens against the local
 * server through the ServerTest helpers. The tests check the saved user, the IM login, result
 * codes, error tips and toasts. Verify codes are read back from the server with lastVerifyCode and
 * typed in like user input. Each test resets the IM simulator and the share SDK first, so a login
 * or test account from one test does not carry into the next.
 */
package com.fendelia.meiqiao.controller.account;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.tencent.TIMManager;
import com.tencent.TIMSimulator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign in, sign up, third-party sign-in and reset password, through the screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    @Before
    public void setUp() {
        TIMSimulator.reset();
        ShareSDK.reset();
    }

    /**
     * Reads the inline error tip. On a screen without tvTipError, findViewById returns null and
     * this call throws.
     */
    static String tip(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTipError)).getText().toString();
    }

    /**
     * Builds a new sign-in screen on each call through Robolectric directly, not through start(),
     * so the end-of-test teardown does not end these screens. type and click each wait until their
     * view exists.
     */
    private SignInActivity signInOnScreen(String cell, String password) throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.etCell, cell);
        type(activity, R.id.etPassword, password);
        click(activity, R.id.btnNextStep);
        return activity;
    }

    @Test
    public void signInWithPhoneAndPassword() throws Exception {
        SignInActivity activity = signInOnScreen("13800000001", "123456");
        // Finishing the screen marks success, and the result code must then be OK.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserAccessUtil.isSignIn(activity));
        assertEquals("小俏", UserAccessUtil.access(activity).getNickname());
        // The IM login user must equal the saved identifier, so a successful sign-in also logs
        // into IM.
        assertEquals(UserAccessUtil.access(activity).getIdentifier(), TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void signInRefusesBadInputAndShowsTheServersRefusal() throws Exception {
        // Three local checks in order: a 7-digit number fails the length rule, an 11-digit number
        // starting with 2 fails the format rule, and a 3-character password fails the
        // password-length rule. The tip is read without waiting, so each check must be done on the
        // click itself.
        SignInActivity activity = signInOnScreen("1380000", "123456");
        assertEquals(activity.getString(R.string.error_cell_length), tip(activity));
        activity = signInOnScreen("23800000001", "123456");
        assertEquals(activity.getString(R.string.error_cell_right), tip(activity));
        activity = signInOnScreen("13800000001", "123");
        assertEquals(activity.getString(R.string.error_password_length), tip(activity));

        // A well-formed but wrong password reaches the server, and its refusal appears in the same
        // tip view. The screen stays open and nothing is saved.
        final SignInActivity refused = signInOnScreen("13800000001", "654321");
        await(() -> "密码错误".equals(tip(refused)));
        assertFalse(refused.isFinishing());
        assertFalse(UserAccessUtil.isSignIn(refused));
    }

    @Test
    public void passwordEyeShowsThePasswordOnTheFirstTap() throws Exception {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(activity, R.id.etPassword, "123456");
        // A single tap must switch the field to the visible transformation. A second tap is not
        // checked.
        click(activity, R.id.btnEye);
        assertTrue(((EditText) activity.findViewById(R.id.etPassword)).getTransformationMethod()
                instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void signUpWithVerifyCode() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.etCell, "13900000001");
        // The same etCell field takes the phone number first and, once btnResend appears, the
        // verify code.
        click(activity, R.id.btnNextStep);
        await(() -> activity.findViewById(R.id.btnResend) != null);
        type(activity, R.id.etCell, server.lastVerifyCode("13900000001"));
        click(activity, R.id.btnNextStep);
        // tvAddAvatar appearing marks the password step, and the next click completes sign-up.
        await(() -> activity.findViewById(R.id.tvAddAvatar) != null);
        type(activity, R.id.etPassword, "abc12345");
        click(activity, R.id.btnNextStep);
        await(activity::isFinishing);
        assertTrue(UserAccessUtil.isSignIn(activity));
        assertEquals("13900000001", UserAccessUtil.access(activity).getCell());
        assertNotNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void signUpResendWaitsForTheCountdown() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(activity, R.id.etCell, "13900000003");
        click(activity, R.id.btnNextStep);
        await(() -> activity.findViewById(R.id.btnResend) != null);
        // Right after the code is sent, the resend button must be disabled.
        assertFalse(activity.findViewById(R.id.btnResend).isEnabled());
    }

    @Test
    public void signUpOffersSignInForARegisteredPhone() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // This number is already registered, so the screen shows a dialog. Its positive button
        // must finish sign-up and start the sign-in screen.
        type(activity, R.id.etCell, "13800000002");
        click(activity, R.id.btnNextStep);
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void thirdPartyAccountWithoutPhoneGoesOnToBindOne() throws Exception {
        // The QZone test account has an id, nickname, gender and token, with no phone attached.
        ShareSDK.setTestAccount(QZone.NAME, "qq-open-1", "QQ用户", "", "m", "token", "", 7200, null);
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(activity, R.id.ibQQ);
        await(activity::isFinishing);
        // With no phone on the account, sign-in finishes and starts sign-up with ext_source 3 to
        // bind a phone.
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(3, bind.getIntExtra("ext_source", 0));

        // Reusing the bind intent gives sign-up the same extras. The saved nickname must then be
        // the QQ account's name, because none is typed.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, bind).setup().get();
        type(signUp, R.id.etCell, "13900000002");
        click(signUp, R.id.btnNextStep);
        await(() -> signUp.findViewById(R.id.btnResend) != null);
        type(signUp, R.id.etCell, server.lastVerifyCode("13900000002"));
        click(signUp, R.id.btnNextStep);
        await(signUp::isFinishing);
        assertEquals("13900000002", UserAccessUtil.access(signUp).getCell());
        assertEquals("QQ用户", UserAccessUtil.access(signUp).getNickname());
    }

    @Test
    public void thirdPartySignInNeedsAnAccountOnThePlatform() throws Exception {
        // Without setTestAccount the platform has no account, so authorization fails with a toast
        // and nothing is saved.
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(activity, R.id.ibQQ);
        await(() -> "授权出错,请检查网络或联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserAccessUtil.isSignIn(activity));
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() throws Exception {
        Intent intent = new Intent(MqApplication.getInstance(), ResetPasswordActivity.class).putExtra("ext_cell", "13800000003");
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        // Even with ext_cell supplied, the screen must open on the phone-entry step, as its title
        // shows.
        assertEquals("输入手机号", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        type(activity, R.id.etCell, "13800000003");
        click(activity, R.id.btnNextStep);
        // etCode appearing marks the second step, where the code and the new password are entered
        // together before one click.
        await(() -> activity.findViewById(R.id.etCode) != null);
        type(activity, R.id.etCode, server.lastVerifyCode("13800000003"));
        type(activity, R.id.etPassword, "newpass66");
        click(activity, R.id.btnNextStep);
        await(activity::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // Signing in with the new password shows that the reset reached the server.
        SignInActivity signIn = signInOnScreen("13800000003", "newpass66");
        await(signIn::isFinishing);
        assertTrue(UserAccessUtil.isSignIn(signIn));
    }
}
