/*
 * Static helpers for the download code: free space on external storage and the current network
 * state. getNetStatus maps the active network to one of four int codes, and isWifiConnection
 * builds on it. isOnline reads the same network info on its own and uses a looser test.
 */
package com.fendelia.meiqiao.utils.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

/**通用工具类
 * @ClassName CommonUtils 
 */
public class CommonUtils {
	/**
	 * Codes returned by getNetStatus.
	 */
	public static final int NET_WIFI = 0;
	public static final int NET_MOBILE = 1;
	public static final int NET_NONE = 2;
	public static final int NET_OTHER = 3;

	/** <p/>
	 * 功能：获取可用的存储空间大小<br/>
	 * 
	 * 
	 * @return
	 */
	public static long getAvailableStorage() {
		String storageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		long avilableSize = 0;
		try {
			StatFs stat = new StatFs(storageDirectory);
			// Both factors are cast to long before multiplying so sizes above 2 GB do not overflow
			// an int; the result is in bytes.
			avilableSize = ((long) stat.getAvailableBlocks() * (long) stat
					.getBlockSize());
		} catch (RuntimeException ex) {
			// A storage path that StatFs cannot read yields 0, the same as a full disk.
			avilableSize = 0;
		}
		return avilableSize;
	}

	/**
	 * <br/>
	 * 
	 * 功能：获取网络类型<br/>
	 * 
	 * @param context
	 * @return
	 */
	public static int getNetStatus(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
		// Requires a fully connected network; one that is still connecting reports NET_NONE.
		if (networkinfo == null || !networkinfo.isConnected())
			return NET_NONE;
		int nType = networkinfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE)
			return NET_MOBILE;
		if (nType == ConnectivityManager.TYPE_WIFI)
			return NET_WIFI;
		else
			return NET_OTHER;
	}

	/**
	 * 功能：判断是否有网络<br/>
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isOnline(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {
					// 判断当前网络是否已经连接
					if (info.isConnectedOrConnecting()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	/**
	 * <br/>
	 * 
	 * 功能：判断当前是否处于WIFI网络<br/>
	 * 
	 * @return
	 */
	public static boolean isWifiConnection(Context context) {
		// True only for NET_WIFI; mobile, other and no network all give false.
		int netCode = CommonUtils.getNetStatus(context);
		if (netCode == CommonUtils.NET_WIFI) {
			// 处于WIFI网络
			return true;
		}
		return false;
	}

}
