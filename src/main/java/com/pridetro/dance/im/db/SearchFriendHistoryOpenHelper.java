/*
 * Creates and opens the search-history database at version 1; onCreate runs only when the file is
 * first made and builds the table as _id then friend_name, the column order the DAO reads by
 * index.
 */
package com.pridetro.dance.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchFriendHistoryOpenHelper extends SQLiteOpenHelper {
    public SearchFriendHistoryOpenHelper(Context context) {
        super(context, "yibaiSearchFriend.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table searchFriendHistory ('_id' integer primary key autoincrement, 'friend_name' varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
