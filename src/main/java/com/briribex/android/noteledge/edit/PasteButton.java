/*
 * A single paste button whose handler chooses what to paste from the action last recorded in
 * DrawBrush.selectMode by the long-press menus. The owner sets mCallBack, overriding the empty
 * default methods it needs, and may call pasteBtnScale to size the button for the screen.
 */
package com.briribex.android.noteledge.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.DrawBrush;

public class PasteButton extends RelativeLayout {
	
	private Button pasteBtn;
	
	private ImageView pasteImage;
	
	private TextView pasteText;

	public pasteButtonCallBack mCallBack;
	public static class pasteButtonCallBack{
		public void pressPasteOfCopyImage() {
		}
		public void pressPasteOfCutImage() {
		}
		public void pressPasteOfCutObject() {
		}
		public void pressPasteOfCopyObject() {
		}
	}

	public PasteButton(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View baseView = inflater
				.inflate(R.layout.paste, null, true);
		
		addView(baseView);
		pasteBtn = (Button) baseView.findViewById(R.id.menu_paste);
		pasteBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 1 is a copied image and 3 a cut image, as set by LongClickMenu; 4 and 5 map
				// to copied and cut objects. Any other value, such as 2 after a delete, makes the
				// press do nothing.
				if(DrawBrush.getInstance().selectMode==1){
					mCallBack.pressPasteOfCopyImage();
				}
				else if(DrawBrush.getInstance().selectMode==3)
					mCallBack.pressPasteOfCutImage();
				else if(DrawBrush.getInstance().selectMode==4)
					mCallBack.pressPasteOfCopyObject();
				else if(DrawBrush.getInstance().selectMode==5)
					mCallBack.pressPasteOfCutObject();
			}
		});
		
		pasteImage = (ImageView) baseView.findViewById(R.id.paste_image);
		pasteText = (TextView) baseView.findViewById(R.id.paste_text);
	}
	
	public void pasteBtnScale(float scaled, float density) {
		RelativeLayout.LayoutParams pasteBtnParams = (android.widget.RelativeLayout.LayoutParams) pasteBtn
				.getLayoutParams();
		// Scaled 0.5 gives an 80 by 35 button, a 33 by 33 icon and label margins of 2 and 5,
		// because 5 times 0.5 truncates to 2.
		pasteBtnParams.width = (int) (160 * scaled);
		pasteBtnParams.height = (int) (70 * scaled);
		RelativeLayout.LayoutParams pasteViewParams = (android.widget.RelativeLayout.LayoutParams) pasteImage
				.getLayoutParams();
		pasteViewParams.width = (int) (66 * scaled);
		pasteViewParams.height = (int) (66 * scaled);
		RelativeLayout.LayoutParams pasteTextParams = (android.widget.RelativeLayout.LayoutParams) pasteText
				.getLayoutParams();
		pasteTextParams.setMargins((int) (5*scaled),(int)(10*scaled), 0, 0);
		pasteText.setTextSize(30 * scaled / density);
	}

}
