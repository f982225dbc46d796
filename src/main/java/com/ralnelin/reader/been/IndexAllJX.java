/*
 * Groups three book lists. Each starts empty, so the getters return a non-null list until a setter
 * stores null. The setters store the caller's list reference, so later changes made through that
 * list show here. toString prints the lists by reflection.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class IndexAllJX implements Serializable {
    private List<BookInfo> mf_jx = new ArrayList<>();
    private List<BookInfo> boy_jx = new ArrayList<>();
    private List<BookInfo> girl_jx = new ArrayList<>();

    public List<BookInfo> getBoy_jx() {
        return boy_jx;
    }

    public void setBoy_jx(List<BookInfo> boy_jx) {
        this.boy_jx = boy_jx;
    }

    public List<BookInfo> getGirl_jx() {
        return girl_jx;
    }

    public void setGirl_jx(List<BookInfo> girl_jx) {
        this.girl_jx = girl_jx;
    }

    public List<BookInfo> getMf_jx() {
        return mf_jx;
    }

    public void setMf_jx(List<BookInfo> mf_jx) {
        this.mf_jx = mf_jx;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
