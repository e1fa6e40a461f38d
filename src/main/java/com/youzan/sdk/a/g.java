package com.youzan.sdk.a;

import android.content.Context;
import android.os.Build;

/**
 * Builds the UserAgent string.
 */
public class g
{
	private static String ˎ()
	{
		return System.getProperty("java.vm.version");
	}

	private static String ˎ(Context context)
	{
		String osType = "Linux";

		String display = Build.DISPLAY;
		String model = Build.MODEL;

		String vmVersion = ˎ();

		// Example shape: "Dalvik/<vm> (Linux; Android <release>; <model> Build/<display>;
		// <appInfo>)". A null appInfo is formatted as "null".
		return String.format("Dalvik/%s (%s; %s %s; %s Build/%s; %s)",
			vmVersion,
			osType,
			"Android",
			Build.VERSION.RELEASE,
			model,
			display,
			a_2.ʻ(context));
	}

	/**
	 * Get UserAgent with the given id appended.
	 *
	 * @param context Context
	 * @param shopid  appended after the UserAgent
	 * @return UserAgent String
	 */
	public static String ˎ(Context context, String shopid)
	{
		// One space, then shopid; a null shopid is appended as "null".
		return ˎ(context) + ' ' + shopid;
	}
}
