/*
 * Shows the iap_dialog layout in a title-less dialog, resizes it to the given pixel size with two
 * equal buttons, and exposes the buttons as public fields so callers such as DialogCommandWrapper
 * can attach click handlers.
 */
package com.briribex.android.noteledge.controller.iap;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.R;

public class MyDialog extends Dialog {
	public ImageView btn_ok;
	public ImageView btn_cancel;

	public MyDialog(Context context, int width, int height){
		super(context);
		// Window features must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.iap_dialog);
		
		RelativeLayout iap_dialog = (RelativeLayout) this.findViewById(R.id.iap_dialog);
		btn_ok = (ImageView) iap_dialog.findViewById(R.id.iap_btn_ok);
		btn_cancel = (ImageView) iap_dialog.findViewById(R.id.iap_btn_cancel);
		
		// Each cast needs the view's parent in iap_dialog to hand out RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams paramsIapDialog = (RelativeLayout.LayoutParams) iap_dialog.getLayoutParams();
		RelativeLayout.LayoutParams paramsBtnOK = (RelativeLayout.LayoutParams) btn_ok.getLayoutParams();
		RelativeLayout.LayoutParams paramsBtnCancel = (RelativeLayout.LayoutParams) btn_cancel.getLayoutParams();
		paramsIapDialog.width = width;
		paramsIapDialog.height = height;
		paramsBtnOK.rightMargin = 5;
		// Each button takes half the width less its 5 px margin and a tenth of the height, by
		// integer division: 315 by 524 gives buttons of 152 by 52, and 152+5+5+152 stays within
		// 315.
		paramsBtnOK.width = (width / 2 - 5);
		paramsBtnOK.height = (height / 10);
		btn_ok.setLayoutParams(paramsBtnOK);
		paramsBtnCancel.leftMargin = 5;
		paramsBtnCancel.height = (height / 10);
		paramsBtnCancel.width = (width / 2 - 5);
		btn_cancel.setLayoutParams(paramsBtnCancel);
		
		iap_dialog.setBackgroundResource(R.drawable.iap_image);
		iap_dialog.setLayoutParams(paramsIapDialog);
		Log.d("weiquanyun:109", "width = " + paramsIapDialog.width + ", height = " + paramsIapDialog.height + ", paramsBtnOK.rightMargin = " + paramsBtnOK.rightMargin);
	}
	
}
