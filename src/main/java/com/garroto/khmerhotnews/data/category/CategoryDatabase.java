/*
 * SQLite store for the category list: database CategoryDB, version 1, table tbCategory.
 * insertCategory writes rows one at a time, clearCategories deletes them all, and getAllCategories
 * reads them back sorted by orders. Each method opens the database and closes it when its work
 * succeeds.
 */
package com.garroto.khmerhotnews.data.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CategoryDatabase extends SQLiteOpenHelper {

    ArrayList<Integer> ids = new ArrayList<Integer>();

    public CategoryDatabase(Context context) {
        super(context, "CategoryDB", null, 1);
    }

    public List<Category> getAllCategories() {

        List<Category> categoryList = new ArrayList<Category>();

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String selectQuery = "SELECT  * FROM tbCategory ORDER BY orders";

            // SELECT * returns columns in CREATE TABLE order, so indexes 0, 1 and 2 are id, title
            // and image. orders is not read and stays 0.
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    Category category = new Category();
                    category.setId(Integer.parseInt(cursor.getString(0)));
                    category.setTitle(cursor.getString(1));
                    category.setImage(cursor.getString(2));
                    categoryList.add(category);

                } while (cursor.moveToNext());
            }
            cursor.close();

            db.close();

        } catch (SQLException ex) {
            Log.e("CategoryDatabase", "" + ex.getMessage());
        } catch (Exception ex) {
            Log.e("CatagoryDatabase", "" + ex.getMessage());
        }

        // On any error both catches only log, so this returns the rows gathered so far, possibly
        // none.
        return categoryList;
    }

    public void insertCategory(Category category) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", category.getId());
        values.put("title", category.getTitle());
        values.put("image", category.getImage());
        values.put("orders", category.getOrders());

        // A duplicate id violates the primary key; insert then returns -1 and adds no row, and
        // nothing is thrown here.
        db.insert("tbCategory", null, values);
        db.close();
    }

    public void clearCategories() {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("tbCategory", null, null);
            db.close();

        } catch (SQLException ex) {
            Log.e("Check ID", "Error find ID");
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbCategory("
                + "id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "image TEXT,"
                + "orders INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with its data and rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS tbCategory");
        onCreate(db);
    }

}
