/*
 * Registers a YouzanUser with the remote service and resets that state. The registered flag lives
 * on the a_2 singleton. Reset and a failed post clear it and a successful post sets it, so a later
 * register call either answers at once or posts again. At most one of Callback or OnRegister is
 * notified, and Callback takes precedence.
 */
package com.youzan.sdk.b;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youzan.sdk.Callback;
import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnQuery;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

public final class b
{
	/**
	 * Reset: runs the c and d clean-up calls and clears the flag, so the next register call posts
	 * again.
	 */
	public static void ˎ(Context context)
	{
		com.youzan.sdk.a.c.ˎ(context);
		com.youzan.sdk.a.c.ˎ();
		d.ˎ().ˎ(null);
		a_2.ˎ().ˎ = false;
	}

	public static void ˎ(final Context context, YouzanUser user, final Callback callback, final OnRegister onRegister)
	{
		// Already registered: the listener is answered at once, with no request.
		if (a_2.ˎ().ˎ)
		{
			if (callback != null)
			{
				callback.onCallback();
			}
			else if (onRegister != null)
			{
				onRegister.onSuccess();
			}
		}
		else
		{
			c request = new c();
			// Each user field is added as a request value and the request is posted; the OnQuery
			// methods below decide the outcome.
			request.url("https://wap.koudaitong.com/v2/buyer/kdtunion/index.json")
				.put("user_id", user.getUserId())
				.put("user_name", user.getUserName())
				.put("telephone", user.getTelephone())
				.put("avatar", user.getAvatar())
				.put("gender", user.getGender())
				.put("nick_name", user.getNickName())
				.put("customer_type", user.getCustomerType())
				.post(new OnQuery()
				{
					@Override
					public void onFailed(final QueryError error)
					{
						Log.e("YzSDK", error.getMsg());

						a_2.ˎ().ˎ = false;
						if (callback != null)
						{
							callback.onCallback();
						}
						else if (onRegister != null)
						{
							// Only code 10500 reaches OnRegister as a failure; for example, code
							// 500 is reported to OnRegister as success, and a Callback is called
							// the same way for every code.
							if (10500 == error.getCode())
							{
								onRegister.onFailed(new QueryError(error.getMsg()));
							}
							else
							{
								onRegister.onSuccess();    // only invoke success
							}
						}
						else
						{
							YouzanLog.i("register youzan user callback is null");
						}
					}

					@Override
					public void onSuccess(final Object response)
					{
						// The response object is cast to e, so the post must deliver that type.
						ˎ((e) response);
					}

					public void ˎ(e response)
					{
						if (!TextUtils.isEmpty(response.ʻ))
						{
							com.youzan.sdk.a.c.ˎ(context, com.youzan.sdk.a.c.ˎ(response.ʻ));
						}

						// The flag is set before the listeners run, so a register call made from
						// inside them returns at once.
						a_2.ˎ().ˎ = true;
						com.youzan.sdk.a.c.ˎ(context, response.ˎ);

						if (callback != null)
						{
							callback.onCallback();
						}
						else if (onRegister != null)
						{
							onRegister.onSuccess();
						}
						else
						{
							YouzanLog.i("register youzan user callback is null");
						}
					}
				});
		}
	}
}
