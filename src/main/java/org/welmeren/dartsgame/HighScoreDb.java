/*
 * Keeps high-score rows (name, score, date) in a SQLite table and offers insert, delete, update
 * and a query ordered by score. The constructor opens a writable database through the nested
 * helper. The helper creates the table on first open and drops and recreates it when the version
 * changes. Every row method shares that one handle, so close belongs after the last of them.
 */
package org.welmeren.dartsgame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HighScoreDb {

	// Database creation SQL statement
	private static final String DATABASE_NAME = "polyblaster.db";
	private static final String SCORE_TABLE_NAME = "highscore";
	/**
	 * The _id column autoincrements, so createRow leaves it out and the database assigns it.
	 */
	private static final String SCORE_TABLE_CREATE =
		"CREATE TABLE " + SCORE_TABLE_NAME +" (" +
		"_id INTEGER PRIMARY KEY autoincrement, " +
		"name TEXT NOT NULL, "+
		"score INTEGER  NOT NULL, "+
		"date TEXT NOT NULL)";

	private final Context ctx;
	private final HighScoreDbHelper dbHelper;
	SQLiteDatabase db;

	public HighScoreDb(Context ctx) {
		this.ctx = ctx;
		ctx.deleteDatabase(SCORE_TABLE_NAME);
		this.dbHelper = new HighScoreDbHelper(ctx);
		this.db = dbHelper.getWritableDatabase();
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}

	private static final int DATABASE_VERSION = 1;

	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_SCORE = "score";
	public static final String KEY_DATE = "date";
	/**
	 * These indexes follow the projection order in GetAllRows: _id is 0, name 1, score 2, date 3.
	 */
	public static final int NAME_COLUMN = 1;
	public static final int NUMBER_COLUMN = 2;
	public static final int SCORE_COLUMN = 2;
	public static final int DATE_COLUMN = 3;

	public void createRow(String name, float score, String date) {
		ContentValues initialValue = new ContentValues();
		initialValue.put(KEY_NAME, name);
		initialValue.put(KEY_SCORE, score);
		initialValue.put(KEY_DATE, date);
		// insertOrThrow throws SQLException rather than returning -1, for example when a null name
		// breaks the NOT NULL constraint.
		db.insertOrThrow(SCORE_TABLE_NAME, null, initialValue);
	}

	public void deleteRow(long rowId) {
		db.delete(SCORE_TABLE_NAME, KEY_ID+"="+rowId, null);
	}

	public Cursor GetAllRows() {
		Cursor cursor = null;
		try {
			cursor = db.query(SCORE_TABLE_NAME, new String[] { KEY_ID, KEY_NAME,
					KEY_SCORE, KEY_DATE }, null, null, null, null, KEY_SCORE + " DESC");
		} catch (SQLException e) {
			Log.i("Error on query", e.toString());
		}

		// This is null when the query threw, so callers must check before reading; rows come
		// highest score first.
		return cursor;
	}

	public void updateRow(long _id, String name, String score, String date) {
		ContentValues args = new ContentValues();

		args.put(KEY_NAME, name);
		args.put(KEY_SCORE, score);
		args.put(KEY_DATE, date);
		db.update(SCORE_TABLE_NAME, args, KEY_ID+"="+_id, null);
	}

	private static class HighScoreDbHelper extends SQLiteOpenHelper {

		public HighScoreDbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);	
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			try {
				_db.execSQL(SCORE_TABLE_CREATE);
			} catch(SQLException e) {
				Log.i("Error", "Error making database");
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade discards every stored score before recreating the empty table.
			db.execSQL("DROP TABLE IF EXISTS "+ SCORE_TABLE_NAME);
			onCreate(db);
		}
	}
}
