package com.dortavel.entity;

/**
 * A count answered by the older list API (e.g. the stock still free to publish).
 */
public class TotalEntity {
    private int Total;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }
}
