/*
 * Plain data holder for one list row with five String values (mTime, mChufang, mShangpin,
 * mChongzhi, mFuwu), each read and written through a getter and setter pair.
 */
package com.elnolin.app.gzt.bean;

public class BaobiaoListViewBean {

    /**
     * Each field stays null until its setter runs, and setters take null or empty text without
     * checks.
     */
    private String mTime;
    private String mChufang;
    private String mShangpin;
    private String mChongzhi;
    private String mFuwu;

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getChufang() {
        return mChufang;
    }

    public void setChufang(String chufang) {
        mChufang = chufang;
    }

    public String getShangpin() {
        return mShangpin;
    }

    public void setShangpin(String shangpin) {
        mShangpin = shangpin;
    }

    public String getChongzhi() {
        return mChongzhi;
    }

    public void setChongzhi(String chongzhi) {
        mChongzhi = chongzhi;
    }

    public String getFuwu() {
        return mFuwu;
    }

    public void setFuwu(String fuwu) {
        mFuwu = fuwu;
    }
}
