/*
 * Passes log calls at each level through to android.util.Log while the bDebug constant is true. It
 * also writes text to a file path, creating missing parent directories first.
 */
package com.fennevex.common.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description:写日志类
 */
public class LogUtil {
	/**
	 * Fixed at true, so every log method here forwards to Log.
	 */
	private static final boolean bDebug = true;

	public static void i(String TAG, String content) {
		if (bDebug) {
			Log.i(TAG, content);
		}
	}

	public static void w(String TAG, String content) {
		if (bDebug) {
			Log.w(TAG, content);
		}
	}

	public static void e(String TAG, String content) {
		if (bDebug) {
			Log.e(TAG, content);
		}
	}

	public static void d(String TAG, String content) {
		if (bDebug) {
			Log.d(TAG, content);
		}
	}

	public static void v(String TAG, String content) {
		if (bDebug) {
			Log.v(TAG, content);
		}
	}

	public static void writeForFileln(String sFile, String content)
			throws IOException {
		// writeForFile replaces the file, so the file then holds just this text and its newline.
		content += "\n";
		writeForFile(sFile, content);
	}

	public static void writeForFile(String sFile, String content)
			throws IOException {
		FileOutputStream fos = null;
		File file = null;
		File pathFile = null;

		// The path must contain File.separator, because lastIndexOf gives -1 otherwise and
		// substring(0, -1) throws StringIndexOutOfBoundsException.
		int index = sFile.lastIndexOf(File.separator);
		String path = sFile.substring(0, index);
		pathFile = new File(path);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		try {
			file = new File(sFile);
			if (!file.exists()) {
				file.createNewFile();
			}

			// Opened without append, so the write replaces whatever the file held before.
			fos = new FileOutputStream(file);
			fos.write(content.getBytes());
			fos.flush();
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			if (fos != null) {
				fos.flush();
				fos.close();
			}
		}
	}

}
