/*
 * Stores user profiles (name, nickname, avatar URL) in one SQLite table, in a database file named
 * after the current user. The helper is built on the first access after start or after closeDB,
 * and the file is chosen then; closeDB is what lets the next user get their own file. All public
 * methods share one lock, so reads, writes and closing never interleave.
 */
package com.miratec.worker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.easeui.domain.EaseUser;
import com.miratec.worker.DemoHelper;

/**
 * The current user's database of user profiles. It opens on first use after the user changes.
 */
public class DemoDBManager {
    private static final String TABLE_NAME = "users";

    private static DemoDBManager dbMgr = new DemoDBManager();
    private SQLiteOpenHelper dbHelper;

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    private synchronized SQLiteDatabase getDatabase() {
        if (dbHelper == null) {
            // For user worker1 the file is worker1_demo.db; a null user name gives null_demo.db by
            // string concatenation.
            String name = DemoHelper.getInstance().getCurrentUserName() + "_demo.db";
            dbHelper = new SQLiteOpenHelper(DemoHelper.getInstance().getContext(), name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE_NAME + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return dbHelper.getWritableDatabase();
    }

    public synchronized void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("avatar", user.getAvatar());
        // replace inserts the row or overwrites it by its primary key, so saving a user twice
        // leaves one row. All three columns are written each time, so a null nick or avatar clears
        // that column.
        getDatabase().replace(TABLE_NAME, null, values);
    }

    /**
     * The profile kept for username, or null.
     */
    public synchronized EaseUser getContact(String username) {
        Cursor cursor = getDatabase().query(TABLE_NAME, new String[]{"nick", "avatar"}, "username = ?",
                new String[]{username}, null, null, null);
        try {
            // No row for the name gives null; the finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }
            EaseUser user = new EaseUser(username);
            user.setNick(cursor.getString(0));
            user.setAvatar(cursor.getString(1));
            return user;
        } finally {
            cursor.close();
        }
    }

    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }
}
