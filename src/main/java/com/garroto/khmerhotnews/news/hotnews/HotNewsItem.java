/*
 * Holds one hot news article for HotNewsDatabase and HotNewsAdapter: id, title, date, image and a
 * hotFlag that controls the new icon. Fields are package-private, and both of those classes read
 * some of them directly.
 */
package com.garroto.khmerhotnews.news.hotnews;

public class HotNewsItem{


    int id;
    String title;
    String date;
    /**
     * A Boolean, so the no-argument constructor leaves it null until setHotFlag is called. The
     * adapter unboxes it.
     */
    Boolean hotFlag;
    String image;

    public HotNewsItem() {
    }

    public HotNewsItem(int id, String title, String date, Boolean hotFlag, String image) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.hotFlag = hotFlag;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHotFlag(Boolean hotFlag) {
        this.hotFlag = hotFlag;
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

    public Boolean getHotFlag()
    {
        return hotFlag;
    }

    public  String getImage()
    {
        return  image;
    }
}
