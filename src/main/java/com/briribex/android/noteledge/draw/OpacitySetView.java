/*
 * Shows the current brush opacity: a preview image whose transparency follows the value, with the
 * percentage as text. The layout is inflated once in the constructor, and opacityScale resizes the
 * parts from fixed design units by a caller-supplied scale.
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

public class OpacitySetView extends RelativeLayout {

	private ImageView bgView;
	private ImageView opacityView;
	private TextView opacityNumber;
	
	public OpacitySetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View opacityset = inflater.inflate(R.layout.opacityset,null,true);
		this.addView(opacityset);

		bgView = (ImageView) opacityset.findViewById(R.id.opacityset_bg);
		opacityView = (ImageView) opacityset.findViewById(R.id.opacityset_opacity);
		opacityNumber = (TextView) opacityset.findViewById (R.id.opacityset_opacity_number);
	}


	public void opacityScale(float scale, float density) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		// Design units: 197 is the panel side and 450 its top offset, all multiplied by scale.
		params.width = (int) (197 * scale);
		params.height = (int) (197 * scale);
		params.setMargins(0, (int) (450 * scale), 0, 0);
		setLayoutParams(params);
	
		 params = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
		params.width = (int) (197 * scale);
		params.height = (int) (197 * scale);
		bgView.setLayoutParams(params);

		 params = (RelativeLayout.LayoutParams) opacityView.getLayoutParams();
		params.width = (int) (120 * scale);
		params.height = (int) (120 * scale);
		params.setMargins(0, (int) (26 * scale), 0, 0);

		 params = (RelativeLayout.LayoutParams) opacityNumber.getLayoutParams();
		params.setMargins(0, (int) (140 * scale), 0, 0);
		// setTextSize takes sp, so the scaled pixel size is divided by density to keep the text at
		// the scaled size.
		opacityNumber.setTextSize((int) (30 * scale/density));
	}

	public void setOpacity(int opacity) {
		// Maps a percentage to 0–255: 50 gives 127.
		int alpha = (int) (2.55f * opacity);
		opacityView.setAlpha(alpha);
		String number = String.valueOf(opacity) + "%";
		opacityNumber.setText(number);
	}
}
