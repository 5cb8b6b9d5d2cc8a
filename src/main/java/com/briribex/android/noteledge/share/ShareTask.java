/*
 * Runs one of two sharing steps on a background thread. Each entry method hands its input to
 * ShareCore on the calling thread, records which step was asked for, and then starts the task. The
 * background work then dispatches on that recorded step.
 */
package com.briribex.android.noteledge.share;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

public class ShareTask extends AsyncTask<Integer, Integer, Integer> {

	public enum TaskState
	{
		START, ONACTIVITYRESOULT
	}
	private ShareCore core;
	private TaskState state;
	
	public ShareTask(ShareCore core) {
		super();
		this.core = core;
	}
	public void execute_startShare(byte[] imageByteArray) {
		Log.d("gsx", "ShareTask.execute_startShare()");
		core.setImage(imageByteArray);
		// The state must be set before execute(), since doInBackground reads it on the worker
		// thread; an AsyncTask instance can be executed only once, so each ShareTask serves a
		// single entry call.
		this.state = TaskState.START;
        this.execute();
	}
	public void execute_activityResoult(int requestCode, int resultCode, Intent data) {
		Log.d("gsx", "ShareTask.execute_activityResoult()");
		core.setActivityResoult(requestCode, resultCode, data);
		this.state = TaskState.ONACTIVITYRESOULT;
        this.execute();
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		Log.d("gsx", "ShareTask.doInBackground()");
        switch(state)
        {
        case START:
        	core.startShare();
        	break;
        case ONACTIVITYRESOULT:
        	core.onActivityResoultCallback();
        	break;
        default:
        	break;        
        }
        return null;
	}
	@Override
	protected void onPostExecute(Integer result) {
		Log.d("gsx", "ShareTask.onPostExecute() =============================");
	}
}
