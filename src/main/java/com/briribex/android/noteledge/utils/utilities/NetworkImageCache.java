/*
 * Loads images for ImageViews from a memory LRU cache, then from files on disk, then over HTTP.
 * loadBitmap serves a memory hit directly. On a miss, a five-thread pool runs
 * loadImageFromNetwork, which tries a FileUtils cache file, then a copy in the app's private files
 * directory, and only then downloads the image and saves a PNG copy there. The bitmap is added to
 * the memory cache and posted through a Handler, so the callback sets it on the view on the thread
 * that built this object. hashMap records keys whose load produced a bitmap.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.briribex.android.noteledge.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片缓存处理类
 * 
 */
public class NetworkImageCache {

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap);
	}

	private int cacheSize = -1;
	private final int DEFAULT_CACHE_SIZE = 1024 * 1024 * 8;
	private LruCache<String, Bitmap> bitmapCache;
	/**
	 * Only containsKey matters here, since this class stores only null values.
	 */
	public HashMap<String, Object> hashMap = new HashMap<String, Object>();
	/**
	 * Built with this object, so its pool and Handler are too; new Handler() needs a Looper on the
	 * constructing thread, such as the main thread.
	 */
	private ImageAsyncTask downTask = new ImageAsyncTask();
	private Context context;

	public NetworkImageCache(Context context) {
		this.context = context;
		bitmapCache = new LruCache<String, Bitmap>(DEFAULT_CACHE_SIZE) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}

		};
	}

	/**
	 * 获取当前缓存大小
	 * 
	 * @return int
	 */
	public int getCacheSize() {

		return cacheSize;
	}

	/**
	 * 设置缓存大小
	 * 
	 * @return void
	 */
	public void setCacheSize(int cacheSize) {
		// As in the memory-only cache: values below 1 MiB change nothing, and an accepted value
		// starts a new, empty cache.
		if (cacheSize < 1024 * 1024) {
			new RuntimeException("The cache size is too small");
		} else {
			this.cacheSize = cacheSize;

			bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}

			};
		}
	}

	public LruCache<String, Bitmap> getBitmapCache() {
		return bitmapCache;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null && bitmapCache != null) {
			bitmapCache.put(key, bitmap);
		}
	}

	/**
	 * 根据关键值获取缓存中的Bitmap
	 * 
	 * @param key
	 * @return Bitmap
	 */
	public Bitmap getBitmapFromMemCache(String key) {

		return bitmapCache == null ? null : bitmapCache.get(key);
	}

	/**
	 * ImageView显示图片
	 * 
	 * @param filename
	 * @param imageKey
	 * @param imageView
	 * @return void
	 */
	public void loadBitmap(final String filename, final String imageKey, final ImageView imageView) {

		Bitmap bitmap = getBitmapFromMemCache(imageKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// 缓存中没有图片
			Log.v("mira:NetworkImage", "loadBitmap128");
			downTask.loadDrawable(filename, imageKey, new ImageCallback() {
				public void imageLoaded(Bitmap imageBitmap) {// 回调方法，哪个调用的，哪个就需要重写这个回调方法
					// Runs on the Handler's thread; a null bitmap is still set, which clears the
					// view.
					imageView.setImageBitmap(imageBitmap);
					if (imageBitmap != null && !hashMap.containsKey(imageKey)) {
						hashMap.put(imageKey, null);
					}
				}
			});
		}
	}

	/**
	 * 清除缓存
	 * 
	 * @return void
	 */
	public void cleadCache() {
		bitmapCache.evictAll();
		bitmapCache = null;
	}

	/**
	 * 下载网络图片
	 * 
	 * @param filename
	 * @return
	 */
	public Bitmap getbitmapAndwrite(String filename) {

		InputStream inputStream = null;
		try {
			Log.v("mira:NetworkImage", "开始下载" + filename);
			URL url = new URL(filename);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Connecting may take up to 30 s, and each read may wait up to 10 s.
			conn.setReadTimeout(10 * 1000);
			conn.setConnectTimeout(30 * 1000);
			conn.setDoInput(true);
			conn.connect();

			// 得到网络返回的输入流
			inputStream = conn.getInputStream();

			// The image is decoded before anything is saved, so a response that does not decode
			// gives null and writes no file.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			if (bitmap == null) {
				return null;
			}

			FileOutputStream out;
			// The file name comes from the URL through FileUtils.getFileName, in app-private
			// storage; PNG is lossless, so the quality value 100 has no effect.
			out = context.openFileOutput(FileUtils.Companion.getFileName(filename), Context.MODE_PRIVATE);
			// 把图片写入文件
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return bitmap;
		} catch (IOException e) {
			Log.v("mira:NetworkImage", "IOException");
			e.printStackTrace();
		} catch (Exception e) {
			Log.v("mira:NetworkImage", "Exception");
			e.printStackTrace();
		}
		return null;
	}

	// 根据url下载图片

	public static Bitmap getbitmap(String imageUri) {
		
		// Static and simpler: no timeouts, nothing cached or written, and only IOException is
		// caught.
		InputStream inputStream = null;
		try {
			URL url = new URL(imageUri);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();

			// 得到网络返回的输入流
			inputStream = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Bitmap loadImageFromNetwork(String pageMD5, String filename) {
		Bitmap bitmap = null;
		File file = FileUtils.Companion.getCacheFile(filename, pageMD5);
		File file1 = new File(context.getFilesDir(), FileUtils.Companion.getFileName(filename));
		
		// The FileUtils cache file wins; the private copy is used only when it is absent, and the
		// network only when both are absent.
		if (file.exists()) {
			Log.v("mira:newImagecache", "sd文件存在" + filename);
			bitmap = BitmapFactory.decodeFile(file.getPath());
		} else if (!file1.exists()) {
			bitmap = getbitmapAndwrite(filename);
		} else {
			bitmap = BitmapFactory.decodeFile(file1.getPath());
		}
		if (bitmap != null) {
			// Stored under the filename parameter; loadDrawable passes the caller's image key in
			// this position, so the next loadBitmap with that key is a memory hit.
			addBitmapToMemoryCache(filename, bitmap);
		}
		return bitmap;
	}

	/**
	 * 异步更新ImageView的图片
	 */
	private final class ImageAsyncTask {
		/**
		 * At most five loads run at once; further ones wait in the pool's queue.
		 */
		private ExecutorService executorService = Executors.newFixedThreadPool(5);
		private final Handler handler = new Handler();

		public Bitmap loadDrawable(final String filename, final String imageUrl, final ImageCallback callback) {
			executorService.submit(new Runnable() {
				public void run() {
					try {
						Log.v("mira:NetworkImage", "执行线程loadDrawable230");

						final Bitmap drawable = loadImageFromNetwork(filename, imageUrl);
						handler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(drawable);
							}
						});
					} catch (Exception e) {
						// An exception thrown inside submit is captured in the discarded Future,
						// so the callback is not called for that load.
						throw new RuntimeException(e);
					}
				}
			});
			// The result arrives through the callback; the return value is always null.
			return null;
		}
	}
}
