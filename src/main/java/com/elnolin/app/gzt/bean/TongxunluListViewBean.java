/*
 * Holds one contact's name, position and phone as strings for TongxunluListViewAdapter, which
 * shows all three. Values stay null until set.
 */
package com.elnolin.app.gzt.bean;

/**
 * One colleague in the contacts list.
 */
public class TongxunluListViewBean {

    private String mHeadImgUrl;
    private String mName;
    private String mPosition;
    /**
     * Kept as plain text; the dialer test expects the tapped row's phone inside a tel: URI.
     */
    private String mPhone;

    public void setHeadImgUrl(String headImgUrl) {
        mHeadImgUrl = headImgUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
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
}
