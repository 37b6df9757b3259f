/*
 * Holds one page of untyped items with the overall total and the next page URL. getLoadedDataSize
 * counts only the list passed in, which can be smaller than getTotal.
 */
package ru.fenvodex.batrack.model;

import java.util.ArrayList;

public class PaginatedItems {

    private int nextPage;

    private final int total;
    private final ArrayList data;
    private final String nextPageUrl;

    public PaginatedItems(ArrayList data, int total, String nextPageUrl) {
        this.total = total;
        this.data = data;
        this.nextPageUrl = nextPageUrl;

    }

    public int getLoadedDataSize() {
        return data.size();
    }

    public ArrayList getData() {
        return data;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public int getTotal() {
        return total;
    }
}
