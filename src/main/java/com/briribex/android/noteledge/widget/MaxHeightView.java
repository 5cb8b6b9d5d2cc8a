/*
 * A View that reads the platform maxHeight attribute and caps its own measured height at that
 * pixel value. Every constructor calls init, which stores the value or the -1 sentinel, and
 * onMeasure then narrows the parent's height spec before the normal measuring runs.
 */
package com.briribex.android.noteledge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class MaxHeightView extends View {
	/**
	 * maxHeight 沒有設定的值。
	 */
	public final static int MAX_HEIGHT_NOT_SET = -1;
	
	/**
	 * 用來取得「maxHeight」設定值的陣列索引值。
	 */
	public final static int INDEX_MAX_HEIGHT = 0;
	
	/**
	 * 用來指出要從 styleAttrs 取哪些屬性。
	 */
	private final static int[] STYLE_ATTRIBUTE_ARRAY = new int[] {
		android.R.attr.maxHeight
	};
	
	/**
	 * 此 View 最大的高度。
	 */
	private int maxHeight;
	
	public MaxHeightView(Context context) {
		super(context);
		init(context, null);
    }
	
	public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// 讓 Layout 不要超過使用者設定的最大高度
    	if (MAX_HEIGHT_NOT_SET != maxHeight) {
    		int height = MeasureSpec.getSize(heightMeasureSpec);
        	// Only a larger offer is replaced. For example, with maxHeight 200px, an offer of 500
        	// becomes AT_MOST 200, while an offer of 150 keeps its original spec and mode.
        	if (height > maxHeight) {
        		heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        	}
    	}
    	
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
    
    /**
     * 取得從 XML 定義的值，設定到成員變數上。
     * @param context context
     * @param attrs xml 元件上設的屬性 (元件外掛屬性)
     */
    private void init(Context context, AttributeSet attrs) {
    	if (null != context) {
    		TypedArray a = context.obtainStyledAttributes(attrs, STYLE_ATTRIBUTE_ARRAY);
        	// The dimension is converted to whole pixels, and -1 is returned when the attribute is
        	// absent.
        	maxHeight = a.getDimensionPixelSize(INDEX_MAX_HEIGHT, MAX_HEIGHT_NOT_SET);
    	}
    	else {
    		// With no context, no attributes are read, so the height stays uncapped.
    		maxHeight = MAX_HEIGHT_NOT_SET;
    	}
    }
}
