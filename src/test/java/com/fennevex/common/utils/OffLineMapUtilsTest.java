/*
 * Checks getSdCacheDir. With external storage mounted, it returns the ldriver/offlineMap folder
 * under that storage, ending in a slash, and creates the folder. With storage removed, it returns
 * an empty string.
 */
package com.fennevex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Where the offline maps are kept (J32). */
@RunWith(RobolectricTestRunner.class)
public class OffLineMapUtilsTest {
    @Test
    public void folderOnExternalStorageOnlyWhenMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = OffLineMapUtils.getSdCacheDir(RuntimeEnvironment.getApplication());
        // The trailing slash is part of the result, so callers can append a file name directly.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ldriver/offlineMap") + "/", dir);
        assertTrue(new File(dir).isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", OffLineMapUtils.getSdCacheDir(RuntimeEnvironment.getApplication()));
    }
}
