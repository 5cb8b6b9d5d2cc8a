/*
 * A Runnable that writes a bitmap to a PNG file and, for image type 1, then trims the shared image
 * cache.
 */
package com.briribex.android.noteledge.model;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyThread implements Runnable{
	Bitmap tempMap;
	String savePath;
	int imageType;
	public MyThread(Bitmap b,String path,int type) {
		super();
		this.tempMap = b;
		this.savePath = path;
		this.imageType = type;
	}
	@Override
	public void run() {
		File saveFile = new File(savePath);
		WriteImage2File(saveFile, tempMap);
		if(imageType==1){
			// Removing at i and then decrementing i keeps the index at 0 while the list shrinks.
			// The size()-1 bound stops the loop when one entry remains. For example, with three
			// entries the first two are recycled and removed, and the last one stays.
			for (int i =0;i<Model.shareModel().cacheImages.size()-1;i++) {
				Model.shareModel().cacheImages.get(i).cacheImage.recycle();
				System.gc();
				Model.shareModel().cacheImages.remove(i--);
			}
		}
	}
	public void WriteImage2File(File pathFile, Bitmap b) {
		try {
			FileOutputStream fos = new FileOutputStream(pathFile);
			// PNG ignores the quality value of 90. A null bitmap still leaves an empty file
			// behind.
			if (b != null) {
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				Log.d("chenxin", "图片保存成功");
			}
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
