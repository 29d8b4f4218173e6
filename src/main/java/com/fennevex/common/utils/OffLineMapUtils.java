package com.fennevex.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {
	
	/**
	 * Returns the offline map folder path ending in "/", creating both folder levels if absent;
	 * returns "" when external storage is not mounted.
	 */
	public static String getSdCacheDir(Context context) {
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	        File base = Environment.getExternalStorageDirectory();
	        File autonaviDir = new File(base, "ldriver");
	        if (!autonaviDir.exists()) {
	            autonaviDir.mkdir();
	        }
	        File file = new File(autonaviDir, "offlineMap");
	        if (!file.exists()) {
	            file.mkdir();
	        }
	        final String fileAbsolutePath = file.toString() + "/";
	        return fileAbsolutePath;
	    }
	    return "";
	}
}
