/*
 * Reads and writes the account, message and downloaded-video tables of the database opened by
 * DBHelper, through one writable connection held by a lazily created shared instance. The user
 * profile and each message are stored as a single JSON text column and parsed back on read, while
 * each video record keeps one column per field. Reading or saving the user also updates the
 * in-memory Config.USERDOMAIN, and deleting the user clears it and the token. Looking up a video
 * checks that its local file still exists and removes the stale record if it does not.
 */
package com.pridetro.dance.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.util.FileUtil;
import com.pridetro.dance.comm.util.GsonUtil;
import com.pridetro.dance.domain.profile.MsgDomain;
import com.pridetro.dance.domain.profile.UserDomain;

import java.util.ArrayList;
import java.util.List;

public class CommDBDAO {

	private static CommDBDAO instance = null;
	/**
	 * Opened once in the constructor and reused by every method; it is never closed here.
	 */
	SQLiteDatabase dbInstance = null;
	Context context;
	DBHelper mDBHelper;

	public CommDBDAO(Context context) {
		this.context = context.getApplicationContext();
		mDBHelper = DBHelper.getInstance();
		dbInstance = mDBHelper.getWritableDatabase();
	}
	
	/**
	 * Double-checked creation: the first caller builds the instance from the application context,
	 * and later calls return that same object.
	 */
	public static CommDBDAO getInstance() {
		if (instance == null) {
			synchronized (CommDBDAO.class) {
				if (instance == null) {
					instance = new CommDBDAO(MyApplication.getInstance().getApplicationContext());
				}
			}
		}
		return instance;
	}

	/** 获取User */
	public UserDomain getUserDomain() {
		String sqlString = null;
		Cursor cursor = dbInstance.query(DBHelper.ACCOUNT_TABLE_NAME, new String[] {"userjson" }, 
				null,
				null, null, null, null);
		UserDomain domain = null;
		if (cursor != null) {
			// Every row is read and each one overwrites domain, so with several account rows the
			// last row the cursor yields wins; with no rows, domain stays null.
			while (cursor.moveToNext()) {
				sqlString = cursor.getString(0);
				domain = GsonUtil.toDomain(sqlString, UserDomain.class);
			}
			cursor.close();
		}

		// Runs on every read, so an empty table also sets the cached user to null.
		Config.USERDOMAIN = domain;
		return domain;
	}

	/** 保存用户信息（已存在则更新） */
	public long setUserDomain(UserDomain domain) {
		ContentValues values = new ContentValues();
		values.put("userjson", GsonUtil.toJson(domain));
		long row = 0;
		// This call also overwrites Config.USERDOMAIN with the stored user, which is why the
		// assignment below must come after it.
		if (getUserDomain() != null) {
			// With no where clause every account row is rewritten and the result is the count of
			// changed rows, while insert returns the new row id, or -1 on failure.
			row = dbInstance.update(DBHelper.ACCOUNT_TABLE_NAME, values, null, null);
		} else {
			row = dbInstance.insert(DBHelper.ACCOUNT_TABLE_NAME, null, values);
		}

		Config.USERDOMAIN = domain;
		return row;
	}
	
	
	/** 添加消息 */
	public long insertMsgDomain(MsgDomain domain) {
		ContentValues values = new ContentValues();
		values.put("msgjson", GsonUtil.toJson(domain));
		return dbInstance.insert(DBHelper.MSG_TABLE_NAME, null, values);
	}

	/** 获取消息 */
	public List<MsgDomain> getMsgs() {
		String sqlString = null;
		Cursor cursor = dbInstance.query(DBHelper.MSG_TABLE_NAME, new String[] {"msgjson" }, null,
				null, null, null, "_id DESC");
		MsgDomain domain = null;
		List<MsgDomain> list = new ArrayList<MsgDomain>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				sqlString = cursor.getString(0);
				domain = GsonUtil.toDomain(sqlString, MsgDomain.class);
				list.add(domain);
			}
			cursor.close();
		}
		return list;
	}
	
	/** 清空消息表 */
	public long delMsg() {
		return dbInstance.delete(DBHelper.MSG_TABLE_NAME, null, null);
	}
	
	/** 删除用户信息并清除登录状态 */
	public long delUser() {
		Config.USERDOMAIN=null;
		Config.setTOKEN("");
		return dbInstance.delete(DBHelper.ACCOUNT_TABLE_NAME, null, null);
	}

	/** 添加下载视频数据 */
	public long insertVideoDomain(DBVideoDomain videoDomain) {
		ContentValues values = new ContentValues();
		values.put("videoId",videoDomain.getVideoId());
		values.put("filePath",videoDomain.getFilePath());
		values.put("iconUrl",videoDomain.getIconUrl());
		values.put("fileUrl",videoDomain.getFileUrl());
		values.put("title",videoDomain.getTitle());
		return dbInstance.insert(DBHelper.VIDEO_TABLE_NAME, null, values);
	}

	/** 获取下载视频列表 */
	public List<DBVideoDomain> getVideoList() {
		Cursor cursor = dbInstance.query(DBHelper.VIDEO_TABLE_NAME,
				new String[] {"videoId","filePath","iconUrl","fileUrl","title" },
				null,
				null, null, null, "_id DESC");
		DBVideoDomain domain = null;
		List<DBVideoDomain> list = new ArrayList<DBVideoDomain>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection order above, which must match the argument
				// order of the DBVideoDomain constructor.
				domain = new DBVideoDomain(cursor.getString(0),cursor.getString(1),cursor.getString(2),
						cursor.getString(3),cursor.getString(4));
				list.add(domain);
			}
			cursor.close();
		}
		return list;
	}

	/** 根据videoId获取DbVideoDomain，本地文件不存在时删除该记录并返回null */
	public DBVideoDomain getVideoById(String videoId) {
		Cursor cursor = dbInstance.query(DBHelper.VIDEO_TABLE_NAME,
				new String[] {"videoId","filePath", "iconUrl","fileUrl","title" },
				"videoId = ?",
				new String[] {String.valueOf(videoId)}, null, null, "_id DESC");
		DBVideoDomain domain = null;
		if (cursor != null) {
			// Only the first row is used when several share the id; with the descending order
			// above, that is the one with the highest _id.
			if (cursor.moveToFirst()) {
				domain = new DBVideoDomain(cursor.getString(0),cursor.getString(1),cursor.getString(2),
						cursor.getString(3),cursor.getString(4));
			}
			cursor.close();
		}

		//判断文件是否存在
		if(domain!=null&& FileUtil.exists(domain.getFilePath())){
			return domain;
		}else{
			if(domain!=null){
				// Deletes every row with this videoId, not just the one read, before returning
				// null.
				delVideoById(videoId);
			}
		}

		return null;
	}

	/** 根据Id 删除下载数据 */
	public long delVideoById(String videoId) {
		return dbInstance.delete(DBHelper.VIDEO_TABLE_NAME, "videoId = ?", new String[] {String.valueOf(videoId)});
	}
}
