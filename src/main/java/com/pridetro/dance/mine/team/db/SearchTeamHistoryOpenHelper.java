/*
 * Opens the local yibai.db database at schema version 1, and when the database is first created,
 * makes the searchTeamHistory table that the history DAO reads and writes.
 */
package com.pridetro.dance.mine.team.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchTeamHistoryOpenHelper extends SQLiteOpenHelper {
    public SearchTeamHistoryOpenHelper(Context context) {
        super(context, "yibai.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements, so newer rows get larger ids, which the DAO's descending sort relies
        // on to list recent searches first.
        String sql = "create table searchTeamHistory ('_id' integer primary key autoincrement, 'team_name' varchar(20))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.needUpgrade(newVersion);
    }
}
