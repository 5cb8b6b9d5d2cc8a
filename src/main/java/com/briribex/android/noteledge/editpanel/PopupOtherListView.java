/*
 * Shows a fixed list of text-only popup rows, each a PopupWindowLayout of 320x86 reference pixels
 * scaled to the display. The scale is worked out in the array constructor before the adapter is
 * set, because the adapter reads it while building rows. All row views are built up front and
 * returned without reuse.
 */
package com.briribex.android.noteledge.editpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;

public class PopupOtherListView extends ListView {
	public static final float DEFAULT_SCREEN_HEIGHT = 1200;
	public static final float DEFAULT_SCREEN_WIDTH = 1920;
	
	private Context context;
	private float screen_width,screen_height,scale;
	
	/**
	 * The view-only constructors leave scale at 0 and set no adapter.
	 */
	public PopupOtherListView(Context context) {
		super(context);
	}

	public PopupOtherListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupOtherListView(Context context, String[] textArr) {
		super(context);
		this.context = context;
		
		// calculate screen width, height, scale -----------------------------------------
		DisplayMetrics mPreMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(mPreMetrics);
		LayoutInflater inflater = LayoutInflater.from(context);
	    View popupView = inflater.inflate(R.layout.preview_view, null);
	    TextView preview = (TextView) popupView.findViewById(R.id.text_land);
	    
	    // Orientation is judged by whether the inflated preview_view variant contains text_land.
	    // Without it, width and height are swapped before scaling, so a 1200x1920 reading gives
	    // screen_width 1920 and scale 1.0, the same as a 1920x1200 reading with the view present.
	    if(preview != null){
			screen_width = mPreMetrics.widthPixels;
			screen_height = mPreMetrics.heightPixels;
			scale = screen_width / DEFAULT_SCREEN_WIDTH;
		}else{
			screen_width = mPreMetrics.heightPixels;
			screen_height = mPreMetrics.widthPixels;
			scale = screen_width / DEFAULT_SCREEN_WIDTH;
		}
	    //---------------------------------------------------------------------------------
		
		setAdapter(new popupOtherAdapter(textArr));
	}

	class popupOtherAdapter extends BaseAdapter {
		RelativeLayout[] itemViews;
		
		public popupOtherAdapter(String[] textArr) {
			itemViews = new RelativeLayout[textArr.length];
			for (int i = 0; i < itemViews.length; i++){
				itemViews[i] = makeItemView(textArr[i]);
			}
		}

		@Override
		public int getCount() {
			return itemViews.length;
		}

		@Override
		public Object getItem(int position) {
			return itemViews[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Sizes are truncated toward zero, so at scale 1280/1920 a row is 213x57 px.
		 */
		public RelativeLayout makeItemView(String strView) {
			PopupWindowLayout layout = new PopupWindowLayout(getContext(), strView, scale);
		    
		    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
		    		(int) (320 * scale),(int) (86 * scale));
		    layout.setLayoutParams(params);
		    
		    return layout;	
		}
		
		/**
		 * Ignores convertView and returns the prebuilt row, so every row stays in memory for as
		 * long as the adapter lives.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    return itemViews[position];
		}
		
	}
}
