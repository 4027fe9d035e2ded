/*
 * Holds one order item's nine fields, all as display strings that PaibanListViewAdapter's sibling
 * YejiListViewAdapter writes straight into a row. Nothing is parsed or computed here, so amounts
 * keep the server's formatting, such as "58.5", and a field is null until its setter runs.
 */
package com.elnolin.app.gzt.bean;

/**
 * One order item in the performance list.
 */
public class YejiListViewBean {

    private String mTime;
    private String mName;
    private String mChuangweihao;
    private String mCount;
    private String mOrderNum;
    /**
     * A display word, not a code; the performance test reads it back exactly as the server sent
     * it.
     */
    private String mPayType;
    private String mPrice;
    private String mType;
    /**
     * Stored separately, not derived from price and count, and nothing here checks that they
     * agree.
     */
    private String mTotal;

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

    public String getChuangweihao() {
        return mChuangweihao;
    }

    public void setChuangweihao(String chuangweihao) {
        mChuangweihao = chuangweihao;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public void setOrderNum(String orderNum) {
        mOrderNum = orderNum;
    }

    public String getPayType() {
        return mPayType;
    }

    public void setPayType(String payType) {
        mPayType = payType;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTotal() {
        return mTotal;
    }

    public void setTotal(String total) {
        mTotal = total;
    }
}
