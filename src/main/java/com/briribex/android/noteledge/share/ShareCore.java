/*
 * Base class for each share target. It holds the controller, the activity, the shared preferences,
 * a private copy of the image bytes to send, and the last activity result handed in. A caller
 * stores the image with setImage or the result with setActivityResoult, then calls startShare or
 * onActivityResoultCallback, which subclasses implement. release clears the stored data, and
 * showResoult shows the outcome through the controller.
 */
package com.briribex.android.noteledge.share;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.briribex.android.noteledge.R;

/**
 * 服务内核的父类
 */
public abstract class ShareCore {

	// 照片上传到网站后的命名
	protected final static String PHOTO_NAME = "noteledge for android";
	
	// 服务内核类型
	public enum CoreType { 
		FACEBOOK, 
		TWITTER, 
		SINA,
		STORE_IMAGE
		}
	
	// 分享结果类型
	public enum ResoultType {
		SUCCESS, 
		ERROR, 
		RESPONSE_ERROR
		}
	
	/** Activity的回调函数中用到的requesCode，为了方便回调函数回调进入正确的事件，
	 *  需要设定requesCode是唯一标识。当回调函数中传入的requesCode等于该变量的值，说明该
	 *  请求来自Facebook oauth授权，其它代码同理。
	 */
	public final static Integer TWITTER_OAUTH_REQUESTCODE = 9527;
	public final static Integer FACEBOOK_OAUTH_REQUESTCODE = 32665;
	public final static Integer SINA_OAUTH_REQUESTCODE = 3377;
	
	/** 服务内核类型 */
	protected CoreType coreType;
	/**	 ShareController对象 */
	protected ShareController shareController;
	/** 控制的activity对象 */
	protected Activity activity;

	/** 要分享的图片 */
	protected byte[] imageByteArray;	
	/** 储存的偏好设置 */
	protected SharedPreferences savePreferences;
	/** 本次分享是否已经得到过oauth认证 */
	protected boolean isOauthGeted;
	/** 标记是否这个核心正在进行分享 */
	protected boolean isWorking;
	/** 记录其它Activity返回的结果 */
	protected int activityResoultRequestCode;
	protected int activityResoultResultCode;
	protected Intent activityResoultdata;

	/**
	 * 构造函数
	 */
	public ShareCore(ShareController oshareController, Activity oactivity, SharedPreferences osavePreferences) {
		shareController = oshareController;
		activity = oactivity;
		savePreferences = osavePreferences;
		imageByteArray = null;
		isOauthGeted = false;
		isWorking = false;
	}

	/**
	 * 设置图片
	 * @param oByteArray
	 */
	public void setImage(byte[] oByteArray) {
		Log.d("gsx", "ShareCore.setImage()");
		// Copies the bytes so later changes to the caller's array don't alter the image being
		// shared.
		imageByteArray = new byte[oByteArray.length];
		System.arraycopy(oByteArray, 0, imageByteArray, 0, oByteArray.length);				
	}
	
	/**
	 * 设置activity结果,调用时其它Avtivity进行反馈的参数
	 */
	public void setActivityResoult(int requestCode, int resultCode, Intent data) {
		Log.d("gsx", "ShareCore.setActivityResoult()");
		activityResoultRequestCode = requestCode;
		activityResoultResultCode = resultCode;
		activityResoultdata = data;
	}	

	/**
	 * 释放资源
	 */
	public void release() {
		Log.d("gsx","ShareCore.release()");
		// Resets the image and the stored result so a later share doesn't reuse them; isOauthGeted
		// and isWorking are left unchanged here.
		imageByteArray = null;
		activityResoultRequestCode = 0;
		activityResoultResultCode = 0;
		activityResoultdata = null;				
	}
	
	/**
	 * 开始分享图片
	 */
	public abstract void startShare();
	
	/**
	 * 处理其它Activity返回的结果，调用前应该先setActivityResoult()
	 */
	public abstract void onActivityResoultCallback();

	/**
	 * 显示结果提示
	 * @param resoultType 分享结果
	 */
	public void showResoult(ResoultType resoultType) {
		// Reporting any result ends this share's authorisation state, so the next share starts
		// with isOauthGeted false.
		isOauthGeted = false;
		String message = "";

		// The message is a target prefix plus localized outcome text; for example, STORE_IMAGE
		// with SUCCESS gives "Store image: " followed by the success string.
		switch (coreType) {
		case FACEBOOK:
			message = "Facebook: ";
			break;
		case TWITTER:
			message = "Twitter: ";
			break;
		case SINA:
			message = "Sina: ";
			break;
		case STORE_IMAGE:
			message = "Store image: ";
			break;
		}		

		switch (resoultType) {
		case SUCCESS:
			message += (String)activity.getResources().getText(R.string.share_stateInfo_success);
			break;
		// The order of case labels doesn't affect matching, so only ERROR reaches this default,
		// and RESPONSE_ERROR still gets its own text.
		default:
			message += (String)activity.getResources().getText(R.string.share_stateInfo_failed);
			break;
		case RESPONSE_ERROR:
			message += (String)activity.getResources().getText(R.string.share_stateInfo_response_error);
			break;
		}
		Log.d("gsx", "ShareCore.showResoult() message is " + message);
		shareController.showMessage(message);
	}
}
