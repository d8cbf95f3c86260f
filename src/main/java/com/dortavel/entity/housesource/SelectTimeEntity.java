/*
 * A time of day built from an hour TimeValue and a minute TimeValue. Ordering, equality and
 * hashing use only the two ids, while toString shows the two display values, so compareTo returns
 * zero exactly when equals is true. Both hour and min must be non-null, since every override
 * dereferences them.
 */
package com.dortavel.entity.housesource;

/**
 * 用于选择时间
 *
 */
public class SelectTimeEntity implements Comparable<SelectTimeEntity> {

    public TimeValue hour;
    public TimeValue min;
    /**
     * Not read by compareTo, equals, hashCode or toString, so two entities differing only here are
     * equal.
     */
    public long time;

    public SelectTimeEntity(TimeValue hour, TimeValue min) {
        this.hour = hour;
        this.min = min;
    }

    @Override
    public int compareTo(SelectTimeEntity another) {
        // Hours decide first: hour ids 9 and 10 give -1, so the first sorts earlier whatever the
        // minutes.
        int hourDiff = this.hour.id - another.hour.id;
        if (hourDiff == 0) {
            return this.min.id - another.min.id;
        }
        return hourDiff;
    }

    @Override
    public String toString() {
        return hour.value + ":" + min.value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SelectTimeEntity)) {
            return false;
        }
        SelectTimeEntity entity = (SelectTimeEntity) o;
        return entity.hour.id == this.hour.id && entity.min.id == this.min.id;
    }

    @Override
    public int hashCode() {
        // Uses the same ids as equals, so equal entities share a hash; hour id 2 and min id 3 give
        // 31*2+3=65.
        return 31 * hour.id + min.id;
    }

    public static class TimeValue {
        private int id;
        private String value;

        public TimeValue(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
