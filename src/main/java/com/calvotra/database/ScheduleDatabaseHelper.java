/*
 * Keeps a local SQLite database of schedules. The helper creates a schedule table and a
 * per-schedule user table the first time the database is opened, and drops and recreates both on a
 * version change. Inserting a schedule opens the writable database, writes one row and closes it
 * again.
 */
package com.calvotra.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ScheduleDatabaseHelper extends SQLiteOpenHelper {
    public ScheduleDatabaseHelper(final Context context) {
        // Version 1; raising this number makes onUpgrade run on the next open.
        super(context, "schadule_db", null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tiScheduletable(id INTEGER PRIMARY KEY AUTOINCREMENT, Title TEXT, RoomID INTEGER NOT NULL, StartDate TEXT, StartTime TEXT, EndDate TEXT, EndTime TEXT)");
        db.execSQL("CREATE TABLE Tl_SHUSER_Schedule(SCHD_ID INTEGER NOT NULL,User_Name TEXT,Display_Name TEXT,User_Role INTEGER NOT NULL)");
    }

    /**
     * The parameter order is time before date, and each value is matched to its StartTime or
     * StartDate column by name below. Returns the new row id, or -1 when the insert fails.
     */
    public final long insertSchedule(final String title, final long roomId, final String time, final String date, final String end_date, final String end_time) {
        long insert;
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("Title", title);
        contentValues.put("RoomID", roomId);
        contentValues.put("StartTime", time);
        contentValues.put("StartDate", date);
        contentValues.put("EndDate", end_date);
        contentValues.put("EndTime", end_time);
        insert = writableDatabase.insert("tiScheduletable", null, contentValues);
        writableDatabase.close();
        return insert;
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Upgrading discards every stored schedule and user row, since both tables are dropped
        // before onCreate rebuilds them.
        db.execSQL("DROP TABLE IF EXISTS tiScheduletable");
        db.execSQL("DROP TABLE IF EXISTS Tl_SHUSER_Schedule");
        onCreate(db);
    }
}
