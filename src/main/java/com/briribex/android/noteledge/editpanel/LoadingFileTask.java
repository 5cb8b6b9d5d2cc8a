/*
 * Waits off the UI thread, then calls LoadingFileTaskHandler on the listener from the UI thread.
 * The listener is stored as a Context and cast back, so it must be both. A flag below 1 gives a
 * 3000 ms sleep, any other value returns at once, and an interruption reports false.
 */
package com.briribex.android.noteledge.editpanel;

import android.content.Context;
import android.os.AsyncTask;

public class LoadingFileTask extends AsyncTask<Void, Long, Boolean> {
	private Context mContext;
	private int mFlag;

	/**
	 * This form leaves mFlag at 0, so it always sleeps the full 3 seconds.
	 */
	public LoadingFileTask(LoadingFileTaskListener context) {
        mContext = (Context)context;
    }
	
	public LoadingFileTask(LoadingFileTaskListener context, int Flag) {
		mContext = (Context)context;
		mFlag = Flag;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			if(mFlag < 1) Thread.sleep(3000);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}
	@Override
	protected void onProgressUpdate(Long... values) {
	
	}
	@Override
	protected void onPostExecute(Boolean result) {
		 ((LoadingFileTaskListener)mContext).LoadingFileTaskHandler(result);
	}
	
	 public interface LoadingFileTaskListener {
	        void LoadingFileTaskHandler(boolean result);
	    }
	 
}
