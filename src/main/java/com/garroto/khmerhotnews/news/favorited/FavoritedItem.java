/*
 * Holds one favorited article: id, title, date, image, a newFlag for the list's new icon, and a
 * sort value used for ordering. It is plain data passed between FavoritedDatabase and
 * FavoritedAdapter.
 */
package com.garroto.khmerhotnews.news.favorited;

public class FavoritedItem{


    int id;
    String title;
    String date;
    String image;
    /**
     * A Boolean rather than a boolean, so it stays null until setNewFlag is called. The adapter
     * unboxes it.
     */
    Boolean newFlag;


    int sort;

    public FavoritedItem() {
    }

    /**
     * Leaves sort at 0 and newFlag null.
     */
    public FavoritedItem(int id, String title, String date, String image) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.image = image;
    }

    public FavoritedItem(int id, String title, String date, String image, int sort) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.date = date;
        this.sort = sort;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewFlag(Boolean newFlag) {
        this.newFlag = newFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDate(String date) {
        this.date = date;

    }

    public String getDate() {
        return date;
    }

    public void setImage(String  image) {
        this.image = image;
    }

    public Boolean getNewFlag()
    {
        return  newFlag;
    }

    public  String getImage()
    {
        return  image;
    }

    /**
     * There is no setter for sort, so only the five-argument constructor sets it.
     */
    public  int getSort() {
        return sort;
    }


}
