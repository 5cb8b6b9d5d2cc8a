/*
 * A page-turn bar with previous and next image buttons and a page label, inflated from a layout by
 * both constructors. One shared click listener tells the buttons apart and forwards to
 * TurnPageViewCallback; clicks do nothing while no callback is set. mShowPageText is public, so
 * callers set the page label directly.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;

public class TurnPageView extends RelativeLayout {

	private TurnPageViewCallback mTurnPageViewCallback;
	private ImageView mPreBtn;
	private ImageView mNextBtn;
	public TextView mShowPageText;
	
	/**
	 * One instance serves both buttons, which is why onClick must check which view was clicked.
	 */
	private TurnPageButtonOnClickListener listener = new TurnPageButtonOnClickListener();
	
	
	public interface TurnPageViewCallback {
		public void mTurnToPreviousPage();
		public void mTurnToNextPage();
	}
	
	public void setTurnPageViewCallback(TurnPageViewCallback turnPageViewCallback){
		this.mTurnPageViewCallback = turnPageViewCallback;
	}
	
	public TurnPageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initViews(context);
	}

	public TurnPageView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.turnpage, this);
		mPreBtn =(ImageView)findViewById(R.id.previousPageBtn);
		mPreBtn.setOnClickListener(listener);
		mNextBtn =(ImageView)findViewById(R.id.nextPageBtn);
		mNextBtn.setOnClickListener(listener);
		mShowPageText =(TextView)findViewById(R.id.showCurrentIndex);
	}
	
	class TurnPageButtonOnClickListener implements OnClickListener{

		@Override
		public void onClick(View view) {
			if(mTurnPageViewCallback==null){
				return;
			}
			// Compares the clicked view against the stored button references; any other view is
			// ignored.
			if(view.equals(mPreBtn)){
				mTurnPageViewCallback.mTurnToPreviousPage();
			}else if(view.equals(mNextBtn)){
				mTurnPageViewCallback.mTurnToNextPage();
			}
		}
		
	}
}
