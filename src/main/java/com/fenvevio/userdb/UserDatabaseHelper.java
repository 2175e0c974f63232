/*
 * Opens the database file happigo_db.db through SQLiteOpenHelper at schema version 1401 and keeps
 * the T_USER table in place. A new file gets the table in onCreate. A higher version drops and
 * recreates the table, which discards all stored rows. A lower version is passed to the base
 * class, which refuses it by throwing by default.
 */
package com.fenvevio.userdb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UserDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = UserDatabaseHelper.class.getSimpleName();

    public UserDatabaseHelper(Context ctx) {
        // Raising 1401 triggers onUpgrade on existing databases, which clears every stored user.
        super(ctx, "happigo_db.db", null, 1401);
    }

    @SuppressLint("NewApi")
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        createTable(db);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * create the T_USER table
     *
     * @param db
     */
    void createTable(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        UserTableSchema.appendUserTableSql(sql);
        // Errors are only logged, so onCreate still returns normally and the file is recorded at
        // the new version even if the table was not made.
        try {
            db.execSQL(sql.toString());
            Log.i(TAG, "Create Table T_USER ok");
        } catch (Exception e) {
        	e.printStackTrace();
            Log.i(TAG, "Create Table T_USER err,table exists.");
        }
    }

    /**
     * drop the T_USER table
     *
     * @param db
     */
    void dropTable(SQLiteDatabase db) {

        // IF EXISTS keeps an upgrade from failing when the table was never created.
        String sql = "DROP TABLE IF EXISTS T_USER";
        db.execSQL(sql);

    }
}
