/*
 * Writes a bitmap, or a decoded drawable resource, as a JPEG file and returns its path, placing it
 * under external storage when that is mounted and under the app's files directory otherwise.
 */
package com.lanronia.PonderApp.biz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lanronia.PonderApp.common.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

public class ImageBiz {
	
	public static String saveDrawable2Sdcard(String key, int i) {
		Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), i);
		return savePic2Sdcard(key, bitmap);
	}
	
	public static String savePic2Sdcard(String key, Bitmap bitmap) {
		try {
			String path;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
				// key is appended directly, so it must start with a separator: "/a.jpg" gives
				// "<root>/a.jpg".
				path = Environment.getExternalStorageDirectory().getAbsolutePath() + key;
			}else {
				path = MyApplication.getInstance().getFilesDir().getAbsolutePath() + key;
			}
			File file = new File(path);
			// An existing file is kept and its path returned without rewriting; any failure
			// returns null.
			if (!file.exists()) {
				file.createNewFile();
				try (FileOutputStream fos = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				}
			}
			
			
			return path;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
