/*
 * Mutable bean; the two-argument constructor and setItems keep the caller's list itself, so later
 * changes to that list show through getItems.
 */
package ru.elrinex.gxt.shared.data.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list: its items and the total count of items the query matches.
 */
public class PagingListResponse<T> {
    /**
     * Empty by default, so a bean built with no arguments never returns null items.
     */
    private List<T> items = new ArrayList<>();
    private long total;

    public PagingListResponse() {
    }

    public PagingListResponse(List<T> items, long total) {
        this.items = items;
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
