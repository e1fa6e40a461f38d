/*
 * Static helpers about the running app: a client string built from the package name and version
 * name, and a wrapping sequence number that is safe across threads. Others report whether the
 * current process is the main one and whether a package is installed. The process check maps the
 * current pid to a process name through ActivityManager's running-process list and compares that
 * name with the package name.
 */
package com.youzan.sdk.a;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.youzan.sdk.YouzanLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用信息工具类
 */
public final class a_2
{
	private static final int ʻ = 255;		// 序号最低值
	private static final int ʼ = 65535;	// 序号上限

	public static final String ˎ = "com.eg.android.AlipayGphone";
	/**
	 * The counter starts at the floor ʻ; ˎ() hands out the value held before each increment.
	 */
	private static final AtomicInteger ʽ = new AtomicInteger(ʻ);

	/**
	 * 获取应用信息
	 *
	 * @param context 应用上下文
	 * @return {@link string}
	 */
	public static String ʻ(final Context context)
	{
		// Stays null when the package lookup throws, so callers get null instead of an exception.
		String appInfo = null;
		try
		{

			String packageName = context.getPackageName();
			String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;

			// Example: package com.x with versionName 1.2 gives App/com.x_v1.2.
			appInfo = String.format("App/%s_v%s", packageName, version);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return appInfo;
	}

	/**
	 * 获取下一个序号
	 *
	 * @return {@link int}
	 */
	public static int ˎ()
	{
		int oldId;
		int newId;
		do
		{
			oldId = ʽ.get();
			// Example: 65533 is returned and the counter becomes 65534; the next call returns
			// 65534 and resets the counter to 255, so returned values stay within 255..65534.
			newId = oldId + 1;
			if (newId >= ʼ)
			{
				newId = ʻ;
			}
		}
		while (!ʽ.compareAndSet(oldId, newId));
		return oldId;
	}

	private static String ˎ(final Context context, int pid)
	{
		if (context != null)
		{
			ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			if (am != null)
			{
				List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
				if (runningApps != null)
				{
					for (ActivityManager.RunningAppProcessInfo procInfo : runningApps)
					{
						if (procInfo.pid == pid)
						{
							return procInfo.processName;
						}
					}
				}
			}
		}

		// Reached when the pid is not in the list, or when the context, the service or the list is
		// null.
		return null;
	}

	/**
	 * 当前进程是否为应用主进程
	 *
	 * @return 主进程返回true, 否则false
	 */
	public static boolean ˎ(final Context context)
	{
		boolean result = false;

		if (context != null)
		{
			String pkgName = ˎ(context, android.os.Process.myPid());
			if (pkgName != null)
			{
				// Only an exact match between the process name and the package name counts as the
				// main process; an unknown name gives false.
				result = pkgName.equals(context.getPackageName());
			}
		}
		return result;
	}

	/**
	 * 应用是否安装
	 *
	 * @param context     应用上下文
	 * @param packageName 包名
	 * @return {@link boolean}
	 */
	public static boolean ˎ(final Context context, String packageName)
	{
		boolean result = false;
		if (context != null && !TextUtils.isEmpty(packageName))
		{
			try
			{
				// Lookups through this method are serialized on the PackageManager class object.
				synchronized (PackageManager.class)
				{
					// Throws NameNotFoundException when the package is absent, which the catch
					// below turns into false.
					context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
					result = true;
				}
			}
			catch (Throwable e)
			{
				YouzanLog.e(e.getMessage());
			}
		}

		return result;
	}
}
