/*
 * Holds one time slot's label, name and phone as strings; the adapter shows all three unchanged.
 */
package com.elnolin.app.gzt.bean;

/**
 * One time slot of a day; name and phone are empty for a free slot.
 */
public class YuyueListViewBean {

    /**
     * Set for every slot, free or booked, so each row shows its time, such as "14:00".
     */
    private String mTime;
    private String mName;
    private String mPhone;

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }
}
