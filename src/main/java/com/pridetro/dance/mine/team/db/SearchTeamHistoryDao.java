/*
 * Stores team names the user has searched for in a local SQLite table and reads them back as a
 * list. Every method takes a database from the shared open helper. addHistory calls
 * haveHistoryByTeamName first, so a name is inserted only when no row holds it yet. findAllHistory
 * returns the names newest first.
 */
package com.pridetro.dance.mine.team.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchTeamHistoryDao {
    private SearchTeamHistoryOpenHelper mHistoryOpenHelper;

    public SearchTeamHistoryDao(Context context) {
        this.mHistoryOpenHelper = new SearchTeamHistoryOpenHelper(context);
    }

    /**
     * Returns 0 when the name is already stored. Otherwise it returns the result of insert, which
     * is the new _id, or -1 if the insert fails.
     */
    public long addHistory(String teamName) {
        long rowId = 0;
        if (!this.haveHistoryByTeamName(teamName)) {
            SQLiteDatabase db = this.mHistoryOpenHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("team_name", teamName);
            rowId = db.insert("searchTeamHistory", null, values);
            db.close();
        }
        return rowId;
    }

    public int deleteHistory(String teamName) {
        SQLiteDatabase db = this.mHistoryOpenHelper.getWritableDatabase();
        // Removes every row whose team_name equals the argument and returns how many rows were
        // removed.
        int rowsAffected = db.delete("searchTeamHistory", "team_name=?", new String[]{teamName});
        db.close();
        return rowsAffected;
    }

    public int clearHistory() {
        SQLiteDatabase db = this.mHistoryOpenHelper.getWritableDatabase();
        int rowsAffected = db.delete("searchTeamHistory", null, null);
        db.close();
        return rowsAffected;
    }

    private boolean haveHistoryByTeamName(String teamName) {
        SQLiteDatabase database = this.mHistoryOpenHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from searchTeamHistory where team_name = ?", new String[]{teamName});
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    public List<String> findAllHistory() {
        List<String> list = new ArrayList<>();
        SQLiteDatabase database = this.mHistoryOpenHelper.getWritableDatabase();
        // Descending _id puts the latest insert first. Column index 1 is team_name, the second
        // column in the table the helper creates.
        Cursor cursor = database.rawQuery("select * from searchTeamHistory order by _id desc ", null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(1));
        }
        cursor.close();
        return list;
    }

}
