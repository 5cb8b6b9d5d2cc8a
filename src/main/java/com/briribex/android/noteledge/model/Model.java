/*
 * Keeps app-wide screen metrics and UI flags in a single lazily created instance returned by
 * shareModel. calculateScreenScale must run with a Context before density, landScape, width,
 * height and scale hold real values. Until then they are 0 or false.
 */
package com.briribex.android.noteledge.model;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;

public class Model {

	/** 工具栏宽度 */
	public final int TOOLS_WIDTH = 48;
	/** 默认宽度 */
    public final int DEFAULT_WIDTH = 1920;
    /** 密度 */
	public float density;
	/** 横屏返回true */
	public boolean landScape;
	/** 宽度 */
	public float width;
	/** 高度 */
	public float height;
	/** 比例 */
	public float scale;
	/** 页面是否打开 */
	public boolean isOpen = false;
	/** 页面是否翻转 */
	public boolean isRotate = true;
	//录音存储路径
	public  String recordPath;
	//播放音频存储路径
	public  String audioPath;
	/** 横竖屏fragment交换删除判断 */
	public boolean pageFlag = false;
	//判断是否要保存的变量
	public boolean shouldSave = false ;
	//判断是不是养眼模式的变量
	public boolean sketchMode = false;
	//展示广告的次数记录
	public int showADNum = 0;
	//存储加载图片的缓存
    public ArrayList<CacheImage> cacheImages  = new ArrayList<CacheImage>();
    //关掉笔记在写回数据的时候出现alert的那个panel的flag
    public boolean buttonSave = false;
    public int version = 0;
    public int VersionWidth = 800;
    public boolean liteVersion = false;
	private static Model instance;
	/** 创建单例shareModel实例 */
	private static Model model;

	private Model() {};

	/** 初始化单例shareModel实例 */
	public static Model shareModel() {
		// Created on the first call and never replaced, so every caller shares the same fields.
		if (model == null) {
			model = new Model();
		}
		return model;
	}
	
	/** 获取当前屏幕比例 */
	public  void calculateScreenScale(Context context) {
		// 取得手机的大小.
				DisplayMetrics dm = new DisplayMetrics();
				((WindowManager) context.getSystemService("window"))
						.getDefaultDisplay().getMetrics(dm);
				
				density =  dm.density;
				// 设置展示的大小为屏幕上剩余的大小.
				Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
				Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
				int ori = mConfiguration.orientation; //获取屏幕方向
				if(ori == Configuration.ORIENTATION_LANDSCAPE)
				{
					landScape = true;
				}else
				{
					landScape = false;
				}
				// Both branches add TOOLS_WIDTH to the display height, but portrait swaps the
				// axes. For example, a 1080x1920 portrait display gives width 1968 and height
				// 1080.
				if (landScape) {
					width = display.getWidth();
					height = display.getHeight() + TOOLS_WIDTH;
				} else {
					width = display.getHeight() + TOOLS_WIDTH;
					height = display.getWidth();
				}
				// Float division against 1920. A width of 1968 gives a scale of 1.025, and a
				// landscape display 1920 wide gives 1.0.
				scale = width/DEFAULT_WIDTH;
				Log.v("lihua:model","scale"+scale);
	}
	
}
