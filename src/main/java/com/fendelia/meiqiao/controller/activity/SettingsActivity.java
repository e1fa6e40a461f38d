/*
 * Settings screen with sign-out, clearing the external cache behind a confirmation dialog, an
 * about page, a manual update check and a switch for automatic updates over Wi-Fi. The switch
 * state is stored in shared preferences under "sp_update_wifi_auto" and defaults to on. Sign-out
 * and the update check each show a loading dialog while their server request runs, and every
 * response and error path dismisses it.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.caldeza.im.presentation.login.ImLoginManager;
import com.tencent.TIMCallBack;
import com.fendelia.lib.utils.SharePrefUtil;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.UpdateBean;
import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.LogUtils;
import com.fendelia.meiqiao.utils.update.UpdateHelper;
import com.fendelia.meiqiao.utils.update.bean.Update;
import com.fendelia.meiqiao.utils.update.listener.UpdateListener;
import com.fendelia.meiqiao.utils.update.type.UpdateType;
import com.youzan.sdk.YouzanSDK;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private Button btnSignOut;

    private TextView mUpgradeApp;

    private SwitchCompat mWifiSwitch;

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupToolbar(true, -1);
        initView();
        initEvent();
        setTitle(R.string.settings_title);
    }

    private TextView tvClearCache, tvAbout;

    @Override
    protected void initView() {
        tvClearCache = fv(R.id.tvClearCache);
        tvAbout = fv(R.id.tvAbout);
        btnSignOut = fv(R.id.btnSignOut);
        mUpgradeApp = fv(R.id.settings_upgrade_app);
        mWifiSwitch = fv(R.id.settings_wifi_switch);
        mWifiSwitch.setThumbResource(R.drawable.switch_thumb);
        mWifiSwitch.setTrackResource(R.drawable.switch_track);
        // The sign-out button is made visible only for a signed-in user; otherwise it keeps its
        // layout visibility.
        if (UserAccessUtil.isSignIn(getApplicationContext())) {
            btnSignOut.setVisibility(View.VISIBLE);
        }
        mWifiSwitch.setChecked(SharePrefUtil.getBoolean(this, "sp_update_wifi_auto", true));
        // Attached after setChecked so loading the stored value does not write it back to
        // preferences.
        mWifiSwitch.setOnCheckedChangeListener(this);
    }

    private void initEvent() {
        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doSignOut();
            }
        });
        tvClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDeletedCacheConfirm();
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Started from the application context, which is not an activity, so
                // FLAG_ACTIVITY_NEW_TASK is required.
                Intent aboutActivity = new Intent(getApplicationContext(), AboutActivity.class);
                aboutActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(aboutActivity);
            }
        });
        mUpgradeApp.setOnClickListener(this);
    }

    private void showDeletedCacheConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setMessage("是否清除缓存？");
        builder.setTitle("提示");
        final AlertDialog alertDialog = builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cleanExternalCache(getApplicationContext());
                ToastUtils.showShort(getApplicationContext(), "缓存清除成功");
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        // Button colours are set in the show listener because AlertDialog creates its buttons only
        // when the dialog is shown, and getButton returns null before that.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                alertDialog.getButton(
                        AlertDialog.BUTTON_POSITIVE).setTextColor(
                        ContextCompat.getColor(
                                SettingsActivity.this,
                                R.color.c_pink));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(SettingsActivity.this,
                                R.color.c_666666));
            }
        });

        alertDialog.show();

    }

    @Override
    public void onDialogPositive() {
        final Dialog dialog = DialogUtils.showLoading(this, "退出中...");
        requestData(ClientApi.userSignOut(new Response.Listener<BaseBiz>() {
            @Override
            public void onResponse(BaseBiz baseBiz) {
                if (baseBiz.status == 0) {
                    ImLoginManager.logout(new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            LogUtils.i("logout:" + i + ":" + s);
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess() {
                            dialog.dismiss();
                            LogUtils.i("logout success");
                            UserAccessUtil.clear(getApplicationContext());
                            YouzanSDK.userLogout(getApplicationContext());
                            finish();
                        }
                    });
                }
                dialog.dismiss();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String msg) {
                showMsg(msg);
                dialog.dismiss();
            }
        }));
    }

    /**
     * 退出登录
     */
    private void doSignOut() {
        // Signed-out users only get a toast; no confirmation dialog is shown.
        if (UserAccessUtil.isSignIn(getApplicationContext())) {
            showDialog("确定要退出登录吗?");
        } else {
            ToastUtils.showShort(getApplicationContext(), "你还没有登录呢");
        }
    }

    /**
     * Deletes only the directory's direct children; a subdirectory that still has contents stays,
     * since File.delete does not remove a non-empty directory.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    public static void cleanExternalCache(Context context) {
        // Clears the cache only while external storage is mounted; otherwise nothing is deleted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_upgrade_app:
                checkUpdate();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        final Dialog dialog = DialogUtils.showLoading(this, "检查更新中...");
        requestData(ClientApi.updateApp(new Response.Listener<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean updateBean) {
                // A non-zero status only dismisses the loading dialog, with no message.
                if (updateBean.status == 0) {
                    checkUpdateResult(updateBean.getUpdate());
                }
                dialog.dismiss();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String msg) {
                showMsg(msg);
                dialog.dismiss();
            }
        }));
    }

    private void checkUpdateResult(Update update) {
        // A null update does nothing. Otherwise the result goes to UpdateHelper in checkupdate
        // mode, and the listener reports "already latest" or "check failed" as messages.
        if (update != null) {
            UpdateHelper
                    .getInstance()
                    .setUpdateType(UpdateType.checkupdate)
                    .setRequestResultData(update)
                    .setUpdateListener(new UpdateListener() {
                        @Override
                        public void noUpdate() {
                            showMsg("当前版本已是最新版本");
                        }

                        @Override
                        public void onCheckError(int code, String errorMsg) {
                            showMsg("检查更新失败");
                        }
                    }).checkNoUrl(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Writes every toggle immediately, under the same key initView reads.
        SharePrefUtil.put(this, "sp_update_wifi_auto", isChecked);
    }

}
