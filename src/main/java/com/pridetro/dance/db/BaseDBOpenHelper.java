/*
 * Creates and upgrades a local SQLite database at schema version 2 that holds two search-history
 * tables, one of team names and one of friend names; the friend table is also what an upgrade from
 * version 1 adds.
 */
package com.pridetro.dance.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDBOpenHelper extends SQLiteOpenHelper {
	public BaseDBOpenHelper(Context context) {
		super(context, "yibai.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table searchTeamHistory ('_id' integer primary key autoincrement, "+
				"'team_name' varchar(20))");
		
		db.execSQL("create table searchFriendHistory ('_id' integer primary key autoincrement, "+
				"'friend_name' varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an old version of 1 has an upgrade step; any other old version leaves the schema as
		// it is.
		switch (oldVersion) {
			case 1:
				try {// 要是改表之前表存在 会报异常
					db.execSQL("create table searchFriendHistory ('_id' integer primary key autoincrement, "+
							"'friend_name' varchar(20))");
				} catch (Exception ex) {
	
				}
				break;
		}
	}
}
