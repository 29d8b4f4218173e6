/*
 * SQLite helper for map search history and place markers, whose key_history and marker tables are
 * made in onCreate. Every public method is synchronized, opens the database, runs one query or
 * write, then closes the database in finally. Any exception is swallowed and a default result is
 * returned: an empty list, 0, null, false or no change. insertKey builds on the other key methods:
 * it checks for a duplicate, trims the oldest entry at the cap, then inserts with a text
 * timestamp.
 */
package com.fennevex.ldriver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MapDatabase extends SQLiteOpenHelper {
	
	private final String CREATE_TABLE_HISTORYKEY = 
			"create table key_history(" +
			"_id integer primary key autoincrement, " +
			"key, " +
			"time)"; 
	private final String CREATE_TABLE_HISTORYDEST = 
			"create table dest_history(" +
		    "_id integer primary key autoincrement, " +
		    "dest, " +
		    "address, " +
		    "time, " +
		    "ecode)"; 
	private final String CREATE_TABLE_FAVORITE = 
			"create table favorite(" +
			"_id integer primary key autoincrement, " +
			"type integer, " +
			"name, " +
			"address, " +
			"time, " +
			"ecode)";
	private final String CREATE_TABLE_MARKER =
			"create table marker(" +
			"_id integer primary key autoincrement, " +
			"type integer, " +
			"name, " +
			"address, " +
			"time, " +
			"ecode, " +
			"note, " +
			"usrid, " +
			"groupid)";
	
	private final int MAX_FAVORITE_NUM = 300;
	/**
	 * MAX_DEST_NUM is the cap that insertKey applies to key_history rows.
	 */
	private final int MAX_DEST_NUM = 100;
	public MapDatabase(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_HISTORYKEY);
			db.execSQL(CREATE_TABLE_MARKER);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	/*************************************************************
	                    历史搜索关键字输入表(key_history)
	***************************************************************/
	public synchronized List<String> queryHistoryKey(){
		SQLiteDatabase db = null;
		// Filled newest first; stays empty on an empty table or any failure.
		List<String> listKey = new ArrayList<String>();  //关键字
		Cursor cursor = null;
		
		try{
			db = this.getReadableDatabase();
			
			if(db != null){
				cursor = db.query("key_history", null,null, 
						null, null, null, "time desc");
				if(cursor != null && cursor.getCount()>0){
					cursor.moveToFirst();
					for(int i=0; i< cursor.getCount(); i++){
						// Column 1 is key, since _id is column 0 in the table definition.
						String key = cursor.getString(1);
						listKey.add(key);
						cursor.moveToNext();
					}
					
				}
			} 

		}catch(Exception e){
			return listKey;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		
		return listKey;
	}
	
	public synchronized void insertKey(String key){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Empty or null keys are ignored, and an existing key is left as is, so keys stay unique
		// in the table.
		if(!TextUtils.isEmpty(key)){
			if(!isExistKey(key)){
				// At 100 stored keys the oldest is deleted first, so after the insert the count is
				// still 100. Each helper call opens and closes the database itself, and the
				// synchronized methods reenter the same lock.
				if(queryKeyCount()>=MAX_DEST_NUM){
					String oldestkey=queryOldestKey();
					if(oldestkey!=null){
						delKey(oldestkey);
					}
				}
				try{
					db = this.getWritableDatabase();
					if(db != null && key != null){
						ContentValues values = new ContentValues();
						values.put("key", key);
						// The zero-padded, most-significant-first format makes text order match
						// time order, which the time desc and time asc sorts rely on.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());//获取当前时间
						String strDateStore = formatter.format(curDate);
						values.put("time", strDateStore);
						db.insert("key_history", null, values);
					}
				}catch(Exception e){
					return;
				}finally{
					if(cursor != null){
						cursor.close();
					}
					if(db != null){
						db.close();
					}
				}
			}
		}
	}
	public synchronized int queryKeyCount(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = this.getReadableDatabase();
			if(db != null){
				cursor = db.query("key_history", null,null, 
						null, null, null, "time desc");
				if(cursor != null){
					// The count is taken by fetching all rows, so its cost grows with the table
					// size.
					return cursor.getCount();
				}
			}
		}catch(Exception e){
			return 0;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return 0;
	}
	public synchronized String queryOldestKey(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String key=null;
		try{
			db = this.getReadableDatabase();
			if(db != null){
				cursor = db.query("key_history", null,null, 
						null, null, null, "time asc");
				if(cursor != null && cursor.getCount()>0){
					cursor.moveToFirst();
					// The smallest time string, so the earliest insert or update; null when the
					// table is empty.
					key=cursor.getString(1);
				}
			}
		}catch(Exception e){
			return key;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return key;
	}
	/**
	 * Refreshes the time of an existing key to now, which moves it to the front of
	 * queryHistoryKey; a missing key changes nothing.
	 */
	public synchronized void updateKey(String key){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = this.getWritableDatabase();
			if(db != null){
				ContentValues values = new ContentValues();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate 	= new Date(System.currentTimeMillis());//获取当前时间
				String strDateStore = formatter.format(curDate);
				values.put("time", strDateStore);
				
				db.update("key_history", values, "key = ?", new String[]{key});
			}
		}catch(Exception e){
			return;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
	
	}
	
	/**
	 * Any failure reads as not present, which lets insertKey go on to insert.
	 */
	public synchronized boolean isExistKey(String key){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = this.getReadableDatabase();
			if(db != null){
				cursor = db.query("key_history", null,  "key = ?", new String[]{key}, 
						null, null, null);
				if(cursor != null){
					if(cursor.getCount()>0){
						return true;
					}
				}
			}
		}catch(Exception e){
			return false;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return false;
	}
	public synchronized void delKey(String key){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try{
			db = this.getWritableDatabase();
			if(db != null && key != null){
				// Removes every row with this exact key text; keys are unique when added through
				// insertKey.
				db.delete("key_history",  "key = ?", new String[]{key});
			}
		}catch(Exception e){
			return;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
	}
	/**
	 * Deletes all marker rows whose ecode matches; a null ecode does nothing.
	 */
	public synchronized void delMarker(String ecode){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try{
			db = this.getWritableDatabase();
			if(db != null && ecode != null){
				db.delete("marker",  "ecode = ?", new String[]{ecode});
			}
		}catch(Exception e){
			return;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
	}
	
}
