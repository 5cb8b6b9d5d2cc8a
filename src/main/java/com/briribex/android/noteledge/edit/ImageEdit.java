/*
 * Image view whose measured size is whatever zoomImage last set, ignoring the parent's measure
 * specs; until then mWidth and mHeight are 0, so it measures as empty.
 */
package com.briribex.android.noteledge.edit;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.ImageView;

@TargetApi(11)
public class ImageEdit extends ImageView{
	public ImageEdit(Context context) {
		super(context);
	}
	public int mWidth;
	public int mHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mWidth, mHeight);
	}

	public void zoomImage(int width, int height){
		mWidth = width;
		mHeight = height;
		setMeasuredDimension(mWidth, mHeight);
	}
}
