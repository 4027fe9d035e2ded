/*
 * Is Serializable, so a list of picks can travel as one Intent extra to another activity, as the
 * order tests send it to ConfirmGuadanActivity. Price stays a String, while the two options are
 * ints that default to 0 when never set.
 */
package com.elnolin.app.gzt.bean;

import java.io.Serializable;

/**
 * One picked service of an order: the service and the two options chosen for it.
 */
public class SelectServiceBean implements Serializable {

    private String mId;
    private String mName;
    private String mPrice;
    /**
     * Left at 0 unless set; the order tests' helper sets it to 1 on every pick it builds.
     */
    private int mPaizhong;
    private int mZengsong;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public int getPaizhong() {
        return mPaizhong;
    }

    public void setPaizhong(int paizhong) {
        mPaizhong = paizhong;
    }

    public int getZengsong() {
        return mZengsong;
    }

    public void setZengsong(int zengsong) {
        mZengsong = zengsong;
    }
}
