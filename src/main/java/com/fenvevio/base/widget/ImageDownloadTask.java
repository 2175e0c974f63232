/*
 * Runs on ImageLoader's thread pool to fetch one image. It downloads and decodes the URL, stores a
 * soft reference in the loader's shared cache, writes a JPEG copy into the loader's cache folder,
 * and then reports to the callback. The callback is invoked on the pool thread, with null when the
 * download or decoding fails.
 */
package com.fenvevio.base.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

/**
 * @Description 下载图片任务.
 * 
 */
class ImageDownloadTask implements Runnable {

	final ImageLoader loader;
	private final String url;
	private final ImageLoadCallback callback;
	private final View view;

	ImageDownloadTask(ImageLoader loader, String imageUrl,
			ImageLoadCallback callback, View view) {
		this.loader = loader;
		this.url = imageUrl;
		this.callback = callback;
		this.view = view;
	}

	// 根据图片地址去网络下载图片
	private Drawable downloadBitmap(String imageUrl) {
		Drawable drawable = null;
		try {
			// Any failure in opening, reading or decoding is caught below, so the method returns
			// null instead of throwing.
			InputStream in = new URL(imageUrl).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// 不是图片的内容按下载失败处理
			if (bitmap != null)
				drawable = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * 将下载下来的图片存入 本地SD卡
	 */
	private void saveBitmap(Drawable drawable, String imageUrl) {
		// The file name is the text after the last slash, lowercased: "a/b/Pic.PNG" gives cacheDir
		// + "pic.png". ImageLoader.loadFromSdCard derives the same name, so both must change
		// together.
		String url = loader.cacheDir
				+ imageUrl.substring(imageUrl.lastIndexOf("/") + 1,
						imageUrl.length()).toLowerCase();
		File file = new File(url);
		File fatherDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/" + "yhyl" + "/");
		File selfFile = new File(loader.cacheDir);
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				if (!fatherDir.exists()) {
					fatherDir.mkdirs();
				}
				if (!selfFile.exists()) {
					selfFile.mkdirs();
				}
				// An existing file is kept as it is; a new one is always written as JPEG at
				// quality 100, whatever the name's extension.
				if (!file.exists()) {
					Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
					file.createNewFile();
					BufferedOutputStream bos = 
							new BufferedOutputStream
							(new FileOutputStream(file));
					bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		Drawable drawable = downloadBitmap(url);
		Log.d(ImageLoader.TAG, "******** load image{drawable} : " + drawable);
		if (drawable != null) {
			// 向缓存加入一条软引用
			loader.imageCache.put(url, new SoftReference(drawable));
			// Saving happens before the callback, so the caller hears back only after the disk
			// write ends or fails.
			saveBitmap(drawable, url);
			callback.onImageLoaded(drawable, url, view);
		} else {
			callback.onImageLoaded(null, url, view);
		}
	}
}
