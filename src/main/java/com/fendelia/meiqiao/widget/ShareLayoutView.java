/*
 * Shows a share panel inside a DialogView: a grid of share platforms and a cancel button, both
 * closing the dialog through the inherited mExitDialog when it is set. A tap on a grid cell
 * becomes a ShareUtil platform id. That id goes to ShareUtil.share with the Share set by
 * setShareParams, and then to an OnShareItemClickListener. Only the one-argument constructor
 * builds the views and the ShareUtil.
 */
package com.fendelia.meiqiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.adapter.ShareAdapter;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.utils.ShareUtil;

/**
 * 分享弹出popwindow
 */
public class ShareLayoutView extends DialogView implements AdapterView.OnItemClickListener
{
	/**
	 * Optional observer told which platform id was chosen, after the share call has been made.
	 */
	private OnShareItemClickListener onShareItemClickListener;
	/**
	 * Content to share; it stays null until setShareParams is called, and while it is null a grid
	 * tap neither shares nor closes the dialog.
	 */
	private Share mShareParams;
	private ShareUtil mShareUtil;
	private Context context;
	public ShareLayoutView(Context context)
	{
		super(context);
		initView(context);
		mShareUtil = new ShareUtil(context);
		
	}
	public ShareLayoutView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void initView(Context context)
	{
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, so the root's layout params are supplied explicitly by addView
		// below.
		View view = inflater.inflate(R.layout.dialog_share, null);
		//内容部分
		GridView gridView = (GridView) view.findViewById(R.id.share_grid_view);
		gridView.setAdapter(new ShareAdapter(context));
		// This view is the item listener, so taps arrive in onItemClick with the tapped cell's
		// position.
		gridView.setOnItemClickListener(this);
		
		//取消按钮
		Button cancel = (Button) view.findViewById(R.id.share_cancel);
		cancel.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// mExitDialog comes from DialogView and may be unset, in which case cancel does
				// nothing.
				if(mExitDialog != null)
				{
					mExitDialog.exitDialog();
				}
			}
		});
		
		// Full width, with height wrapped to the grid and the cancel button.
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(mShareParams != null)
		{
			//网格位置对应的分享平台编号
			switch (position)
			{
			// Grid positions 0..4 map to WeChat, Moments, Weibo, QQ and QZone. The same id goes to ShareUtil
			// and to the listener, so reordering the adapter's items means changing this table
			// too.
			case 0:
				mShareUtil.share(mShareParams, ShareUtil.WECHAT);
				if(onShareItemClickListener != null)
				{
					onShareItemClickListener.onShareItemClick(ShareUtil.WECHAT);
				}
				break;

			case 1:
				mShareUtil.share(mShareParams, ShareUtil.WECHAT_MOMENTS);
				if(onShareItemClickListener != null)
				{
					onShareItemClickListener.onShareItemClick(ShareUtil.WECHAT_MOMENTS);
				}
				break;
			case 2:
				mShareUtil.share(mShareParams, ShareUtil.SINA_WEIBO);
				if(onShareItemClickListener != null)
				{
					onShareItemClickListener.onShareItemClick(ShareUtil.SINA_WEIBO);
				}
				break;
			case 3:
				mShareUtil.share(mShareParams, ShareUtil.QQ_2);
				if(onShareItemClickListener != null)
				{
					onShareItemClickListener.onShareItemClick(ShareUtil.QQ_2);
				}
				break;
			case 4:
				mShareUtil.share(mShareParams, ShareUtil.QZONE);
				if(onShareItemClickListener != null)
				{
					onShareItemClickListener.onShareItemClick(ShareUtil.QZONE);
				}
				break;
			}
			// The dialog closes for any position once params are set, so a position past 4 closes
			// it without sharing or notifying.
			if(mExitDialog != null)
			{
				mExitDialog.exitDialog();
			}
		}
	}

	public void setOnShareItemClickListener(OnShareItemClickListener onShareItemClickListener)
	{
		this.onShareItemClickListener = onShareItemClickListener;
	}

	/**
	 * Forwards to ShareUtil, so it needs the ShareUtil built by the one-argument constructor.
	 */
	public void setOnShareListener(ShareUtil.OnShareListener onShareListener)
	{
		mShareUtil.setOnShareListener(onShareListener);
	}

	public void setShareParams(Share shareParams)
	{
		this.mShareParams = shareParams;
	}

	/**
	 * Receives the same ShareUtil platform constant that was passed to ShareUtil.share.
	 */
	public interface OnShareItemClickListener
	{
		void onShareItemClick(int platformId);
	}
}
