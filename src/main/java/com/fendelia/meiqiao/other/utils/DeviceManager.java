/*
 * Reads device and process facts: heap sizes in megabytes, total RAM from /proc/meminfo, running
 * processes, GPS state and a release-string check. getDeviceId derives an id once and caches it in
 * sDeviceId: the telephony device id when usable, else a 38-character value built from an MD5 of
 * device id, Android id and line number, else DEFAULT_DEVICE_ID. getUUID returns that cached id
 * reversed.
 */
package com.fendelia.meiqiao.other.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.fendelia.lib.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class DeviceManager {
	private static final String TAG = "DeviceManager";

	public static final String DEFAULT_DEVICE_ID = "000000011234564";
	
	/**
	 * Integer division by 1024 twice gives whole megabytes before the float conversion, e.g.
	 * 67,108,864 bytes returns 64.0 and 67,108,863 returns 63.0.
	 */
	public static float getCurrentVMHeapSize() {
	    return  (Runtime.getRuntime().totalMemory() / 1024l)/ 1024l;
	}
	
	public static float getVMMaxSize() {
	    return  (Runtime.getRuntime().maxMemory() / 1024l) / 1024l;
	}
	public static String getDCIMpath(){
		return Environment.DIRECTORY_DCIM;
	}
	
	/**
	 * Process-wide cache; once set, later calls return it even when given a different context.
	 */
	private static String sDeviceId = null;
	
	public static String getDeviceId(Context context) {
		if( sDeviceId != null){
			return sDeviceId;
		}
		
		// The fallback is set before the lookup, so a missing telephony service leaves the default
		// id cached.
		sDeviceId = DEFAULT_DEVICE_ID;
		
		final TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		sDeviceId = DEFAULT_DEVICE_ID;
        if(phoneMgr != null){
	
			StringBuffer sb = new StringBuffer();
			sb.append(phoneMgr.getDeviceId() == null ? "" : phoneMgr.getDeviceId());
	
			// 当手机的调制解调器无法获得的时候,imei是空的
			final String imei = sb.toString();
	
			// 部分设备的 IMEI 为000000000000000
			if (TextUtils.isEmpty(imei) || "000000000000000".equals(imei)) {
				// The "" + prefix turns a null line number or Android id into the text "null"
				// rather than throwing, so the hash always has input.
				final String tel_number = "" + phoneMgr.getLine1Number();
				final String androidid = "" + Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
	
				sDeviceId = getSoftwareUUID(toMd5((imei + androidid + tel_number).getBytes(), false));
			} else {
				sDeviceId = imei;
			}
        }
		
		return sDeviceId;
	}

	/**
	 * Fills the cache on first use, then reverses it, e.g. an id "abc1" gives "1cba".
	 */
	public static String getUUID(Context context) {
		if (sDeviceId == null) {
			getDeviceId(context);
		}

		return reverse(sDeviceId);
	}

	/**
	 * Reads only the first line of /proc/meminfo and returns its kB value, taking the text between
	 * ':' and 'k' and trimming it, so the example line below gives 49584.
	 */
	public static long getTolalMem() {
		BufferedReader reader = null;
		String memInfo = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			memInfo = reader.readLine();
		} catch (FileNotFoundException e) {
			LogUtil.e(TAG, e.getMessage(), e);
		} catch (IOException e) {
			LogUtil.e(TAG, e.getMessage(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}
		}

		// the total memory value like: MemTotal:        49584 kB
		String totalMem = memInfo.substring(memInfo.indexOf(':') + 1, memInfo.indexOf('k')).trim();
		return Integer.parseInt(totalMem);
	}

	/**
	 * Matches process names exactly against the package name, stopping at the first hit; a log
	 * line records the result either way.
	 */
	public static boolean isAppAlive(Context context, String pkgName){
		boolean isAppRunning = false;
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
	    for (int i = 0; i < procInfos.size(); i++) {
	        if (procInfos.get(i).processName.equals(pkgName)) {
	        	Log.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true", pkgName));
	        	isAppRunning = true;
	            break;
	        }
	    }
	    if(!isAppRunning) {
	    	Log.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", pkgName));
	    }
	    return isAppRunning;
	}
	
	public static boolean isGpsOpen(Context context) {
		boolean isGpsOpen = false;

		if (null != context) {
			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			if (null != locationManager) {
				isGpsOpen = locationManager
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
			}
		}

		return isGpsOpen;
	}

	/**
	 * 判断是否是小米设备
	 */
	public static boolean isXiaomiDevice(){
		LogUtil.v(TAG, "build.version=" + Build.VERSION.RELEASE);
		if(Build.VERSION.RELEASE.toLowerCase().contains("miui")){
			return true;
		}else {
			return false;
		}
	}
	private static String reverse(String str) {
		StringBuffer res = new StringBuffer();

		for (int i = str.length() - 1; i >= 0; --i) {
			res.append(str.charAt(i));
		}

		return res.toString();
	}

	/**
	 * Masks each byte to 0–255, writes it in hex and left-pads one-digit values, e.g. 0x0A gives
	 * "0a" or "0A"; the separator follows every byte, the last one included.
	 */
	private static String toHexString(final byte[] data, final String separator, final boolean uppercase) {
		final StringBuilder builder = new StringBuilder();
		String byteString;
		int byteValue;

		for (byte b : data) {
			byteValue = b & 0xFF;
			byteString = Integer.toHexString(byteValue);

			if (uppercase) {
				byteString = byteString.toUpperCase();
			}

			if (byteString.length() == 1) {
				builder.append("0");
			}

			builder.append(byteString).append(separator);
		}

		return builder.toString();
	}

	/**
	 * Returns the 32-character hex MD5 digest; a missing MD5 provider is rethrown unchecked.
	 */
	public static String toMd5(final byte[] data, final boolean uppercase) {
		String result = null;

		try {
			final MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(data);
			result = toHexString(md5.digest(), "", uppercase);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}

		return result;
	}

	/**
	 * Builds "D0" + the first half of the hash + four characters + the second half, uppercased.
	 * The four come from positions offset+1, +9, +17 and +25 modulo the length, where offset is
	 * the third hex character's value; e.g. 'c' gives 12 and picks positions 13, 21, 29 and 5.
	 */
	private static String getSoftwareUUID(String md5) {
		StringBuffer res = new StringBuffer();
		res.append("D0");
		res.append(md5.substring(0, md5.length() / 2));

		String lucky = Character.toString(md5.charAt(2));
		int offset = Integer.parseInt(lucky, 16);
		for (int i = 0; i < 4; ++i) {
			res.append(md5.charAt((offset + 1 + 8 * i) % md5.length()));
		}
		res.append(md5.substring(md5.length() / 2));
		return res.toString().toUpperCase();
	}
}
