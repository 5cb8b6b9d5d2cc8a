/*
 * Owns one ShareCore per share target, all built on a single private preferences file for saved
 * authorisation, and routes work to them. share encodes the bitmap as PNG bytes and passes them
 * with the matching core to a new ShareTask. onActivityResoultCallback chooses the core by request
 * code and forwards the activity result the same way. Cores report outcomes to the user through
 * showMessage.
 */
package com.briribex.android.noteledge.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * 分享控制类，用于实例化所有分享方法
 */
public class ShareController{

	
	/** 保存偏好设置的文件名称 */
	protected final static String SAVE_FILE = "noteledge_share_oauth";	
	
	/** 与程序本身关系紧密的资源 */
	private Activity activity;
	private SharedPreferences twPreferences;
	
	/** 各种分享内核 */
	private ShareCore facebookCore;
	private ShareCore twitterCore;
	private ShareCore sinaCore;
	private ShareCore imageCore;
	
	/**
	 * 构造函数
	 */
	public ShareController(Activity oactivity) {
		this.activity = oactivity;
		// All four cores receive this same preferences object, so they read and write one shared
		// file.
		twPreferences = activity.getSharedPreferences(SAVE_FILE,Context.MODE_PRIVATE);
		facebookCore = new ShareCoreFacebook(this, activity, twPreferences);
		twitterCore = new ShareCoreTwitter(this, activity, twPreferences);
		sinaCore = new ShareCoreSina(this, activity, twPreferences);
		imageCore = new ShareCoreImage(this, activity, twPreferences);
	}
	
	/**
	 * 选择对应的分享内核并开始分享
	 */
	public void share(ShareCore.CoreType coreType, Bitmap imageBitmap){		
		
		// from bitmap to byte[]
		ByteArrayOutputStream boStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, boStream);	
		byte[] imageByteArray = boStream.toByteArray();

		ShareCore core;
		switch(coreType){
			case FACEBOOK:			
				core = facebookCore;			
				break;
			case TWITTER:
				core = twitterCore;
				break;
			case SINA:
				core = sinaCore;
				break;
			case STORE_IMAGE:
				core = imageCore;
				break;
			default:
				return;
		}
		
		// start login and share
		ShareTask task = new ShareTask(core);
		task.execute_startShare(imageByteArray);		
	}
	
	/**
	 * 清除已保存的授权信息
	 */
	public void cleanAccount() {
		Log.d("gsx","clean()");
		// Clearing removes every saved key for all cores at once, since they share this file;
		// commit writes it synchronously before the toast.
		SharedPreferences.Editor editer = twPreferences.edit();  
		editer.clear();
		editer.commit();
		showMessage("cleaned !");
	}
	
	/**
	 * 将Activity的返回结果转发给对应的分享内核
	 */
	public void onActivityResoultCallback(int requestCode, int resultCode, Intent data) {
		// 将数据转发给ShareTask
		Log.d("gsx","onActivityResoultCallback() requestCode:" + String.valueOf(requestCode) + "resultCode" + String.valueOf(resultCode));
		ShareCore core;
		// Each constant is an Integer compared with an int, so it is unboxed and compared by
		// value; STORE_IMAGE has no request code, and unknown codes are ignored.
		if(ShareCore.TWITTER_OAUTH_REQUESTCODE == requestCode)
			core = twitterCore;
        else if(ShareCore.FACEBOOK_OAUTH_REQUESTCODE == requestCode)
        	core = facebookCore;
        else if(ShareCore.SINA_OAUTH_REQUESTCODE == requestCode)
        	core = sinaCore;
        else
        	return;
		ShareTask task = new ShareTask(core);
		task.execute_activityResoult(requestCode, resultCode, data);
	}
	
	/**
	 * 显示消息给Activity
	 */
	public void showMessage(final String message){
		Log.d("gsx","ShareController.showMessage() " + message);
		// Posting to the UI thread lets cores call this from any thread; runOnUiThread runs the
		// toast at once when already on the UI thread, and otherwise the second log may come
		// first.
		activity.runOnUiThread(new Runnable(){
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();			
			}
		});
		Log.d("gsx","ShareController.showMessage() after runOnUiThread " + message);		
	}
}
