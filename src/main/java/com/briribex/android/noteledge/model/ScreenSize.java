/*
 * Holds process-wide screen metrics and scales design sizes into RelativeLayout parameters.
 * Callers assign scale and the other public fields. Each match method multiplies the given width,
 * height and margins by scale, truncates to int, and then edits and returns the same LayoutParams
 * object it received. The WithRules variants also add up to two layout rules.
 */
package com.briribex.android.noteledge.model;

import android.widget.RelativeLayout;

public class ScreenSize {
	public static final float DEFAULT_WIDTH = 1920;
    public static final float TOOLS_WIDTH = 48;
    private static ScreenSize scrrenSize;
    public float screenwidth, screenheight, activitywidth, activityheight;
    /**
     * scale defaults to 0, so until it is assigned every match method produces zero sizes and
     * margins.
     */
    public float density, scale;
    public Boolean isLandscape;
    /**
     * Lazily creates the shared instance on the first call.
     */
    public static ScreenSize shareScreenSize(){
    	if (scrrenSize == null) {
			scrrenSize = new ScreenSize();
		}
    	return scrrenSize;
    }
    
    public RelativeLayout.LayoutParams matchSize(RelativeLayout.LayoutParams layout, int width, int height){
    	// Example: scale 1.5 and width 33 give 49.5, which is truncated to 49.
    	layout.width = (int) (width * scale);
    	layout.height = (int) (height * scale);
    	
    	return layout;
    }
    
    public RelativeLayout.LayoutParams matchMargin(RelativeLayout.LayoutParams layout, int left, int top, int right, int bottom){
    	layout.setMargins((int)(left * scale), (int)(top * scale), (int)(right * scale), (int)(bottom * scale));
    	return layout;
    }
    
    public RelativeLayout.LayoutParams matchMarginWithRules(RelativeLayout.LayoutParams layout, int left, int top, int right, int bottom, int rule1, int rule2){
    	
    	layout.setMargins((int)(left * scale), (int)(top * scale), (int)(right * scale), (int)(bottom * scale));
    	
    	// -100 marks an unused rule slot; any other value is passed to addRule as a verb.
    	if (rule1 != -100) {
			layout.addRule(rule1);
		}
    	if (rule2 != -100) {
			layout.addRule(rule2);
		}
    	return layout;
    }
    
    public RelativeLayout.LayoutParams matchSizeWithMargin(RelativeLayout.LayoutParams layout, int width, int height, int left, int top, int right, int bottom){
    	layout.width = (int) (width * scale);
    	layout.height = (int) (height * scale);
    	
    	layout.setMargins((int)(left * scale), (int)(top * scale), (int)(right * scale), (int)(bottom * scale));
    	return layout;
    }
    
    public RelativeLayout.LayoutParams matchSizeWithMarginWithRules(RelativeLayout.LayoutParams layout, int width, int height, int left, int top, int right, int bottom, int rule1, int rule2){
    	layout.width = (int) (width * scale);
    	layout.height = (int) (height * scale);
    	
    	layout.setMargins((int)(left * scale), (int)(top * scale), (int)(right * scale), (int)(bottom * scale));
    	
    	if (rule1 != -100) {
			layout.addRule(rule1);
		}
    	if (rule2 != -100) {
			layout.addRule(rule2);
		}
    	return layout;
    }
    
}
