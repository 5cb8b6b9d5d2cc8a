/*
 * Static logging helpers that output only after isPrint is set to true, which it is not by
 * default.
 */
package com.briribex.android.noteledge.model;

import android.util.Log;

public class MyLog {
	// 打印数据控制
	public static boolean isPrint;

	public static void print(String msg) {
		if (isPrint) {
			System.out.print(msg);
		}
	}
	public static void v(String tag,String msg){
		if(isPrint){
			Log.v(tag,msg);
		}
	}
}
