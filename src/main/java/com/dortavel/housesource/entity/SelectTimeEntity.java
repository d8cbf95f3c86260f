/*
 * Hour-and-minute choice whose ordering, equality and hash all use only the two TimeValue ids,
 * while toString shows their value strings.
 */
package com.dortavel.housesource.entity;

public class SelectTimeEntity implements Comparable<SelectTimeEntity> {
    public TimeValue hour;
    public TimeValue min;
    /**
     * time plays no part in compareTo, equals or hashCode.
     */
    public long time;

    public SelectTimeEntity(TimeValue hour, TimeValue min) {
        this.hour = hour;
        this.min = min;
    }

    @Override
    public int compareTo(SelectTimeEntity another) {
        // Orders by hour id first, then by minute id; for hour ids 9 and 10 the result is -1
        // whatever the minutes.
        int hourCompare = this.hour.id - another.hour.id;
        if (hourCompare == 0) {
            return this.min.id - another.min.id;
        }
        return hourCompare;
    }

    @Override
    public String toString() {
        return hour.value + ":" + min.value;
    }

    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o instanceof SelectTimeEntity) {
            SelectTimeEntity time = (SelectTimeEntity) o;
            if (time.hour.id == this.hour.id && time.min.id == this.min.id) {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: hour id 9 and minute id 30 give 31*9+30 = 309.
        return 31 * hour.id + min.id;
    }

    /**
     * Pairs a numeric id, used for comparison, with its display text.
     */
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
