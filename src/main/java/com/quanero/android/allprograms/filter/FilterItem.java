/*
 * Pairs a filter's numeric id with the title shown for it, and neither value changes after
 * construction.
 */
package com.quanero.android.allprograms.filter;

public class FilterItem {

    private long id;
    private String title;

    public FilterItem(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
