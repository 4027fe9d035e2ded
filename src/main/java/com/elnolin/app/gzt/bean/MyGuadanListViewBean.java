/*
 * Plain data holder for one list row with six String values, each read and written through a
 * getter and setter pair that stores and returns the reference as given.
 */
package com.elnolin.app.gzt.bean;

public class MyGuadanListViewBean {

    /**
     * mId is stored as text like the rest, so any id format is kept and nothing checks it for
     * null, blanks or duplicates.
     */
    private String mId;
    private String mTime;
    private String mDanhao;
    private String mChuangweihao;
    /**
     * mMoney is a String, so nothing is parsed or rounded here, and getMoney returns exactly the
     * text that setMoney received.
     */
    private String mMoney;
    private String mStatus;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getDanhao() {
        return mDanhao;
    }

    public void setDanhao(String danhao) {
        mDanhao = danhao;
    }

    public String getChuangweihao() {
        return mChuangweihao;
    }

    public void setChuangweihao(String chuangweihao) {
        mChuangweihao = chuangweihao;
    }

    public String getMoney() {
        return mMoney;
    }

    public void setMoney(String money) {
        mMoney = money;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
