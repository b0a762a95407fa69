/*
 * Opens or creates the app's SQLite file at VERSION. SQLiteOpenHelper calls onCreate once for a
 * new file and onUpgrade when VERSION is higher than the stored one.
 */
package com.example.administrator.crossingschool.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. Column order matters: SQLiteUtil reads "select *" rows by index.
 */
public class DatabaseUtil extends SQLiteOpenHelper {

    private static final String NAME = "crossingschool.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database file.
     */
    private static final int VERSION = 1;

    public DatabaseUtil(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 资源缓存表
        db.execSQL("create table if not exists Resources(resourcesid TEXT, version INTEGER, address TEXT)");
        // 成绩表
        db.execSQL("create table if not exists AchievementSurface(userid INTEGER, resourcesid TEXT, pagerid TEXT,"
                + " audio TEXT, grade INTEGER, gradesize INTEGER, score INTEGER)");
        // 视频进度表
        db.execSQL("create table if not exists videoProgress(userid INTEGER, kpointId INTEGER, courseId INTEGER, progress INTEGER)");
        // 课堂视频表
        db.execSQL("create table if not exists classVideo(userid INTEGER, kpointId INTEGER, courseId INTEGER, classVideoId TEXT)");
        db.execSQL("create table if not exists UserInfo(userName TEXT, userPhone TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every create statement uses "if not exists". An upgrade therefore keeps existing tables
        // and their rows and only adds tables that are absent. A column added to an existing
        // table's statement would not appear this way.
        onCreate(db);
    }
}
