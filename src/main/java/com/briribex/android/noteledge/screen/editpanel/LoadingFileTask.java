/*
 * Waits off the UI thread, then reports to its creator. doInBackground sleeps 3000 ms when mFlag
 * is below 1, which always holds for the one-argument constructor, and returns false if
 * interrupted. onPostExecute hands the result to LoadingFileTaskHandler. The listener must also be
 * a Context, because it is cast to one.
 */
package com.briribex.android.noteledge.screen.editpanel;

import android.content.Context;
import android.os.AsyncTask;

public class LoadingFileTask extends AsyncTask<Void, Long, Boolean> {

	private Context mContext;
	private int mFlag;

	public LoadingFileTask(LoadingFileTaskListener activity){
		mContext = (Context) activity;
	}
	
	public LoadingFileTask(LoadingFileTaskListener activity, int flag){
		mContext = (Context) activity;
		mFlag = flag;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			if(mFlag<1)
				Thread.sleep(3000);
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}

	@Override
	protected void onProgressUpdate(Long... values) {
	}
	
	@Override
    protected void onPostExecute(Boolean result) {
		((LoadingFileTaskListener) mContext).LoadingFileTaskHandler(result);
    }
	
	public interface LoadingFileTaskListener{
		public void LoadingFileTaskHandler(boolean result);
	}

}
