/*
 * Opens the local ld.db database at version 1 and, on first creation, makes the single
 * line-and-destination table that DataOperation reads and writes.
 */
package com.fennevex.ldriver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
	private final static String DBNAME = "ld.db";
	private final static int VERSION  = 1;
	private final static String TLINEDESTINATION = "T_LINE_DESTINATION";

	public static String gettLineDestination() {
		return TLINEDESTINATION;
	}

	/**
	 * Columns carry no declared type, and the composite key allows one row per LID, TYPE and CITY
	 * combination.
	 */
	private static final String CREATE_LINE_DESTINATION_TAB = "CREATE TABLE IF NOT EXISTS  "+
			TLINEDESTINATION + 
			" (IMAGE , LID , LINE , TITLE , TYPE , URL , CITY , UPDATETIME , PRIMARY KEY (LID , TYPE, CITY))";
	
	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_LINE_DESTINATION_TAB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
