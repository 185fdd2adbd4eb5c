/*
 * Dialog with a fixed loading layout and a theme chosen by the caller, which a touch outside does
 * not dismiss.
 */
package com.alvatix.medicare.view;

import android.app.Dialog;
import android.content.Context;

import com.alvatix.medicare.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loadingdialog);
		setCanceledOnTouchOutside(false);
	}
}
