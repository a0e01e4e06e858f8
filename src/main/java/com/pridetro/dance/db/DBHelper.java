/*
 * Owns the schema of the "dance" database at version 5: account and message tables that each keep
 * one JSON text column, and a video table with one text column per download field. A single shared
 * helper is created lazily from the application instance. Any version change drops all three
 * tables and recreates them empty.
 */
package com.pridetro.dance.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pridetro.dance.android.application.MyApplication;

public class DBHelper extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "dance";
	private static final int DATABASE_VERSION = 5;

	
	public static final String ACCOUNT_TABLE_NAME = "account";
	private static final String CRETAE_ACCOUNT = "CREATE TABLE " + ACCOUNT_TABLE_NAME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userjson text)";
	
	public static final String MSG_TABLE_NAME = "msg";
	private static final String CRETAE_MSG = "CREATE TABLE " + MSG_TABLE_NAME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgjson text)";

	public static final String VIDEO_TABLE_NAME = "video";
	private static final String CRETAE_VIDEO = "CREATE TABLE " + VIDEO_TABLE_NAME
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,videoId text,filePath text,iconUrl text,fileUrl text," +
			"title text)";

	private static DBHelper singleton;
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static DBHelper getInstance() {
		if (singleton == null) {
			synchronized (DBHelper.class) {
				if (singleton == null) {
					singleton = new DBHelper(MyApplication.getInstance());
				}
			}
		}
		return singleton;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CRETAE_ACCOUNT);
		db.execSQL(CRETAE_MSG);
		db.execSQL(CRETAE_VIDEO);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drops must run before onCreate because its CREATE TABLE statements have no IF NOT
		// EXISTS and would fail on existing tables; stored users, messages and video records are
		// lost on every upgrade.
		deleteAllOldTable(db);
		onCreate(db);
	}

	private void deleteAllOldTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + ACCOUNT_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + MSG_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + VIDEO_TABLE_NAME);
	}
}
