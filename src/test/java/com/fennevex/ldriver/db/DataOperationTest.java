/*
 * Exercises the singleton DataOperation's line-and-destination table, where lid, type and city
 * together identify a row. The test inserts rows, reads them back by type and city, and updates
 * them by their full key. It also checks that an update colliding with another key throws and
 * leaves no transaction open. A private helper builds the seven-column value maps that every
 * insert takes.
 */
package com.fennevex.ldriver.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.fennevex.ldriver.model.params.LineAndDestinationDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** T_LINE_DESTINATION: one row per (lid, type, city), read back by type and city. */
@RunWith(RobolectricTestRunner.class)
public class DataOperationTest {

    @Test
    public void rowsAreKeyedByLidTypeAndCity() throws Exception {
        // On an empty table the type-and-city query returns null, not an empty list.
        DataOperation db = DataOperation.getInstance();
        assertNull(db.queryLineAndDestinationDatas("1", "010"));
        db.insertLineOrDestination(row("4101", "1", "010", "古北水镇"));
        db.insertLineOrDestination(row("4102", "1", "010", "八达岭长城"));
        // The same lid with another type, and then with another city, makes a distinct row, so
        // both inserts succeed; only the fifth insert repeats a full key, and it returns -1.
        db.insertLineOrDestination(row("4101", "2", "010", "同号线路"));
        db.insertLineOrDestination(row("4101", "1", "021", "同号上海"));
        assertEquals(-1, db.insertLineOrDestination(row("4101", "1", "010", "重复")));

        // Only the two rows with type 1 and city 010 come back, and the first of them is lid 4101.
        List<LineAndDestinationDatas> rows = db.queryLineAndDestinationDatas("1", "010");
        assertEquals(2, rows.size());
        LineAndDestinationDatas first = rows.get(0);
        // All seven columns are joined into one string, so any column read into the wrong field
        // shows up as a mismatch.
        assertEquals("4101 古北水镇 1 010 img4101 北京-4101 u4101", first.getLid() + " " + first.getTitle() + " "
                + first.getType() + " " + first.getCity() + " " + first.getImage() + " " + first.getLine() + " " + first.getUrl());

        // Update returns the number of rows changed: 1 when the key matches and 0 for lid 9999;
        // columns not named in the map, such as IMAGE, keep their values.
        assertEquals(1, db.updateLineOrDestination(Collections.singletonMap("TITLE", "新标题"), "4101", "1", "010"));
        assertEquals(0, db.updateLineOrDestination(Collections.singletonMap("TITLE", "无"), "9999", "1", "010"));
        assertEquals("新标题", db.queryLineOrDestinationData("4101", "1", "010").getTitle());
        assertEquals("img4101", db.queryLineOrDestinationData("4101", "1", "010").getImage());
        // Renaming 4101/1/010 leaves the rows with the same lid but another type or city
        // untouched.
        assertEquals("同号线路", db.queryLineOrDestinationData("4101", "2", "010").getTitle());
        assertEquals("同号上海", db.queryLineOrDestinationData("4101", "1", "021").getTitle());
        assertNull(db.queryLineOrDestinationData("4103", "1", "010"));

        // an update onto another row's key fails and leaves no transaction open
        try {
            // Changing LID to 4102 would duplicate the existing 4102/1/010 key, so the update must
            // throw SQLiteConstraintException.
            db.updateLineOrDestination(Collections.singletonMap("LID", "4102"), "4101", "1", "010");
            fail();
        } catch (SQLiteConstraintException expected) {
        }
        // The private field db is read by reflection so that inTransaction() can show the failed
        // update ended its transaction.
        Field open = DataOperation.class.getDeclaredField("db");
        open.setAccessible(true);
        assertFalse(((SQLiteDatabase) open.get(db)).inTransaction());
    }

    /**
     * IMAGE, LINE and URL are derived from lid, so lid 4101 gives img4101, 北京-4101 and u4101, as
     * the read-back string above expects.
     */
    private static Map<String, String> row(String lid, String type, String city, String title) {
        Map<String, String> p = new HashMap<>();
        p.put("IMAGE", "img" + lid);
        p.put("LID", lid);
        p.put("LINE", "北京-" + lid);
        p.put("TITLE", title);
        p.put("TYPE", type);
        p.put("URL", "u" + lid);
        p.put("CITY", city);
        return p;
    }
}
