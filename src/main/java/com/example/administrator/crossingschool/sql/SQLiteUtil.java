/*
 * Stores and reads local rows through one writable SQLiteDatabase, which is opened in the
 * constructor and shared by every method until getClose. It covers four groups of data: a resource
 * cache (resourcesid, version, address), a score table (AchievementSurface), a class video table
 * and a videoProgress table. Inserts never check for an existing row, so callers pick between add
 * and update themselves, usually by querying first. Each query builds an entity or JSONObject from
 * only the first matching row, closes its cursor on both paths and returns null when nothing
 * matches.
 */
package com.example.administrator.crossingschool.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.administrator.crossingschool.PictureBooks.entity.EvaluationDataEntity;
import com.example.administrator.crossingschool.weex.Entity.ClassVideoEntity;
import com.example.administrator.crossingschool.weex.Entity.VideoProgressEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class SQLiteUtil {
    private final SQLiteDatabase db;
    private final DatabaseUtil du;

    public SQLiteUtil(Context context) {
        du = new DatabaseUtil(context);
        // The handle is opened once here and reused by every call; nothing reopens it after
        // getClose.
        db = du.getWritableDatabase();
    }

    //删除数据库中某个表
    public void dropTable() {
        // Removes the AchievementSurface table itself, not just its rows as delDataAll does; the
        // score methods below read and write this same table.
        db.execSQL("drop table AchievementSurface");
    }

    //    资源缓存表中添加数据
    public void addData(String table, String resourcesid, int version, String address) {
        // Plain insert with no duplicate check: adding the same resourcesid twice gives two rows,
        // and inquireData(String) then reads whichever row comes first.
        ContentValues cv = new ContentValues();
        cv.put("resourcesid", resourcesid);
        cv.put("version", version);
        cv.put("address", address);
        db.insert(table, null, cv);
        cv.clear();
    }

    //删除数据
    public int delData(String table, String where, String[] whereValue) {
        // Each ? in where is filled in order from whereValue; the return value is the number of
        // rows removed.
        return db.delete(table, where, whereValue);
    }

    //删除表中所有数据
    public int delDataAll(String table) {
        // A null where clause matches every row, so the table is emptied but kept; the return
        // value is the count removed.
        return db.delete(table, null, null);
    }

    //修改数据
    public void update(String[] userPhone) {
        // The array must hold exactly three values in placeholder order: new userName, new
        // userPhone, then the current userName to match, e.g. {"newName", "newPhone", "oldName"}.
        db.execSQL("update UserInfo set userName=?,userPhone=? where userName=? ", userPhone);
    }

    //查询某个资源ID
    public JSONObject inquireData(String resourcesid) throws JSONException {
        JSONObject jo = new JSONObject();
        // The "version" column is read with getString, so the JSON holds it as text even though
        // addData stores an int; the table name Resources is fixed here, unlike addData, which
        // takes the table from the caller.
        Cursor cursor = db.rawQuery("select version,address from Resources  where resourcesid =?", new String[]{String.valueOf(resourcesid)});
        if (cursor.moveToFirst()) {
            jo.put("version", cursor.getString(0));
            jo.put("address", cursor.getString(1));
            cursor.close();
            return jo;
        }
        cursor.close();
        return null;
    }

    //      成绩表中添加数据
    public void addData(String table, int userid, String resourcesid, String pagerid, String audio, int grade, int gradesize, int score) {
        // Overload of the resource-cache addData, told apart by its parameter list;
        // inquireData(userId, pagerId) returning null is how a caller can tell that this insert is
        // needed rather than modifyData.
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        cv.put("resourcesid", resourcesid);
        cv.put("pagerid", pagerid);
        cv.put("audio", audio);
        cv.put("grade", grade);
        cv.put("gradesize", gradesize);
        cv.put("score", score);
        db.insert(table, null, cv);
        cv.clear();
    }

    //      修改成绩表中数据
    public void modifyData(String table, int userid, String resourcesid, String pagerid, String audio, int grade, int gradesize, int score) {
        // The log line shows every value except score.
        Log.e("成绩表修改数据", table + "      " + userid + "      " + resourcesid + "      " + pagerid + "      " + audio + "      " + grade + "      " + gradesize);
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        cv.put("resourcesid", resourcesid);
        cv.put("pagerid", pagerid);
        cv.put("audio", audio);
        cv.put("grade", grade);
        cv.put("gradesize", gradesize);
        cv.put("score", score);
        // Rows are matched by userid and pagerid, so only this user's row for that page is updated.
        db.update(table, cv, "userid=? AND pagerid=?", new String[]{String.valueOf(userid), pagerid});
        cv.clear();
    }

    //查询成绩表
    public EvaluationDataEntity inquireData(int userId, String pagerId) throws JSONException {
        EvaluationDataEntity re = new EvaluationDataEntity();
        // userId goes into the SQL text as a number, while pagerId is bound as the only ?
        // argument.
        String sql = "select * from AchievementSurface  where userid =" + userId + " and pagerid= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(pagerId)});
        if (cursor.moveToFirst()) {
            // Columns are read by position, so this relies on the order userid, resourcesid,
            // pagerid, audio, grade, gradesize, score; Integer.parseInt throws
            // NumberFormatException if a numeric column is null or not a number.
            re.setUserId(Integer.parseInt(cursor.getString(0)));
            re.setResourcesid(cursor.getString(1));
            re.setPagerid(cursor.getString(2));
            re.setAudio(cursor.getString(3));
            re.setGrade(Integer.parseInt(cursor.getString(4)));
            re.setGradesize(Integer.parseInt(cursor.getString(5)));
            re.setScore(Integer.parseInt(cursor.getString(6)));
            cursor.close();
            return re;
        }
        cursor.close();
        // Null means no score row exists yet for this user and page.
        return null;
    }

    //      资源表中添加数据
    public void addClassVideoData(String table, int userid, int kpointId, int courseId, String classVideoId) {
        Log.e("资源表添加数据", table + "      " + userid + "      " + kpointId + "      " + courseId + "      " + classVideoId);
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        cv.put("kpointId", kpointId);
        cv.put("courseId", courseId);
        cv.put("classVideoId", classVideoId);
        db.insert(table, null, cv);
        cv.clear();
    }

    //查询资源表
    public ClassVideoEntity getClassVideoData(String table, int userId, int kpointId, int courseId, String classVideoId) throws JSONException {
        ClassVideoEntity re = new ClassVideoEntity();
        // The table name, userId, kpointId and courseId are written into the SQL text, with
        // kpointId and courseId inside quotes; only classVideoId is bound as an argument.
        String sql = "select * from " + table + " where userid =" + userId + " and kpointId= '" + kpointId + "' and courseId= '" + courseId + "' and classVideoId= ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(classVideoId)});
        if (cursor.moveToFirst()) {
            // Positions 0 to 3 are assumed to be userid, kpointId, courseId and classVideoId, the
            // same order addClassVideoData uses.
            re.setUserid(Integer.parseInt(cursor.getString(0)));
            re.setKpointId(Integer.valueOf(cursor.getString(1)));
            re.setCourseId(Integer.valueOf(cursor.getString(2)));
            re.setClassVideoId(cursor.getString(3));
            cursor.close();
            return re;
        }
        cursor.close();
        return null;
    }

    //      修改视频进度表中数据
    public void updateUVideoProgressData(int userid, int kpointId, int courseId, int progress) {
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        cv.put("kpointId", kpointId);
        cv.put("courseId", courseId);
        cv.put("progress", progress);
        // The row count returned by update is discarded, so when no row matches, nothing is
        // written and no error is raised; the row first has to be created with
        // addVideoProgressData.
        db.update("videoProgress", cv, "userid=? AND kpointId=? AND courseId=?", new String[]{String.valueOf(userid), String.valueOf(kpointId), String.valueOf(courseId)});
        cv.clear();
    }

    //      视频进度表中添加数据
    public void addVideoProgressData(int userid, int kpointId, int courseId, int progress) {
        ContentValues cv = new ContentValues();
        cv.put("userid", userid);
        cv.put("kpointId", kpointId);
        cv.put("courseId", courseId);
        cv.put("progress", progress);
        // Inserts without a duplicate check, so calling this for ids that already have a row
        // leaves two rows, and getVideoProgressData reads only the first.
        db.insert("videoProgress", null, cv);
        cv.clear();
    }

    //查询视频进度表
    public VideoProgressEntity getVideoProgressData(int userId, int kpointId, int courseId) throws JSONException {
        VideoProgressEntity re = new VideoProgressEntity();
        // All three ids are written into the SQL text and no arguments are bound, so rawQuery gets
        // null for its argument array.
        String sql = "select * from videoProgress where userid =" + userId + " and kpointId= '" + kpointId + "' and courseId= '" + courseId + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            re.setUserid(Integer.parseInt(cursor.getString(0)));
            re.setKpointId(Integer.valueOf(cursor.getString(1)));
            re.setCourseId(Integer.valueOf(cursor.getString(2)));
            // Progress is column 3; any of these numeric conversions throws if its column is null.
            re.setProgress(Integer.valueOf(cursor.getString(3)));
            cursor.close();
            return re;
        }
        cursor.close();
        return null;
    }

    //    关闭数据库
    public void getClose() {
        // Closing the shared handle ends this instance's use; after this call, every other method
        // needs a new SQLiteUtil.
        if (db != null) {
            db.close();
        }
    }

}
