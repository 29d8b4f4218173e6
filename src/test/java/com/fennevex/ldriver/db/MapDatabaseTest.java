/*
 * Checks MapDatabase's search-key history on a fresh helper for each test. The helper writes
 * timestamped rows straight into key_history to stand for earlier searches. The tests then add,
 * move up and delete keys through the class and read the history back. They check newest-first
 * order, no duplicates, a cap of a hundred keys with the oldest dropped, and an empty history
 * after deleting every key.
 */
package com.fennevex.ldriver.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapDatabaseTest {
    private final MapDatabase db = new MapDatabase(RuntimeEnvironment.getApplication(), "map_usrdata.db", 1);

    /** Keys searched earlier, oldest first, a minute apart. */
    private void searchedBefore(String... keys) {
        SQLiteDatabase w = db.getWritableDatabase();
        for (int i = 0; i < keys.length; i++) {
            ContentValues v = new ContentValues();
            v.put("key", keys[i]);
            // Each key is one minute later on the same day: index 0 gives 00:00:00 and index 61
            // gives 01:01:00, so string order follows insertion order for up to 1440 keys.
            v.put("time", String.format("2016-01-01 %02d:%02d:00", i / 60, i % 60));
            w.insert("key_history", null, v);
        }
        w.close();
    }

    @Test
    public void newestFirstWithoutDuplicatesAndUpdatedKeysMoveUp() {
        searchedBefore("故宫", "加油站");
        db.insertKey("颐和园");
        // Inserting a key already present adds no second row and does not move it up, and empty
        // and null keys are dropped; so three keys remain and 故宫 stays last until updateKey moves
        // it to the front.
        db.insertKey("故宫");
        db.insertKey("");
        db.insertKey(null);
        assertEquals(Arrays.asList("颐和园", "加油站", "故宫"), db.queryHistoryKey());
        db.updateKey("故宫");
        assertEquals("故宫", db.queryHistoryKey().get(0));
        assertTrue(db.isExistKey("加油站"));
    }

    @Test
    public void keepsAHundredKeysDroppingTheOldest() {
        String[] keys = new String[100];
        for (int i = 0; i < 100; i++) {
            keys[i] = "k" + i;
        }
        searchedBefore(keys);
        // With a hundred keys already stored, one more insert evicts the oldest key, k0, which
        // leaves k1 as the oldest.
        db.insertKey("new");
        List<String> history = db.queryHistoryKey();
        assertEquals(100, history.size());
        assertEquals("new", history.get(0));
        assertFalse(history.contains("k0"));
        assertEquals("k1", db.queryOldestKey());
    }

    @Test
    public void deletingEveryKeyClearsTheHistory() {
        searchedBefore("a", "b");
        // The history list is read once before the loop, so the deletions do not change the list
        // being iterated.
        for (String k : db.queryHistoryKey()) {
            db.delKey(k);
        }
        assertTrue(db.queryHistoryKey().isEmpty());
        // The stored count must agree with the empty history.
        assertEquals(0, db.queryKeyCount());
    }
}
