/*
 * Caches hot news articles in tbHotNews inside HotNewsDB, version 1. addHotNews writes one row per
 * article id. getHotNews reads rows back with the highest ids first, up to a limit, and hasHotNews
 * checks whether an id is already stored. Any upgrade drops and recreates the table.
 */
package com.garroto.khmerhotnews.news.hotnews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HotNewsDatabase extends SQLiteOpenHelper {

    public HotNewsDatabase(Context context) {
        super(context, "HotNewsDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is the primary key. The hotnews column is declared BOOLEAN, which SQLite gives
        // numeric affinity.
        String CREATE_HOTNEWS_TABLE = "CREATE TABLE tbHotNews(id INTEGER PRIMARY KEY," +
                "title TEXT," + "date TEXT," + "hotnews BOOLEAN," + "image TEXT )";
        db.execSQL(CREATE_HOTNEWS_TABLE);
    }

    // Add HotNews item
    public void addHotNews(HotNewsItem hotNewsItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", hotNewsItem.id);
        values.put("title",hotNewsItem.title);
        values.put("date", hotNewsItem.date);
        // Every row is written with hotnews false, whatever the item's own hotFlag is.
        values.put("hotnews", false);
        values.put("image", hotNewsItem.image);
        db.insert("tbHotNews", null, values);
        db.close();
    }

    public List<HotNewsItem> getHotNews(int limit){

        List<HotNewsItem> hotnewsItems = new ArrayList<>();
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // Highest id first.
            String  SELECT_HOTNEWS = "SELECT * FROM tbHotNews ORDER BY id DESC";
            Cursor cursor = db.rawQuery(SELECT_HOTNEWS, null);

            if (cursor.moveToFirst()) {
                do {
                    HotNewsItem hotNewsItem = new HotNewsItem();
                    // The cursor walks every row, but items are added only until the list size
                    // equals limit. A limit of 10 with 25 rows returns the 10 highest ids, a limit
                    // of 0 returns nothing, and a negative limit never matches and returns all
                    // rows.
                    if(hotnewsItems.size()!= limit) { // stop adding once the limit is reached
                        hotNewsItem.setId(Integer.parseInt(cursor.getString(0)));
                        hotNewsItem.setTitle(cursor.getString(1));
                        hotNewsItem.setDate(cursor.getString(2));
                        // parseBoolean is true only for the text "true" in any case, so a stored 0
                        // reads as false.
                        hotNewsItem.setHotFlag(Boolean.parseBoolean(cursor.getString(3)));
                        hotNewsItem.setImage(cursor.getString(4));
                        hotnewsItems.add(hotNewsItem);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (SQLException e) {
            Log.e("DatabaseHotenew: ", "Error getAllHotNews");
        }
        return hotnewsItems;
    }

    public boolean hasHotNews(int id) {

        boolean idFound = false;
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            String query = "SELECT * FROM tbHotNews WHERE id = '" + id + "' ";
            Cursor cursor = db.rawQuery(query, null);

            // Any matching row makes idFound true.
            if (cursor.moveToNext()) {
                idFound = true;
            }
            cursor.close();
        } catch (SQLException e) {
            Log.e("Check Database ID", "Error find ID");
        }
        db.close();
        return idFound;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all cached rows before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS tbHotNews");
        onCreate(db);
    }
}
