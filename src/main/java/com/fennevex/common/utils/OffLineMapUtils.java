/*
 * Returns the path of an offlineMap folder inside an ldriver folder at the root of external
 * storage, with a trailing slash. Both folders are created if missing. When storage is not
 * mounted, it returns an empty string.
 */
package com.fennevex.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {
	
	public static String getSdCacheDir(Context context) {
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	        File base = Environment.getExternalStorageDirectory();
	        File appDir = new File(base, "ldriver");
	        if (!appDir.exists()) {
	            appDir.mkdir();
	        }
	        File file = new File(appDir, "offlineMap");
	        if (!file.exists()) {
	            file.mkdir();
	        }
	        return file.toString() + "/";
	    }
	    return "";
	}
}
