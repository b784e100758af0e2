/*
 * Observable holder of the selected category id, its title and a changed flag. Each setter marks
 * the object changed before notifyObservers, because Observable notifies nobody otherwise.
 * Observers are told on every call, even when the new value equals the old one.
 */
package com.garroto.khmerhotnews.AdaptorGeneral;

import java.util.Observable;

public class AppState extends Observable {
    private int categoryId = 0;
    private boolean categoryChanged = false;
    private String lastId = "0";
    private String title = "Khmer HotNews";

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {

        this.categoryId = categoryId;
        setChanged();
        notifyObservers();
    }

    public void setTitle(String title) {
        this.title = title;
        setChanged();
        notifyObservers();
    }

    public void setCategoryChanged(boolean categoryChanged) {
        this.categoryChanged = categoryChanged;
        setChanged();
        notifyObservers();
    }

    public String getTitle() {
        return title;
    }

    public boolean isCategoryChanged() {
        return categoryChanged;
    }
}
