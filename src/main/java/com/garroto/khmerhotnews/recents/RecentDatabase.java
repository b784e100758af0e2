/*
 * Stores recently read news items in one SQLite table and gives callers read, insert, lookup,
 * count and delete operations. Each method gets the database from the helper and runs one query or
 * change on it. getAllRecents returns rows ordered by their sort value, highest first. Schema
 * changes go through onUpgrade, which discards all stored rows.
 */
package com.garroto.khmerhotnews.recents;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RecentDatabase extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop and recreate the table, losing every stored recent.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "RecentDB";
    private static final String TABLE_RECENTS = "tbRecents";

    public RecentDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order matters because getAllRecents reads by position: id is 0, title 1, contents
        // 2, date 3 and image 5; RecentsModel (4) and sort (6) are not read back.
        String CREATE_RECENT_TABLE = "CREATE TABLE "+TABLE_RECENTS+ "("
                + "id" +" INTEGER PRIMARY KEY,"
                + "title" +" TEXT,"
                + "contents" +" TEXT,"
                + "date" +" TEXT,"
                + "RecentsModel" +" BOOLEAN,"
                + "image" +" TEXT ,"
                + "sort" +" INTEGER )";
        sqLiteDatabase.execSQL(CREATE_RECENT_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENTS);
        // Create tables again
        onCreate(sqLiteDatabase);
    }
    public List<RecentItem> getAllRecents() {
        List<RecentItem> recentItems = new ArrayList<RecentItem>();
        // Select All Query
        try {
        // Highest sort first: rows with sort 5, 2 and 9 come back as 9, 5, 2.
        String selectQuery = "SELECT * FROM " + TABLE_RECENTS + " ORDER BY sort DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                RecentItem recentItem = new RecentItem();
                // The id is read as text and parsed back to an int.
                recentItem.setId(Integer.parseInt(cursor.getString(0)));
                recentItem.setTitle(cursor.getString(1));
                recentItem.setContents(cursor.getString(2));
                recentItem.setDate(cursor.getString(3));
                recentItem.setImage(cursor.getString(5));
                recentItems.add(recentItem);
            }
            cursor.close();
            db.close();
        }catch (SQLException e){
            Log.e("Database Recents", "getAllRecents: Error");
        }
        return recentItems;
    }


    /**
     * Contents and RecentsModel are not written, so they stay NULL for rows added here.
     */
    public void addRecent(RecentItem recentItem) {
        try {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id",recentItem.getId());
        cv.put("title",recentItem.getTitle());
        cv.put("date",recentItem.getDate());
        cv.put("image", recentItem.getImage());
        cv.put("sort",recentItem.getSort());
        // Inserting an id that already exists breaks the primary key; insert returns -1 instead of
        // throwing, so the catch below does not see it and the old row stays.
        db.insert(TABLE_RECENTS, null, cv);
        db.close();
        }
        catch (SQLException e)
        {
            Log.e("Add to database","add error");
        }
    }

    public boolean isRecent(int id) {
        boolean found=false;
        String selectQuery;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The id is quoted, but the column's integer affinity turns '5' back into 5, so the
            // match still works.
            selectQuery ="SELECT * FROM " + TABLE_RECENTS + " WHERE id ='"+id+"' ";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToNext()){
                found =true;
            }
            cursor.close();
        }catch (SQLException e){
            Log.e("Check Database ID","Error find ID");
        }
        db.close();
        return found;
    }

    public int getCount() {
        int count = 0;
        try {
            String countQuery = "SELECT  * FROM " + TABLE_RECENTS;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            // Counts by loading every row into a cursor and reading its size.
            count = cursor.getCount();
            cursor.close();
        }catch (SQLException e){
            Log.e("Get count Recent","Error get count");
        }
        return count;
    }

    public void removeRecent(RecentItem recentItem) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by id only; the item's other fields are ignored.
        db.delete(TABLE_RECENTS, "id = ?", new String[]{String.valueOf(recentItem.getId())});
        db.close();
    }
    public void clearAll(){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A null where clause deletes every row but keeps the table.
            db.delete(TABLE_RECENTS, null, null);
            db.close();
        }catch (SQLException e){
            Log.e("Check ID","Error find ID");
        }
    }
}
