/*
 * Stores favorited articles in one SQLite table, tbFavorited, inside the database FavoritedDB at
 * version 1. addFavorite inserts one row per article id. getAllFavorites rebuilds FavoritedItem
 * objects ordered by their sort value. isFavorited and countFavorites answer lookups, and
 * removeFavorite and clearAll delete rows. Each method opens the database through the helper, and
 * most close it before returning.
 */
package com.garroto.khmerhotnews.news.favorited;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FavoritedDatabase extends SQLiteOpenHelper {

    public FavoritedDatabase(Context context) {
        super(context, "FavoritedDB", null, 1);
    }

    // creating database table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so there is one row per article id. sort holds the value
        // getAllFavorites orders by.
        String CREATE_FAVORITED_TABLE = "CREATE TABLE tbFavorited(id INTEGER PRIMARY KEY," +
               "title TEXT," + "date TEXT," + "image TEXT, " + "sort INTEGER )";
        db.execSQL(CREATE_FAVORITED_TABLE);
    }

    // create favorites
    public void addFavorite(FavoritedItem favoritedItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", favoritedItem.getId());
        values.put("title",favoritedItem.getTitle());
        values.put("date", favoritedItem.getDate());
        values.put("image", favoritedItem.getImage());
        values.put("sort", favoritedItem.getSort());
        // SQLiteDatabase.insert does not throw on a duplicate id. It returns -1 and leaves the
        // existing row as it was.
        db.insert("tbFavorited", null, values);
        db.close();
    }

    // Get all favorites
    public List<FavoritedItem> getAllFavorites(){
        List<FavoritedItem> favoritedList = new ArrayList<>();
        try{
        SQLiteDatabase db = this.getWritableDatabase();
        // Highest sort comes first, so rows with sort 5, 2 and 9 return as 9, 5, 2.
        String SELECT_FAVORITED = "SELECT * FROM tbFavorited ORDER BY sort DESC";
        Cursor cursor = db.rawQuery(SELECT_FAVORITED, null);

        if (cursor.moveToFirst()) {
            do {
                FavoritedItem favoritedItem = new FavoritedItem();
                // Column indices follow the CREATE order: id, title, date, image, sort. Sort at
                // index 4 is not read, so returned items carry sort 0, and newFlag is set false so
                // the adapter can unbox it.
                favoritedItem.setId(Integer.parseInt(cursor.getString(0)));
                favoritedItem.setTitle(cursor.getString(1));
                favoritedItem.setDate(cursor.getString(2));
                favoritedItem.setNewFlag(false);
                favoritedItem.setImage(cursor.getString(3));
                favoritedList.add(favoritedItem);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        }catch(SQLException e){
            // On a query error, the list gathered so far is returned, which may be empty.
            Log.e("Get all model ", " get data error!");
        }
        return favoritedList;
    }

    // Check Favorited and return true and false if this favorited was exist or not
    public boolean isFavorited(int id) {

        boolean idFound = false;
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            String query = "SELECT * FROM tbFavorited WHERE id ='" + id + "' ";
            Cursor cursor = db.rawQuery(query, null);

            // moveToNext on a fresh cursor moves to the first row, so any matching row sets
            // idFound.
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

    public int countFavorites(){

        int count = 0;
        try {
            String countQuery = "SELECT  * FROM tbFavorited";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, null);
            // The count is the number of rows in the cursor from a full select.
            count = cursor.getCount();
            cursor.close();
        }catch (SQLException e) {
            Log.e("Count Database", "Error");
        }

        return count;
    }

    // delete favorite
    public void removeFavorite(FavoritedItem favoritedItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        String id = String.valueOf(favoritedItem.getId());
        // Only the passed item's id is used. An id that is not stored deletes nothing.
        db.delete("tbFavorited", "id = ?", new String[] { id });
        db.close();
    }

    // upgrade database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so stored favorites are lost and an empty table is
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS tbFavorited");
        onCreate(db);

    }

    // clear all database
    public void clearAll() {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // A null where clause deletes every row but keeps the table.
            db.delete("tbFavorited", null, null);
            db.close();
        }catch (SQLException e) {
            Log.e("Check ID", "Error find ID");
        }

    }

}
