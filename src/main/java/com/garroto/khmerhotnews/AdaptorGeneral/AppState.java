package com.garroto.khmerhotnews.AdaptorGeneral;

import java.util.Observable;

/**
 * App-wide Observable state. Each setter marks a change and notifies observers synchronously, on
 * the caller's thread, once per call.
 */
public class AppState extends Observable {
    private int count = 0;
    private boolean enabled = false;
    private String lastId = "0";
    private String title = "Khmer HotNews";

    public int getCount() {
        return count;
    }

    /**
     * CategoryAdapter stores the selected category's id here.
     */
    public void setCount(int count) {

        this.count = count;
        setChanged();
        notifyObservers();
    }

    public void setTitle(String title) {
        this.title = title;
        setChanged();
        notifyObservers();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setChanged();
        notifyObservers();
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
