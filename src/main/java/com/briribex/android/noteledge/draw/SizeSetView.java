/*
 * Shows the current brush size as a square that grows with the value, plus the number as text.
 * sizeViewScale sets the panel layout and stores the scale. setSize then uses that scale, so it
 * must be called after sizeViewScale; with no scale stored the square has zero size.
 */
package com.briribex.android.noteledge.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;

public class SizeSetView extends RelativeLayout {

	private ImageView sizeBgView;
	private ImageView sizeView;
	private TextView sizeNumber;
	private float mScale;
	/**
	 * The size that fills the whole 120-unit preview square.
	 */
	private float maxSize = 60;

	public SizeSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View sizeset = inflater.inflate(R.layout.setsize, null, true);
		this.addView(sizeset);

		sizeBgView = (ImageView) sizeset.findViewById(R.id.setsize_bg);
		sizeView = (ImageView) sizeset.findViewById(R.id.setsize_size);
		sizeNumber = (TextView) sizeset.findViewById(R.id.setsize_size_number);
	}

	public void sizeViewScale(float scale, float density) {
		mScale = scale;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = (int) (197 * scale);
		params.height = (int) (197 * scale);
		params.setMargins(0, (int) (330 * scale), 0, 0);
		setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) sizeBgView.getLayoutParams();
		params.width = (int) (197 * scale);
		params.height = (int) (197 * scale);
		sizeBgView.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) sizeView.getLayoutParams();
		params.width = (int) (120 * scale);
		params.height = (int) (120 * scale);
		params.setMargins(0, (int) (26 * scale), 0, 0);
		sizeView.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) sizeNumber.getLayoutParams();
		params.setMargins(0, (int) (138 * scale), 0, 0);
		sizeNumber.setLayoutParams(params);
		sizeNumber.setTextSize(30 * scale / density);
	}

	public void setSize(float size) {
		// Fraction of the largest size: 30 gives 0.5.
		float persent =size/ maxSize;
		int sizeTemp = (int) (120 * persent *mScale);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sizeView.getLayoutParams();
		params.width = sizeTemp;
		params.height = sizeTemp;
		// Keeps the square centred in its 120-unit box: at 0.5 the side is 60 and the top offset
		// is 26 + 30 = 56, both times mScale.
		params.setMargins(0, (int)((26 + (1 - persent) / 2 * 120) * mScale), 0, 0);

		sizeNumber.setText(String.valueOf((int) size));
	}
}
