/*
 * Keeps decoded bitmaps in a memory LRU cache sized by bytes, and fills ImageViews from it.
 * loadBitmap shows a cached bitmap at once; otherwise it starts a background task that decodes the
 * file, stores the bitmap under the same key and sets it on the view on the UI thread. The lookup,
 * insert and clear methods all use the one cache field. After cleadCache sets it to null, lookups
 * return null and inserts are dropped.
 */
package com.briribex.android.noteledge.utils.utilities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.briribex.android.noteledge.model.Model;

/**
 * 图片缓存处理类
 * 
 */
public class ImageCache {

	/**
	 * Stays -1 until setCacheSize accepts a value, so the default cache built in the constructor
	 * is not reflected here.
	 */
	private int cacheSize = -1;
	private final int DEFAULT_CACHE_SIZE = 1024 * 1024 * 8;
	private LruCache<String, Bitmap> bitmapCache;

	public ImageCache() {
		// Because sizeOf returns the byte count, the 8 MiB limit (8,388,608) is counted in bytes,
		// not entries; a 1000×1000 ARGB_8888 bitmap counts as 4,000,000.
		bitmapCache = new LruCache<String, Bitmap>(DEFAULT_CACHE_SIZE) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}

		};
		Log.i("ken", "ImageCache() --->bitmapCache = "+bitmapCache);
	}

	/**
	 * 获取当前缓存大小
	 * @return int
	 */
	public int getCacheSize() {

		return cacheSize;
	}

	/**
	 * 设置缓存大小
	 * @return void
	 */
	public void setCacheSize(int cacheSize) {
		// Values below 1 MiB leave both the cache and cacheSize unchanged; an accepted value
		// replaces the cache with an empty one, dropping every cached bitmap.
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
		// An existing entry wins: a second put for the same key is ignored.
		if (getBitmapFromMemCache(key) == null && bitmapCache != null) {
			bitmapCache.put(key, bitmap);
		}
	}

	/**
	 * 根据关键值获取缓存中的Bitmap
	 * @param key
	 * @return Bitmap
	 */
	public Bitmap getBitmapFromMemCache(String key) {

		return bitmapCache == null ? null : bitmapCache.get(key);
	}

	/**
	 * ImageView显示图片
	 * @param key
	 * @param iv
	 * @return void
	 */
	public void loadBitmap(String key, ImageView iv) {

		Bitmap cacheBitmap = getBitmapFromMemCache(key);
		if (cacheBitmap != null) {
			iv.setImageBitmap(cacheBitmap);
		} else {
			
			// Each miss starts its own task, so two calls for the same uncached key decode the
			// file twice.
			new AsyncImageTask(iv).execute(new String[] { key });
		}
	}
	
	/**
	 * 清除缓存
	 * @return void
	 */
	public void cleadCache() {
		bitmapCache.evictAll();
		bitmapCache  = null;
	}

	/**
	 * 
	 * 异步更新ImageView的图片
	 */
	private final class AsyncImageTask extends AsyncTask<String, Integer, Bitmap> {

		private ImageView imageView;
		private Bitmap bitmap;

		public AsyncImageTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			//取指定大小的,MD5后面的.jpg
			int lastDotIndex = params[0].lastIndexOf(".");

			// The key must contain a dot, and the path read is everything before the last one,
			// e.g. "/x/abc.jpg" reads "/x/abc"; with no dot, lastIndexOf gives -1 and substring
			// throws.
			bitmap = BitmapUtil.getBitmapByFilePath(params[0].substring(0, lastDotIndex),
					(int) (Model.shareModel().scale * 150), 
					(int) (Model.shareModel().scale * 15000));
			if (bitmap == null) return bitmap;

			// Cached under the full key, so a later loadBitmap with that key is served from
			// memory.
			addBitmapToMemoryCache(params[0], bitmap);

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			// A null result leaves the view's current image as it was.
			if (result != null && imageView != null) {
				imageView.setImageBitmap(result);
			}
		}

	}

}
