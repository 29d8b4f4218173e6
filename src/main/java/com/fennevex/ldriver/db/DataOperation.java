/*
 * Keeps one process-wide writable handle to the line-and-destination table and offers insert,
 * update and query by its composite key. getInstance builds the instance lazily from the
 * application context on first use, and the database stays open afterwards. Callers pass maps of
 * column name to value for writes. Reads map each row back into a LineAndDestinationDatas by
 * column position.
 */
package com.fennevex.ldriver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.model.params.LineAndDestinationDatas;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public  final class DataOperation {
	
	private  SQLiteDatabase db;
	private DataOperation(Context _context) {
		DBOpenHelper openHelper = new DBOpenHelper(_context);
		db = openHelper.getWritableDatabase();
	}
	private static DataOperation instance;
	
	/**
	 * Creation is guarded by the class lock, so concurrent first calls open the database only
	 * once.
	 */
	public static DataOperation getInstance() {
		synchronized (DataOperation.class) {
			if (instance == null) {
				instance = new DataOperation(LDApplication.appContext);
			}
		} 
		return instance;
	}
	
	//插入字段
	public long insertLineOrDestination(Map<String, String> params) {
		db.beginTransaction();
		ContentValues values = new ContentValues();
		Set<Entry<String, String>> entrySet = params.entrySet();
		for (Entry<String, String> entry : entrySet) {
			values.put(entry.getKey(), entry.getValue());
		}
		// Returns the new row id, or -1 when the insert fails, for example when a row with the
		// same LID, TYPE and CITY already exists.
		long flag = db.insert(DBOpenHelper.gettLineDestination(), null, values);
		db.setTransactionSuccessful();
		db.endTransaction();
		return flag;
	}
	
	/**
	 * Updates the columns given in params on the row matching all three key values and returns the
	 * count of rows changed, which is 0 or 1 given the primary key.
	 */
	public long updateLineOrDestination(Map<String, String> params,String lid,String type,String city) {
		db.beginTransaction();
		ContentValues values = new ContentValues();
		Set<Entry<String, String>> entrySet = params.entrySet();
		for (Entry<String, String> entry : entrySet) {
			values.put(entry.getKey(), entry.getValue());
		}
		String whereClause = "LID=? AND TYPE=? AND CITY=?";
		String [] whereArgs = {lid , type , city};
		try {
			long flag = db.update(DBOpenHelper.gettLineDestination(), values, whereClause, whereArgs);
			db.setTransactionSuccessful();
			return flag;
		} finally {
			db.endTransaction();
		}
	}
	public  List<LineAndDestinationDatas> queryLineAndDestinationDatas(String type , String city) {
		// Stays null when no row matches, so callers must check for null rather than for an empty
		// list.
		List<LineAndDestinationDatas> datasList = null;
		String sql = "SELECT * FROM "+ DBOpenHelper.gettLineDestination()+" WHERE TYPE=? AND CITY=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(type), String.valueOf(city)});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (datasList == null) {
					datasList = new ArrayList<LineAndDestinationDatas>();
				}
				LineAndDestinationDatas lineAndDestinationDatas = new LineAndDestinationDatas();
				// Indexes 0 to 6 follow the CREATE column order IMAGE, LID, LINE, TITLE, TYPE,
				// URL, CITY; UPDATETIME at index 7 is not read.
				lineAndDestinationDatas.setImage(cursor.getString(0));
				lineAndDestinationDatas.setLid(cursor.getString(1));
				lineAndDestinationDatas.setLine(cursor.getString(2));
				lineAndDestinationDatas.setTitle(cursor.getString(3));		
				lineAndDestinationDatas.setType(cursor.getString(4));
				lineAndDestinationDatas.setUrl(cursor.getString(5));
				lineAndDestinationDatas.setCity(cursor.getString(6));
				datasList.add(lineAndDestinationDatas);
			}
			cursor.close();
		}
		return datasList;
	}
	
	public  LineAndDestinationDatas queryLineOrDestinationData(String lid,String type ,String city) {
		LineAndDestinationDatas lineAndDestinationDatas = null;
		String sql = "SELECT * FROM "+ DBOpenHelper.gettLineDestination()+" WHERE LID =? AND TYPE=? AND CITY=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(lid), String.valueOf(type), String.valueOf(city)});
		if (cursor != null) {
			// The full primary key is matched, so this loop runs for at most one row, and null is
			// returned when there is none.
			while (cursor.moveToNext()) {
				lineAndDestinationDatas = new LineAndDestinationDatas();
				lineAndDestinationDatas.setImage(cursor.getString(0));
				lineAndDestinationDatas.setLid(cursor.getString(1));
				lineAndDestinationDatas.setLine(cursor.getString(2));
				lineAndDestinationDatas.setTitle(cursor.getString(3));		
				lineAndDestinationDatas.setType(cursor.getString(4));
				lineAndDestinationDatas.setUrl(cursor.getString(5));
				lineAndDestinationDatas.setCity(cursor.getString(6));
			}
			cursor.close();
		}
		return lineAndDestinationDatas;
	}
	

	
}
