/*
 * Keeps a local list of friend-search terms in SQLite through SearchFriendHistoryOpenHelper. Terms
 * are stored only when not already present, can be removed one by one or all at once, and are read
 * back newest first. Each public method fetches the writable database itself, so callers only
 * construct the object with a Context.
 */
package com.pridetro.dance.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendHistoryDao {

    private SearchFriendHistoryOpenHelper mOpenHelper;

    public SearchFriendHistoryDao(Context context) {
        mOpenHelper = new SearchFriendHistoryOpenHelper(context);
    }

    /**
     * Returns 0 without writing when the name is already stored; otherwise returns the row id from
     * insert, which SQLiteDatabase reports as -1 if the insert fails.
     */
    public long addHistory(String friendName) {
        long result = 0;
        if (!haveHistoryByFriendName(friendName)) {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            //收集好要想表中添加的数据
            ContentValues values = new ContentValues();
            values.put("friend_name", friendName);
            result = db.insert("searchFriendHistory", null, values);
            db.close();//释放资源
        }
        return result;
    }

    /**
     * Removes every row whose name matches exactly and returns the count delete reports, 0 when
     * nothing matched.
     */
    public int deleteHistory(String friendName) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int result = db.delete("searchFriendHistory", "friend_name=?", new String[]{friendName});
        db.close();
        return result;
    }

    public int clearHistory() {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int result = db.delete("searchFriendHistory", null, null);
        db.close();
        return result;
    }

    /**
     * Becomes true on the first row the cursor yields and breaks at once, so the loop acts as a
     * single moveToNext check.
     */
    private boolean haveHistoryByFriendName(String friendName) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        boolean exists = false;
        Cursor cursor = db.rawQuery("select * from searchFriendHistory where friend_name = ?", new String[]{friendName});
        while (cursor.moveToNext()) {
            exists = true;
            break;
        }
        cursor.close();
        return exists;
    }

    /**
     * Index 1 of select * is friend_name because the table is _id then friend_name; ordering by
     * the autoincrement _id descending lists the latest added names first.
     */
    public List<String> findAllHistory() {
        List<String> datas = new ArrayList<>();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from searchFriendHistory order by _id desc", null);
        while (cursor.moveToNext()) {
            datas.add(cursor.getString(1));
        }
        cursor.close();
        db.close();
        return datas;
    }
}
