/*
 * Ties a Runnable to a MyDialog button: a tap dismisses the dialog, then runs the command.
 * createConfirmationDialog builds a MyDialog and wires its OK button to the given command and its
 * cancel button to NO_OP.
 */
package com.briribex.android.noteledge.controller.iap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class DialogCommandWrapper implements View.OnClickListener
{
	public static final Runnable NO_OP = new Runnable() {public void run() {}};

	private final Runnable command;
	private MyDialog dialog;

	public DialogCommandWrapper(Runnable command, MyDialog dialog)
	{
		this.command = command;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		this.dialog.dismiss();
		this.command.run();
	}
	public static Dialog createConfirmationDialog(Context context, String message, String acceptButtonLabel, String rejectButtonLabel,
			Runnable command, float moduleOneWidth, float moduleOneHeight)
	{	
		MyDialog dialog;
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setCancelable(true);
		// The dialog takes 31.5% of the width and 65.5% of the height, truncated to ints: 1000 by
		// 800 gives 315 by 524.
		dialog = new MyDialog(context, (int)(moduleOneWidth * 0.315F), (int) (moduleOneHeight * 0.655F));
		dialog.btn_ok.setOnClickListener(new DialogCommandWrapper(command, dialog));
		dialog.btn_cancel.setOnClickListener(new DialogCommandWrapper(DialogCommandWrapper.NO_OP, dialog));
		return dialog;
	}
}
