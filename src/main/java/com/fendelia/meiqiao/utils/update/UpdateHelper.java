/*
 * Compares the version code the server returned with the installed app's version code. When the
 * server's is higher, it shows a dialog whose positive button opens the download URL in a viewer.
 * Callers configure the shared instance through the chained setters and then call checkNoUrl, and
 * setRequestResultData must come first or the check reports an error. The listener hears only
 * noUpdate or onCheckError, because a newer version goes straight to the dialog. The update and
 * the listener stay on the singleton between checks.
 */
package com.fendelia.meiqiao.utils.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.fendelia.meiqiao.utils.update.bean.Update;
import com.fendelia.meiqiao.utils.update.listener.UpdateListener;
import com.fendelia.meiqiao.utils.update.type.UpdateType;

/**
 * 版本更新：比较服务器返回的版本与已安装版本，有新版本时弹窗提示下载
 */
public class UpdateHelper {

    /** 读取已安装版本失败 */
    private static final int ERROR_PACKAGE_INFO = 1;
    /** 没有版本信息或下载地址无法打开 */
    private static final int ERROR_UPDATE_INFO = 2;

    /**
     * One shared instance created lazily, so a setter called by one caller changes the state for
     * every later check.
     */
    private static UpdateHelper instance;

    /** 目前只有手动检查(checkupdate)一种方式 */
    private UpdateType updateType = UpdateType.checkupdate;
    private Update update;
    private UpdateListener updateListener;

    /**
     * Synchronized so that two first calls cannot create two instances.
     */
    public static synchronized UpdateHelper getInstance() {
        if (instance == null) {
            instance = new UpdateHelper();
        }
        return instance;
    }

    public UpdateHelper setUpdateType(UpdateType updateType) {
        this.updateType = updateType;
        return this;
    }

    /**
     * 服务器返回的新版本信息（edition/index的update）
     */
    public UpdateHelper setRequestResultData(Update update) {
        this.update = update;
        return this;
    }

    public UpdateHelper setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    /**
     * 检查更新：版本号大于已安装版本时弹窗，否则回调noUpdate；context需是Activity才能弹窗
     */
    public void checkNoUrl(Context context) {
        if (update == null) {
            onError(ERROR_UPDATE_INFO, "没有版本信息");
            return;
        }
        int installed;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is read and narrowed to int. Below 28 the int
            // field is used.
            installed = Build.VERSION.SDK_INT >= 28 ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            onError(ERROR_PACKAGE_INFO, "读取版本号失败");
            return;
        }
        // The comparison is strict, so an equal version counts as no update. For example, server
        // 12 against installed 12 calls noUpdate, while 13 against 12 shows the dialog. With no
        // listener set, the no-update case does nothing.
        if (update.getVersionCode() > installed) {
            showUpdateDialog(context, update);
        } else if (updateListener != null) {
            updateListener.noUpdate();
        }
    }

    /**
     * 新版本弹窗
     */
    private void showUpdateDialog(final Context context, final Update update) {
        // The negative button has no listener, so it only dismisses the dialog. The update is
        // captured as final, so the positive button reads its URL at click time.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getDesc())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(context, update.getUrl());
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void openDownload(Context context, String url) {
        // A null or empty URL is reported as an update-info error before any intent is built.
        if (TextUtils.isEmpty(url)) {
            onError(ERROR_UPDATE_INFO, "下载地址为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start succeed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app can view the URL, the failure is reported through the listener
            // instead of being thrown.
            onError(ERROR_UPDATE_INFO, "无法打开下载地址");
        }
    }

    /**
     * With no listener set, errors are dropped without any notice.
     */
    private void onError(int code, String msg) {
        if (updateListener != null) {
            updateListener.onCheckError(code, msg);
        }
    }
}
