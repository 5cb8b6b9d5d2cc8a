/*
 * Static helpers for PDF export: a percentage derived from a width, a font scale derived from the
 * physical screen size, and a Pdf entry point.
 */
package com.briribex.android.noteledge.controller.exportpdf;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.briribex.android.noteledge.model.KMNote;

import java.io.File;

public class PDFManager {
	static public int getPercent(float height, float width) {
		// Height is unused; a width of 1600 gives round(100/1600*800) = 50.
		int percent = Math.round( 100.0f / width * 800);
		
		return percent;
	}
	
	public static float getFontScale(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
		display.getMetrics(dm);
		
		float density = dm.density;

		Point size = new Point();
		display.getSize(size);
		float height = (float) size.y;
		float width = (float) size.x;
		Log.v("devtrace:PDF", "screenWidth:" + width + " getWidth:" + display.getWidth() + " density:" + density);
		// Pixels per inch, so dividing pixel sizes by it yields inches.
		float realDensity = density * 160;
		// Screen diagonal in inches
		double dim = Math.sqrt(Math.pow(width / realDensity, 2.0) + Math.pow(height / realDensity, 2.0));
		
		// A 10.1-inch diagonal gives 1.0; 1280x800 at density 1 is 8 by 5 inches, about 9.43
		// diagonal, giving about 1.07.
		float fontScale = 10.1f / (float) dim;
		
		Log.v("devtrace:PDF", "scale:" + fontScale + " screenWidth/1100:" + width / 1100);
		return fontScale;
	}
	
	// PDF generation is disabled; no file is produced.
	static public File Pdf(String absolutePath,
			KMNote note, Context context) {
		return null;
	}	
}
