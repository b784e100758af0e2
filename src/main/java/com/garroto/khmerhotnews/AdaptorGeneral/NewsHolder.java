/*
 * Holds a single int, set through setValue.
 */
package com.garroto.khmerhotnews.AdaptorGeneral;

public class NewsHolder {

    int value;

    public void setValue(int value) {
        this.value = value;
    }
}
