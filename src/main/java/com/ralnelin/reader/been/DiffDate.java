/*
 * Splits a millisecond span into whole days, hours, minutes and seconds, each one the remainder
 * left after the larger units.
 */
package com.ralnelin.reader.been;

public class DiffDate {
    private long day;
    private long hour;
    private long min;
    private long seconds;

    /**
     * 根据毫秒生成时间间隔
     *
     * @param diff 间隔毫秒数
     */
    public DiffDate(long diff) {
        // Example: 90061000 ms gives 1 day, 1 hour, 1 min and 1 s. Leftover milliseconds are
        // dropped, and a negative span yields negative parts, so -1500 gives -1 s.
        this.day = diff / (24 * 60 * 60 * 1000);
        this.hour = (diff / (60 * 60 * 1000) - this.day * 24);
        this.min = ((diff / (60 * 1000)) - this.day * 24 * 60 - this.hour * 60);
        this.seconds = (diff / 1000 - this.day * 24 * 60 * 60 - this.hour * 60 * 60 - this.min * 60);
    }

    public long getDay() {
        return this.day;
    }

    public long getHour() {
        return this.hour;
    }

    public long getMin() {
        return this.min;
    }

    public long getSeconds() {
        return this.seconds;
    }
}
