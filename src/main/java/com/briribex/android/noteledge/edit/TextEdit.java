/*
 * An EditText that sizes itself from public fields and reports the height it needs to a callback
 * as lines are typed. The owner sets mWidth, onTextChanged recomputes mHeight, and onMeasure uses
 * both directly.
 */
package com.briribex.android.noteledge.edit;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

@TargetApi(3) public class TextEdit extends EditText{

	public textCallBack callBack ;
        public float lineHeight = 0;
        public String mString;
        public int mWidth;
        public int mHeight;
	public TextEdit(Context context) {
		super(context);
	}

	public TextEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Back is caught here before the input method uses it to close the keyboard, and the
		// default handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			getCallBack().keyboardExit();
		}
		return super.onKeyPreIme(keyCode, event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode ==  KeyEvent.KEYCODE_ENTER) {
			getCallBack().keyboardShow();
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class textCallBack{
		public void keyboardExit() {
		}
		public void keyboardShow() {
		}
		public void editTextSizeChange(int width,int height) {
		}
	}

        @Override
    	public void onTextChanged(CharSequence s, int start, int before, int count){
            if(callBack!=null){
                // When the new text equals mString, no resize is reported.
                if(!String.valueOf(s).equals(mString)){
                    int textHeight = getLineHeight();
                    int lineCount = getLineCount();
                    // One spare line is kept: a 40 px line height with 2 lines gives 120, while 1
                    // line at 25 px gives 50, raised to the 60 floor.
                    mHeight =  (lineCount+ 1)*textHeight;
                    if(mHeight<60)
                        mHeight = 60;
                    callBack.editTextSizeChange(mWidth,mHeight);
                }
            }
            //求出textview的高度寬度
    	}
        /**
         * The parent's measure specs are ignored; the view is exactly mWidth by mHeight, both 0
         * until set.
         */
        @Override
    	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
    	    //棄用預設計算方式 改用自定義
    		setMeasuredDimension(mWidth, mHeight);
    	}
	public void setCallBack(textCallBack _callBack) {
		callBack = _callBack;
	}
	
	public textCallBack getCallBack() {
		return callBack;
	}
}
