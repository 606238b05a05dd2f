/*
 * Creates and keeps up one SQLite table, allcare, in the database named by DBNAME;
 * SQLiteOpenHelper calls onCreate when that database is new and onUpgrade when its stored version
 * is below VERSION.
 */
package com.jalvaza.doudizhu.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseOpenHelper extends SQLiteOpenHelper {

	private static final String DBNAME = "android";// 数据库的名称
	private static final int VERSION = 1;// 数据库版本

	public DataBaseOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce varchar(20) lengths, and the long and byte types get NUMERIC
		// affinity.
		String sql = "create table allcare (_id integer primary key autoincrement,"
				+ "userid long,"
				+ "faceid integer," 
				+ "usertype byte,"
				+ "username varchar(20),"
				+ "gender byte,"
				+ "careorfans byte,"
				+ "mineuser varchar(20),"
				+ "latitude double,"
				+ "longitude double"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading discards every stored row, then rebuilds the table empty.
		String sql = "drop table if exists allcare";
		db.execSQL(sql);
		onCreate(db);
	}

}
