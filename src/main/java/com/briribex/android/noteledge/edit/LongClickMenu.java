/*
 * Builds a three-button pop-up menu (copy, delete, cut) for a selected image and forwards each
 * choice to a callback. Copy and cut first record the action in the shared DrawBrush singleton,
 * with selectMode 1 or 3 and isPasteImage set, and PasteButton later reads selectMode to choose
 * its paste handler. Delete asks for confirmation in an AlertDialog and only then sets selectMode
 * 2 and calls removeImage. The owner assigns menuCallBack before use and can call imageMenuScale
 * to resize the items for the screen.
 */
package com.briribex.android.noteledge.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.DrawBrush;

public class LongClickMenu extends RelativeLayout {

	private Button copyBtn;
	private ImageView copyView;
	private TextView copyText;

	private Button deleteBtn;
	private ImageView deleteView;
	private TextView deleteText;

	private Button cutBtn;
	private ImageView cutView;
	private TextView cutText;

	/**
	 * Receiver of the menu actions; the click handlers call it directly, so it must be set before
	 * any button can be pressed.
	 */
	public clickMenuCallBack menuCallBack;

	/**
	 * Base class with empty methods, so an owner overrides only the actions it handles and the
	 * rest do nothing.
	 */
	public static class clickMenuCallBack {
		public void removeImage() {
		}

		public void copyImage() {
		}

		public void cutImage() {
		}

	}

	public LongClickMenu(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the inflated view keeps no layout params from its XML root, and addView
		// then gives it this RelativeLayout's default params.
		View baseView = inflater
				.inflate(R.layout.menu_long_press, null, true);
		addView(baseView);

		copyBtn = (Button) baseView.findViewById(R.id.menu_copy);
		copyView = (ImageView) baseView.findViewById(R.id.copy_image);
		copyText = (TextView) baseView.findViewById(R.id.copy_text);
		copyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode is written before the callback runs, so a later paste can tell a copied
				// image (1) from a cut one (3).
				DrawBrush.getInstance().selectMode = 1;
				DrawBrush.getInstance().isPasteImage = true;
				menuCallBack.copyImage();
			}
		});

		deleteBtn = (Button) baseView.findViewById(R.id.menu_delete);
		deleteView = (ImageView) baseView.findViewById(R.id.delete_image);
		deleteText = (TextView) baseView.findViewById(R.id.delete_text);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion is confirmed first; cancelling only dismisses the dialog and leaves
				// selectMode unchanged.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getContext());
				builder.setMessage(R.string.delete_image);
				builder.setPositiveButton(R.string.EditFragment_sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								DrawBrush.getInstance().selectMode = 2;
								menuCallBack.removeImage();
								dialog.dismiss();
							}
						});
				builder.setNeutralButton(R.string.EditFragment_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		cutBtn = (Button) baseView.findViewById(R.id.menu_cut);
		cutView = (ImageView) baseView.findViewById(R.id.cut_image);
		cutText = (TextView) baseView.findViewById(R.id.cut_text);
		cutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrawBrush.getInstance().selectMode = 3;
				DrawBrush.getInstance().isPasteImage = true;
				menuCallBack.cutImage();
			}
		});
	}

	/**
	 * Resizes each button, icon and label from a base size multiplied by scaled, editing the
	 * RelativeLayout params the views already hold, so each view must sit in a RelativeLayout
	 * parent for the casts to hold.
	 */
	public void imageMenuScale(float scaled, float density) {
		RelativeLayout.LayoutParams deleteBtnParams = (android.widget.RelativeLayout.LayoutParams) deleteBtn
				.getLayoutParams();
		// For example, scaled 0.5 gives buttons of 320 by 48, icons of 33 by 33 and icon margins
		// of 130 left and 7 top, since 15 times 0.5 truncates from 7.5.
		deleteBtnParams.width = (int) (640 * scaled);
		deleteBtnParams.height = (int) (96 * scaled);
		RelativeLayout.LayoutParams deleteViewParams = (android.widget.RelativeLayout.LayoutParams) deleteView
				.getLayoutParams();
		deleteViewParams.width = (int) (66 * scaled);
		deleteViewParams.height = (int) (66 * scaled);
		deleteViewParams.setMargins((int) (260 * scaled),(int)(15*scaled), 0, 0);
		RelativeLayout.LayoutParams copyBtnParams = (android.widget.RelativeLayout.LayoutParams) copyBtn
				.getLayoutParams();
		copyBtnParams.width = (int) (640 * scaled);
		copyBtnParams.height = (int) (96 * scaled);
		RelativeLayout.LayoutParams copyViewParams = (android.widget.RelativeLayout.LayoutParams) copyView
				.getLayoutParams();
		copyViewParams.width = (int) (66 * scaled);
		copyViewParams.height = (int) (66 * scaled);
		copyViewParams.setMargins((int) (260 * scaled),(int)(15*scaled), 0, 0);
		RelativeLayout.LayoutParams cutBtnParams = (android.widget.RelativeLayout.LayoutParams) cutBtn
				.getLayoutParams();
		cutBtnParams.width = (int) (640 * scaled);
		cutBtnParams.height = (int) (96 * scaled);
		RelativeLayout.LayoutParams cutViewParams = (android.widget.RelativeLayout.LayoutParams) cutView
				.getLayoutParams();
		cutViewParams.width = (int) (66 * scaled);
		cutViewParams.height = (int) (66 * scaled);
		cutViewParams.setMargins((int) (260 * scaled),(int)(15*scaled), 0, 0);
		RelativeLayout.LayoutParams deleteTextParams = (android.widget.RelativeLayout.LayoutParams) deleteText
				.getLayoutParams();
		deleteTextParams.setMargins(
				(int) (10 * scaled),(int)(25*scaled), 0, 0);
		// setTextSize takes scaled pixels, so the pixel size 32 times scaled is divided by
		// density; with scaled 1.5 and density 2 the label is 24 sp.
		deleteText.setTextSize(32 * scaled / density);
		RelativeLayout.LayoutParams copyTextParams = (android.widget.RelativeLayout.LayoutParams) copyText
				.getLayoutParams();
		copyTextParams.setMargins(
				(int) (10 * scaled), (int)(25*scaled), 0, 0);
		copyText.setTextSize(32 * scaled / density);
		RelativeLayout.LayoutParams cutTextParams = (android.widget.RelativeLayout.LayoutParams) cutText
				.getLayoutParams();
		cutTextParams.setMargins((int) (10 * scaled),
				(int)(25*scaled), 0, 0);
		cutText.setTextSize(32 * scaled / density);
	}
}
