/*
 * Single SQLite helper over one table that records goods by id, a second integer id and a time.
 * insert adds a row, queryExist looks one up by goods id and time, and deleteTable empties a
 * table. Each call opens the database through getWritableDatabase or getReadableDatabase.
 */
package ixretec.applicaiton.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 阅读记录数据库：good_table 记下看过详情的商品（商品 id、榜单 id、商品创建时间）
 */
public class MyDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "hotsale.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_GOOD = "good_table";
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * activity alive.
     */
    private static MyDbHelper INSTANCE;

    private MyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that two threads racing on first use still create only one helper.
     */
    public static synchronized MyDbHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MyDbHelper(context.getApplicationContext());
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first created; with DB_VERSION at 1 this
        // statement runs once per install.
        db.execSQL("CREATE TABLE " + TABLE_GOOD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " goods_id TEXT, mal_id INTEGER, create_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean insert(String goodsId, int malId, long createTime) {
        ContentValues values = new ContentValues();
        values.put("goods_id", goodsId);
        values.put("mal_id", malId);
        values.put("create_time", createTime);
        // SQLite insert returns the new row id or -1, so true means the row was written; no column
        // is unique, so the same goods can be stored twice.
        return getWritableDatabase().insert(TABLE_GOOD, null, values) != -1;
    }

    public boolean queryExist(String goodsId, long createTime) {
        // Both values must match: ("123", 1500) finds only a row saved with that id and that time,
        // and a null goodsId is turned into the string "null".
        Cursor cursor = getReadableDatabase().query(TABLE_GOOD, null, "goods_id = ? AND create_time = ?",
                new String[]{String.valueOf(goodsId), String.valueOf(createTime)}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            // Closing in finally releases the cursor even if getCount throws.
            cursor.close();
        }
    }

    /**
     * Removes every row of the named table; the table itself stays.
     */
    public void deleteTable(String tableName) {
        getWritableDatabase().delete(tableName, null, null);
    }
}
