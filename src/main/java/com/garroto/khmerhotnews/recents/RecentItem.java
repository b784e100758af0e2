/*
 * Plain holder for one recent news entry, filled from database rows or built directly by callers.
 */
package com.garroto.khmerhotnews.recents;

public class RecentItem {
    int id, sort;
    String title,date,image,contents;

    public RecentItem() {
    }
    /**
     * Takes image before date, while the five-argument constructor takes date before image; sort
     * stays 0 here.
     */
    public RecentItem(int id, String title, String image, String date) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.date=date;
    }
    public RecentItem(int id, String title, String date, String image,  int sort) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.date=date;
        this.sort=sort;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
    /**
     * Contents is set by getAllRecents, but this class has no getter for it.
     */
    public void setContents(String contents) {
        this.contents = contents;
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSort() {
        return sort;
    }
}
