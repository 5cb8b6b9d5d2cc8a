/*
 * Builds one popup menu row on the shared menu_share_edit background. One form is an inflated
 * edit_land layout with an icon decoded from a drawable id plus a label. The other is a single
 * label in a fixed brown colour. Both forms size text and padding from the scale the list views
 * pass in.
 */
package com.briribex.android.noteledge.editpanel;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;

public class PopupWindowLayout extends RelativeLayout {
	
    /**
     * The AttributeSet and single-Context constructors add no child views.
     */
    public PopupWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    private Context context;
    private String strView;
    private int imageId;
   
    public PopupWindowLayout(Context context) {
        super(context);
        this.context = context;
    }
    
    private String otherText;
    private float density;
    
    public PopupWindowLayout(Context context, String strView, int id, float scale) {
        super(context);
        
        DisplayMetrics mPreMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(mPreMetrics);
		density = mPreMetrics.density;
		
        this.context = context;
        this.strView = strView;
        this.imageId = id;
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.edit_land, null);
        v.setBackgroundResource(R.drawable.menu_share_edit);
        
        ImageView img = (ImageView) v.findViewById(R.id.edit_image);        
        img.setImageBitmap(BitmapFactory.decodeResource(getResources(),id));
        
        TextView txtView = (TextView) v.findViewById(R.id.edit_text);
        txtView.setText(strView);
        
        addView(v);
        
        // setTextSize takes scaled pixels, so dividing by density targets 32*scale physical pixels
        // at the default font scale. For example, scale 1.0 and density 2.0 give 16 sp, about 32
        // px.
        txtView.setTextSize(32*scale / density);        
        // Padding is in raw pixels, scaled like the text: at scale 1 the label sits 7 px in and 14
        // px down, and the icon 7 px down.
        txtView.setPadding((int) (7 * scale), (int) (14 * scale), 0, 0);
        img.setPadding(0, (int) (7 * scale), 0, 0);
    }
    
    public PopupWindowLayout(Context context, String other, float scale) {
    	super(context);

    	DisplayMetrics mPreMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(mPreMetrics);
		density = mPreMetrics.density;
		
    	setBackgroundResource(R.drawable.menu_share_edit);
    	
    	this.context = context;
    	this.otherText = other;
    	
    	TextView txtView = new TextView(context);
    	txtView.setTextColor(Color.rgb(79, 47, 9));
    	txtView.setText(otherText);

        addView(txtView);

        txtView.setTextSize(32*scale / density);
        // The text-only row uses 10 px left and 12 px top padding at scale 1, slightly more inset
        // than the label of the icon row.
        txtView.setPadding((int) (10 * scale), (int) (12 * scale), 0, 0);
    }
}
