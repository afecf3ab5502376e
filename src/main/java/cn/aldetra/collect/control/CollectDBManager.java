/*
 * Stores favourite news articles in one SQLite table whose columns mirror string properties of the
 * entity. Rows are written and read by reflection: each column name maps to an accessor by
 * capitalising its first letter, so aid becomes getAid and setAid. The column list, the entity's
 * fields and its accessors must therefore stay in step. Every operation takes a database from the
 * helper and closes it before returning. The helper's create hook builds the table from the same
 * column list.
 */
package cn.aldetra.collect.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.aldetra.collect.entity.NewsDetailEntity;
import cn.aldetra.context.AppContext;
import cn.aldetra.core.sqlite.SqliteDBManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class CollectDBManager {

	public static final String TABLE_NAME = "local_collect_article";

	/**
	 * Not part of COLUMN_NAMES, so inserts never give it a value.
	 */
	private final String PRIMARY_KEY = "primary_key";
	private static final String AID = "aid";
	private static final String CATID = "catid";
	private static final String VIEWNUM = "viewnum";
	private static final String COMMENTNUM = "commentnum";
	private static final String DATELINE = "dateline";
	private static final String FAVTIMES = "favtimes";
	private static final String SHARETIMES = "sharetimes";
	private static final String TITLE = "title";
	/**
	 * "from" is an SQL keyword, so the column is named from_, and reflection therefore looks for
	 * getFrom_, setFrom_ and a field named from_.
	 */
	private static final String FROM = "from_";
	private static final String CONTENTS = "contents";
	private static final String ALLOWCOMMENT = "allowcomment";
	private static final String CONTENT = "content";
	private static final String ATTACH_IMAGE = "attach_image";

	/**
	 * This order sets both the column order in the create statement and the order in which
	 * accessors are called.
	 */
	private final String[] COLUMN_NAMES = { AID, CATID, VIEWNUM, COMMENTNUM,
			DATELINE, FAVTIMES, SHARETIMES, TITLE, FROM, CONTENTS,
			ALLOWCOMMENT, CONTENT, ATTACH_IMAGE };
	private CollectDBHelper mHelper;

	public CollectDBManager(Context context) {
		init(context);
	}

	private void init(Context context) {
		mHelper = new CollectDBHelper(context,
				AppContext.getProjectName(context),
				AppContext.getDatabaseName(context), TABLE_NAME,
				Integer.valueOf(AppContext.getDatabaseVersion(context)));
	}
    /**
     * 插入新数据时，保证无重复
     * @param item
     * @return
     */
	public long insertSafer(NewsDetailEntity item) {
		// Deleting first leaves at most one row per aid. If the delete throws, the insert is still
		// attempted. The result is 0 whatever happens.
		try {
			deleteRecordById(item.getAid());
			insertRecord(item);
		} catch (Exception e) {
			insertRecord(item);
		}
		return 0l;
	}
    /**
     * 插入一条新数据
     * @param item
     * @return
     */
	public long insertRecord(NewsDetailEntity item) {

		SQLiteDatabase db = mHelper.getMyWritableSqliteDataBase();

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		long isSuccess = db.insert(TABLE_NAME, null, getContentValues(item));

		db.close();

		return isSuccess;
	}
    /**
     * 根据ID删除数据
     * @param id
     * @return
     */
	public long deleteRecordById(String id) {

		SQLiteDatabase db = mHelper.getMyWritableSqliteDataBase();

		// The aid is bound as a string parameter, and the return value is the number of rows
		// removed.
		long isSuccess = db.delete(TABLE_NAME, AID + "=?", new String[] { id });

		db.close();

		return isSuccess;
	}
    /**
     * 以时间先后顺序查询所有收藏新闻
     * @return
     */
	public ArrayList<NewsDetailEntity> queryList() {

		SQLiteDatabase db = mHelper.getMyReadableSqliteDataBase();
        // dateline is stored as varchar, so rows are ordered as text. This matches time order only
        // when the values have equal length, for example ten-digit timestamps; as text, "9" sorts
        // before "10" in descending order.
        String sqlStr = 
                "select * from " + TABLE_NAME+" order by "+DATELINE+" desc";

		// The cursor is closed inside getNewsDetailList.
		Cursor cursor = db.rawQuery(sqlStr, null);

		ArrayList<NewsDetailEntity> mData = getNewsDetailList(cursor);

		db.close();

		return mData;
	}
	
	private ContentValues getContentValues(NewsDetailEntity item) {
		
		ContentValues values = new ContentValues();

		for (int i = 0; i < COLUMN_NAMES.length; i++) {

			String name = COLUMN_NAMES[i];

			try {
				// getMethod finds only public getters. Any failure, such as a missing getter or a
				// value that is not a String, is logged, and that column is left out of the values
				// and stored as NULL.
				Method m = item.getClass().getMethod(
						"get" + name.substring(0, 1).toUpperCase()
								+ name.substring(1));

				String value = (String) m.invoke(item);

				values.put(name, value);

			} catch (Exception e) {
				Log.v(this.getClass().toString(),
						TABLE_NAME + " insert Or update has " + "getClass()"
								+ " execption");
			}
		}

		return values;
	}

	private ArrayList<NewsDetailEntity> getNewsDetailList(Cursor cursor) {

		ArrayList<NewsDetailEntity> mData = new ArrayList<NewsDetailEntity>();

		// An empty result leaves the loop unrun and returns an empty list.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				NewsDetailEntity item = new NewsDetailEntity();
				@SuppressWarnings("rawtypes")
				Class pmClass = item.getClass();

				for (int i = 0; i < COLUMN_NAMES.length; i++) {

					String columnName = COLUMN_NAMES[i];
					int columnIndex = cursor.getColumnIndex(columnName);
					String columnValue = cursor.getString(columnIndex);

					try {
						// The setter is resolved using the declared field's type, but it is
						// invoked with a String. A property whose field is not a String fails, is
						// logged, and stays unset.
						Field field = pmClass.getDeclaredField(columnName);
						@SuppressWarnings("unchecked")
						Method m = pmClass
								.getMethod(
										"set"
												+ columnName.substring(0, 1)
														.toUpperCase()
												+ columnName.substring(1),
										field.getType());
						m.invoke(item, columnValue);
					} catch (Exception e) {
						Log.v(this.getClass().toString(), TABLE_NAME
								+ "query has " + "getClass()" + " execption");
						e.printStackTrace();
					}
				}
				mData.add(item);
				cursor.moveToNext();
			}
		}

		if (!cursor.isClosed()) {

			cursor.close();
		}
		return mData;
	}

	/**
	 * Public so that the inner helper's create hook can call it. The result has the form "create
	 * table if not exists local_collect_article(primary_key ..., aid varchar, catid varchar, ...,
	 * attach_image varchar)".
	 */
	public String createTableStatement() {
		StringBuilder sb = new StringBuilder();
		sb.append("create table if not exists ").append(TABLE_NAME)
				.append("(").append(PRIMARY_KEY).append(" interger primary key");
		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			if (!COLUMN_NAMES[i].equals(PRIMARY_KEY)) {
				sb.append(",").append(COLUMN_NAMES[i]).append(" varchar");
			}
		}
		sb.append(")");
		Log.v(this.getClass().toString(), sb.toString());
		return sb.toString();
	}

	private class CollectDBHelper extends SqliteDBManager {

		public CollectDBHelper(Context context, String projectName,
				String databaseName, String table_name, int sqliteVersion) {
			super(context, projectName, databaseName, table_name, sqliteVersion);
		}

		@Override
		public void onCreateDB(SQLiteDatabase db) {
			// Because of "if not exists", running this on a database that already has the table
			// changes nothing.
			db.execSQL(createTableStatement());
		}

		@Override
		public void onUpgradeDB(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
