/*
 * Builds a popup panel from pdf_cloud_layout with two icon buttons and turns taps on them into
 * calls on a PdfCloudCallback. The scale constructor inflates the layout, sizes the panel and both
 * icons from the scale factor, and gives each icon a click listener. The listener compares the
 * tapped view with the stored icons and calls upload2Googledrive or upload2Dropbox. A callback
 * must be set through setmPdfCloudCallback before any tap, because onClick calls it without a null
 * check. Only the scale constructor looks up the icons, so setPopupWindowScale works only on
 * instances built that way.
 */
package com.briribex.android.noteledge.controller.exportpdf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.R;

public class PdfCloudPopupWindow extends RelativeLayout {
	/**
	 * Inner (non-static) so it can read the outer icon fields and callback; equals on a View
	 * compares identity, so each branch matches exactly one icon.
	 */
	class PdfCloudClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.equals(googledrive)){
				mPdfCloudCallback.upload2Googledrive();
			}else if(v.equals(dropbox)){
				mPdfCloudCallback.upload2Dropbox();
			}
			
		}
	}
	private ImageView googledrive;
	private ImageView dropbox;
	public PdfCloudCallback getmPdfCloudCallback() {
		return mPdfCloudCallback;
	}

	public void setmPdfCloudCallback(PdfCloudCallback mPdfCloudCallback) {
		this.mPdfCloudCallback = mPdfCloudCallback;
	}

	private PdfCloudCallback mPdfCloudCallback;

	public PdfCloudPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PdfCloudPopupWindow(Context context, float scale){
		super(context);
		Log.d("weiquanyun", " scale in PdfCloudPopupWindow = " + scale);
		View view = LayoutInflater.from(context).inflate(R.layout.pdf_cloud_layout,null);
		this.addView(view);
		// Inflating with a null root leaves the view without LayoutParams until addView assigns
		// this RelativeLayout's default type. Reading them before addView would give null, and the
		// cast depends on that default.
		LayoutParams rLayoutParams = (LayoutParams) view.getLayoutParams();
		// With scale 1.5 the panel becomes 675 by 300 pixels.
		rLayoutParams.width =(int) (450 * scale);
		rLayoutParams.height = (int) (200 * scale);
		view.setLayoutParams(rLayoutParams);

		googledrive = (ImageView) this.findViewById(R.id.googledrive);
		dropbox = (ImageView) this.findViewById(R.id.dropbox);
		
		LayoutParams linearLayoutParams = (LayoutParams) googledrive.getLayoutParams();
		// With scale 1.5 each icon is 96 px square, with a 15 px left margin, a 30 px top margin
		// and 15 px padding on every side.
		linearLayoutParams.width = (int)(64 * scale);
		linearLayoutParams.height = linearLayoutParams.width;
		linearLayoutParams.setMargins((int)(10 * scale), (int)(20 * scale), 0, 0);
		googledrive.setPadding((int)(10 * scale), (int)(10 * scale), (int)(10 * scale), (int)(10 * scale));
		googledrive.setLayoutParams(linearLayoutParams);
		
		linearLayoutParams = (LayoutParams) dropbox.getLayoutParams();
		linearLayoutParams.width = (int)(64 * scale);
		linearLayoutParams.height = linearLayoutParams.width;
		linearLayoutParams.setMargins((int)(10 * scale), (int)(20 * scale), 0, 0);
		dropbox.setPadding((int)(10 * scale), (int)(10 * scale), (int)(10 * scale), (int)(10 * scale));
		dropbox.setLayoutParams(linearLayoutParams);
		
		// linearLayoutParams still refers to the object dropbox already holds, so this right
		// margin reaches dropbox without another setLayoutParams call.
		linearLayoutParams.rightMargin = (int)(10 * scale);
		
		linearLayoutParams = (LayoutParams) googledrive.getLayoutParams();
		linearLayoutParams.leftMargin = (int)(10 * scale);
		
		
		googledrive.setOnClickListener(new PdfCloudClickListener());
		dropbox.setOnClickListener(new PdfCloudClickListener());
	}
	/**
	 * Mutates the icons' existing LayoutParams in place without setLayoutParams or requestLayout,
	 * so the new size of 180 by 120 times scale shows only on a later layout pass.
	 */
	public void setPopupWindowScale(float scale){
		LayoutParams linearLayoutParams = (LayoutParams) googledrive.getLayoutParams();
		linearLayoutParams.width = (int)(180 * scale);
		linearLayoutParams.height = (int)(120 * scale);
		linearLayoutParams = (LayoutParams) dropbox.getLayoutParams();
		linearLayoutParams.width = (int)(180 * scale);
		linearLayoutParams.height = (int)(120 * scale);
	}
	/**
	 * A class with empty default methods, so a caller can override just the upload it handles.
	 */
	public static class PdfCloudCallback{
		public  void upload2Googledrive(){} 
		public  void upload2Dropbox(){} 
	}
}
