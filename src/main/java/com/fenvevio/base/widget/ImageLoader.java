/*
 * Loads an image for a view by trying, in order, an in-memory map of soft references, a file in an
 * external-storage cache folder, and a download on a five-thread pool. Cache and SD card hits call
 * the callback at once on the caller's thread. Downloads call it from ImageDownloadTask, which
 * also fills the map and the folder.
 */
package com.fenvevio.base.widget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description 图片异步加载器.
 * 
 */
@SuppressLint("DefaultLocale")
public class ImageLoader {

	static String TAG = "XAsynImageLoader";
	// 图片缓存 key是图片地址 value是Drawable的软引用
	Map imageCache = new ConcurrentHashMap();

	private ExecutorService executor = Executors.newFixedThreadPool(5);

	String cacheDir = Environment.getExternalStorageDirectory().getPath()
			+ "/" + "yhyl" + "/image/";

	/**
	 * Builds the same lowercased last-segment file name as ImageDownloadTask.saveBitmap. It
	 * returns null when the file is absent or does not decode.
	 */
	private Drawable loadFromSdCard(String url) {
		String createUrl = cacheDir
				+ url.substring(url.lastIndexOf("/") + 1, url.length())
						.toLowerCase();
		Bitmap bitmap = BitmapFactory.decodeFile(createUrl);
		File file = new File(createUrl);
		if (file.exists() && bitmap != null
				&& bitmap.toString().length() > 3) {
			return new BitmapDrawable(bitmap);
		}
		return null;
	}

	@SuppressLint("DefaultLocale")
	public void loadImage(View view, String imageUrl,
			ImageLoadCallback callback) {
		Log.d(TAG, "cache size " + imageCache.size());
		// When the URL is in the map but its reference was cleared, the SD card is skipped and the
		// image is downloaded again. A null URL throws from ConcurrentHashMap.containsKey.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference softReference = (SoftReference) imageCache
					.get(imageUrl);
			if (softReference.get() != null) {
				Log.d(TAG, "***** softReference.imageUrl : " + imageUrl);
				System.out.println("******* imageCache : " + imageCache);
				System.out.println("******* imageUrl : " + imageUrl);
				System.out.println("******* imageCache.get(imageUrl).get() : "
						+ softReference.get());
				callback.onImageLoaded(
						(Drawable) softReference.get(), imageUrl, view);
				return;
			}
		} else {
			if (loadFromSdCard(imageUrl) != null) {
				Log.d(TAG, "getDrawableFromSDCard");
				callback.onImageLoaded(loadFromSdCard(imageUrl), imageUrl, view);
				return;
			}
		}
		executor.submit(new ImageDownloadTask(this, imageUrl, callback, view));
	}
}
