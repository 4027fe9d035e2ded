/*
 * Holds one staff row's strings as a plain mutable holder, filled through setters and read by
 * PaibanListViewAdapter. Nothing is checked or defaulted, so each getter returns null until its
 * setter has been called.
 */
package com.elnolin.app.gzt.bean;

/**
 * One staff member in a roster list.
 */
public class PaibanListViewBean {

    private String mHeadImgUrl;
    private String mName;
    private String mSex;
    private String mJobNumber;
    private String mPosition;
    private String mPhone;
    /**
     * A display string rather than a code; the adapter writes it to the row unchanged.
     */
    private String mStatus;

    public void setHeadImgUrl(String headImgUrl) {
        mHeadImgUrl = headImgUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public String getJobNumber() {
        return mJobNumber;
    }

    public void setJobNumber(String jobNumber) {
        mJobNumber = jobNumber;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
