/*
 * A pop-up menu view that inflates its layout and offers two buttons, album and camera. Each click
 * sets the pressed button's background to the unpressed drawable, then calls the matching method
 * on the public callBack field. That field is never assigned here, so callers must set it before
 * any click. menuScale sizes the menu and its children from fixed base sizes.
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

public class InsertImageMenu extends RelativeLayout {

    private Button albumBtn,cameraBtn;
	public menuCallBack callBack;
	/**
	 * Both methods do nothing by default, so a subclass overrides only the actions it needs.
	 */
	public static class menuCallBack{
		public void openAlbum(){};
		public void camera(){};
	}
    private ImageView menuBgView;
    public TextView textView;
    
    
	public InsertImageMenu(Context context){
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the attach flag has no effect, so the inflated view is added by hand on
		// the next line.
		View view = inflater.inflate(R.layout.insert_image_menu, null, true);
		addView(view);
			
		menuBgView = (ImageView)view.findViewById(R.id.menu_bg);
		textView = (TextView)view.findViewById(R.id.insertimage_text);
		
		albumBtn = (Button)view.findViewById(R.id.menu_album);
		albumBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn = (Button)v;
				btn.setBackgroundResource(R.drawable.menu_for_long_press_unpress);
				callBack.openAlbum();
			}
		});
		
		cameraBtn = (Button)view.findViewById(R.id.menu_camera);
		cameraBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn = (Button)v;
				btn.setBackgroundResource(R.drawable.menu_for_long_press_unpress);
				callBack.camera();
			}
		});
        
	}
	
	
	// Resizes the menu and its children from their base sizes and positions it at (x, y), all scaled by ratio
	public void menuScale(float ratio,int x,int y){
		// The cast needs this menu to already sit in a RelativeLayout parent.
		LayoutParams mLp = (LayoutParams)getLayoutParams();
		// With ratio 0.5 the menu becomes 320 by 96.
		mLp.width = (int) (640 * ratio);
		mLp.height = (int) (192 * ratio);
		// x and y are scaled too, so callers pass base coordinates rather than pixels.
		mLp.setMargins((int)(x*ratio), (int)(y*ratio), 0, 0);
		
		LayoutParams bgLp = (LayoutParams)menuBgView.getLayoutParams();
		bgLp.width = (int) (640 * ratio);
		bgLp.height = (int) (192 * ratio);
	    
		LayoutParams albumLp = (LayoutParams)albumBtn.getLayoutParams();
		albumLp.width = (int) (320 * ratio);
		albumLp.height = (int) (96 * ratio);
		// Each button takes half the width and sits 96 down, filling the lower half of the
		// 192-tall menu.
		albumLp.setMargins(0, (int) (96 * ratio), 0, 0);
		
		LayoutParams camLp = (LayoutParams)cameraBtn.getLayoutParams();
		camLp.width = (int) (320 * ratio);
		camLp.height = (int) (96 * ratio);
		camLp.setMargins(0, (int) (96 * ratio), 0, 0);
		
		LayoutParams textLp = (LayoutParams)textView.getLayoutParams();
		textLp.setMargins((int) (30 * ratio), (int) (20 * ratio), 0, 0);

	}
}
