package com.pridetro.dance.domain.base;

import java.io.Serializable;
import java.util.List;

/**
 * Paged list payload: {"rows": [...], "total": n}. rows holds the current page, total the count
 * of all items.
 */
public class BaseDataList<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<T> rows;

    public int total;

    public List<T> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
