/*
 * Inflates a panel of four buttons into this DialogView container. The phone, feedback and QQ
 * buttons first run the listener given through the matching setter, if one is set, and then ask
 * the ExitDialog callback to close the dialog. The cancel button only closes it. Listeners are
 * read at click time, so they can be set after construction.
 */
package com.fendelia.meiqiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fendelia.meiqiao.R;

public class ContactServiceView extends DialogView {

	private Button mBtnCustomerServicePhone;
	private Button mBtnFeedback;
	private Button mBtnContactQq;
	private Button mBtnCancel;
	private OnClickListener mCustomerServiceListener, mFeedbackListener,
			mQQListener;

	public ContactServiceView(Context context) {
		super(context);
		initView();
	}

	public ContactServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// Clears any existing children so the container holds only the inflated panel.
		removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the root's own layout params are dropped; addView below
		// gives it full-width, wrap-height params instead.
		LinearLayout rootView = (LinearLayout) inflater.inflate(
				R.layout.widget_connect, null);

		mBtnCustomerServicePhone = (Button) rootView
				.findViewById(R.id.btn_customer_service_phone);
		mBtnFeedback = (Button) rootView.findViewById(R.id.btn_feedback);
		mBtnContactQq = (Button) rootView.findViewById(R.id.btn_contact_qq);
		mBtnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
		
		mBtnCustomerServicePhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCustomerServiceListener != null) {
					mCustomerServiceListener.onClick(v);
				}
				if (mExitDialog != null) {
					mExitDialog.exitDialog();
				}
			}
		});

		mBtnFeedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mFeedbackListener != null) {
					mFeedbackListener.onClick(v);
				}
				if (mExitDialog != null) {
					mExitDialog.exitDialog();
				}
			}
		});

		mBtnContactQq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mQQListener != null) {
					mQQListener.onClick(v);
				}
				if (mExitDialog != null) {
					mExitDialog.exitDialog();
				}
			}
		});

		// Cancel has no listener of its own; when no ExitDialog is set it does nothing.
		mBtnCancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (mExitDialog != null) {
					mExitDialog.exitDialog();
				}
			}
		});
		
		addView(rootView, new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Returns this so the setters can be chained; passing null makes the phone button only close
	 * the dialog.
	 */
	public ContactServiceView setOnCustomerServiceListener(
			OnClickListener listener) {
		this.mCustomerServiceListener = listener;

		return this;
	}

	public ContactServiceView setOnFeedbackListener(OnClickListener listener) {
		this.mFeedbackListener = listener;

		return this;
	}

	public ContactServiceView setOnQQListener(OnClickListener listener) {
		this.mQQListener = listener;

		return this;
	}

}
