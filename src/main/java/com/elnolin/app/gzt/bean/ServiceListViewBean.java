/*
 * Holds a service's id, name and price as strings. The adapter shows name and price, and the id
 * stays on the bean that getItem returns.
 */
package com.elnolin.app.gzt.bean;

/**
 * One service item of a category.
 */
public class ServiceListViewBean {

    private String mId;
    private String mName;
    private String mPrice;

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
}
