/*
 * Plain data record for one news category: id, title, image and sort position. CategoryDatabase
 * fills it through the no-arg constructor and setters. orders has no setter, so only the
 * four-argument constructor sets it.
 */
package com.garroto.khmerhotnews.data.category;

public class Category {
    String title;
    String image;
    int id;
    int orders;

    // Constructors
    public Category() {

    }

    public Category(int id, String title, String image, int orders) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.orders = orders;
    }

    public int getOrders() {
        return orders;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {

        return id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {

        return title;
    }

    public String getImage() {
        return image;
    }
}
