/*
 * Lazily created singleton holding the app id and secret read from manifest meta-data, the shop id
 * (prefixed in union mode), a string derived from it, and a flag that b sets after user
 * registration. ˎ(Context, String, boolean) fills the shop id first and then reads the
 * credentials.
 */
package com.youzan.sdk.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.youzan.sdk.device.g;

public final class a_2
{
	private static final String ʿ = "YZ_APP_ID";
	private static final String ˆ = "YZ_APP_SECRET";
	private static final String ˈ = "kdtUnion_";

	private static a_2 ˉ;

	/**
	 * Filled from the meta-data keys ʿ and ˆ and trimmed.
	 */
	public String ʻ;
	public String ʼ;
	public String ʽ;
	public String ʾ;
	/**
	 * Set by b once registration succeeds and cleared on reset or a failed request; while true, b
	 * skips the register request.
	 */
	public boolean ˎ;

	private a_2()
	{
		// prevent construct
	}

	private void ʻ(Context context, String kdtId, boolean isUnion)
	{
		// A null kdtId leaves ʽ and ʾ at their previous values.
		if (kdtId != null)
		{
			// The prefix check ignores case: with isUnion, 123 becomes kdtUnion_123, while
			// KDTUNION_123 is kept as is.
			if (isUnion
				&& !(kdtId.toLowerCase().startsWith(ˈ.toLowerCase())))
			{
				this.ʽ = ˈ + kdtId;
			}
			else
			{
				this.ʽ = kdtId;
			}
			this.ʾ = g.ˎ(context, this.ʽ);
		}
	}

	public static a_2 ˎ()
	{
		if (ˉ == null)
		{
			ˉ = new a_2();
		}
		return ˉ;
	}

	private boolean ˎ(Context ctx)
	{
		try
		{
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// With no bundle the fields keep their old values; if only one key is missing, ʻ and ʼ
			// have already been overwritten before false is returned.
			if (bundle == null)
			{
				return false;
			}
			ʻ = bundle.getString(ʿ);
			ʼ = bundle.getString(ˆ);
			if (ʻ == null || ʼ == null)
			{
				return false;
			}
			ʻ = ʻ.trim();
			ʼ = ʼ.trim();
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			Log.e("YzSDK", "Cannot find YouZan APP_ID & APP_SECRET");
			return false;
		}
	}

	public void ˎ(Context context, String kdtId, boolean isUnion)
	{
		ʻ(context, kdtId, isUnion);
		ˎ(context);
	}
}
