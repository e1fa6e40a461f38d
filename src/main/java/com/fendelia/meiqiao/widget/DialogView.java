/*
 * Base LinearLayout for panels shown inside a dialog: it keeps the Context for subclasses to
 * inflate with, and holds an ExitDialog callback that subclasses call to close the hosting dialog.
 */
package com.fendelia.meiqiao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 相当于FragmentActivity的DialogFragment
 */
public class DialogView extends LinearLayout {
	
	protected Context context;	
	protected ExitDialog mExitDialog;		// 退出弹出窗口对话框接口

	public DialogView(Context context) {
		super(context);
		this.context = context;
	}

	public DialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public interface ExitDialog {
		public void exitDialog();
	}
	
	public void setExitDialog(ExitDialog e) {
		this.mExitDialog = e;
	}
	
}
