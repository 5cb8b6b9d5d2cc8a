/*
 * Shows six brush previews stacked vertically. The brush in the third slot is drawn at full
 * opacity and the other five at half alpha. brushId rotates the id list so the chosen pen lands in
 * that slot, and setBrushImage then loads the matching preview images. setBrushImageScale sizes
 * each preview from design units.
 */
package com.briribex.android.noteledge.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briribex.android.noteledge.R;

public class SelectBrush extends RelativeLayout {

	/**
	 * Brush id shown in each slot, top to bottom; brushId rewrites it and setBrushImage reads it.
	 */
	private int[] _penId = { 1, 2, 3, 4, 5, 6 };
	private View selectbrush;
	private ImageView brush01;
	private ImageView brush02;
	private ImageView brush03;
	private ImageView brush04;
	private ImageView brush05;
	private ImageView brush06;

	public SelectBrush(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectbrush = inflater.inflate(R.layout.brushset, null, true);
		this.addView(selectbrush);

		brush01 = (ImageView) selectbrush.findViewById(R.id.brush01);
		// Only brush03 keeps full alpha; with alpha 128 on the others, the middle slot reads as
		// selected.
		brush01.setAlpha(128);
		brush02 = (ImageView) selectbrush.findViewById(R.id.brush02);
		brush02.setAlpha(128);
		brush03 = (ImageView) selectbrush.findViewById(R.id.brush03);
		brush04 = (ImageView) selectbrush.findViewById(R.id.brush04);
		brush04.setAlpha(128);
		brush05 = (ImageView) selectbrush.findViewById(R.id.brush05);
		brush05.setAlpha(128);
		brush06 = (ImageView) selectbrush.findViewById(R.id.brush06);
		brush06.setAlpha(128);
		setBrushImage();
	}

	public void setBrushImageScale(float scale) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.width = (int) (380 * scale);
		params.height = (int) (800 * scale);
		// Each image's height and negative top margin are scaled the same way, so the previews
		// keep overlapping by the same proportion at any scale.
		params.setMargins(0, (int) (-20 * scale), 0, 0);
		setLayoutParams(params);
		

		params = (RelativeLayout.LayoutParams) brush01.getLayoutParams();
		params.width = (int) (220 * scale);
		params.height = (int) (165 * scale);
		brush01.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) brush02.getLayoutParams();
		params.width = (int) (280 * scale);
		params.height = (int) (165 * scale);
		// The -60 top margin pulls each preview up over the one above it.
		params.setMargins(0, (int) (-60 * scale), 0, 0);
		brush02.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) brush03.getLayoutParams();
		params.width = (int) (360 * scale);
		params.height = (int) (165 * scale);
		params.setMargins(0, (int) (-60 * scale), 0, 0);
		brush03.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) brush04.getLayoutParams();
		params.width = (int) (300 * scale);
		params.height = (int) (165 * scale);
		params.setMargins(0, (int) (-60 * scale), 0, 0);
		brush04.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) brush05.getLayoutParams();
		params.width = (int) (260 * scale);
		params.height = (int) (165 * scale);
		params.setMargins(0, (int) (-60 * scale), 0, 0);
		brush05.setLayoutParams(params);
		
		params = (RelativeLayout.LayoutParams) brush06.getLayoutParams();
		params.width = (int) (170 * scale);
		params.height = (int) (165 * scale);
		params.setMargins(0, (int) (-60 * scale), 0, 0);
		brush06.setLayoutParams(params);
	}

	/**
	 * Loads brush_<id>_preview.png for each slot from the current _penId, so it must run after
	 * brushId for the new order to show.
	 */
	public void setBrushImage() {
		BitmapDrawable bmpDraw;
		Bitmap bitmap;
		int id;
		for (int i = 0; i < 6; i++) {
			id = _penId[i];
			bitmap = BitmapFactory.decodeStream(this
					.getClass()
					.getResourceAsStream(
							"/res/drawable-hdpi/brush_"
									+ String.valueOf(id) +"_preview.png"));

			switch (i) {
			case 0:
				bmpDraw = new BitmapDrawable(getResources(), bitmap);
				brush01.setImageDrawable(bmpDraw);
				break;
			case 1:
				bmpDraw = new BitmapDrawable(getResources(), bitmap);
				brush02.setImageDrawable(bmpDraw);
				break;
			case 2:
				bmpDraw = new BitmapDrawable(getResources(), bitmap);
				brush03.setImageDrawable(bmpDraw);
				break;
			case 3:
				bmpDraw = new BitmapDrawable(getResources(), bitmap);
				brush04.setImageDrawable(bmpDraw);
				break;
			case 4:
				bmpDraw = new BitmapDrawable(getResources(), bitmap);
				brush05.setImageDrawable(bmpDraw);
				break;
			case 5:
				bmpDraw = new BitmapDrawable(getResources(), bitmap);
				brush06.setImageDrawable(bmpDraw);
				break;
			}
		}
	}

	public void brushId(int currentPen) {
		// Starts two ids before the chosen pen so that pen lands at index 2: pen 1 gives 5, 6, 1,
		// 2, 3, 4.
		int penID = currentPen - 3;
		for (int position = 0; position < 6; position++) {
			// For pens 1 to 6 the +6 keeps the operand non-negative before the modulo, and +1 maps
			// 0–5 back to 1–6.
			_penId[position] = (penID + 6) % 6 + 1;
			penID++;
		}
	}

}
