/*
 * Shows a service's name and price in an item_service row; the bean's id is not displayed.
 */
package com.elnolin.app.gzt.adapter;

import android.content.Context;
import android.view.View;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.bean.ServiceListViewBean;

import java.util.ArrayList;

/**
 * getItem still returns the whole bean, id included, for a tapped row.
 */
public class ServiceListViewAdapter extends ListRowAdapter<ServiceListViewBean> {

  public ServiceListViewAdapter(Context context, ArrayList<ServiceListViewBean> list) {
    super(context, list, R.layout.item_service);
  }

  @Override
  void bindRow(View row, ServiceListViewBean bean) {
    setText(row, R.id.name, bean.getName());
    setText(row, R.id.price, bean.getPrice());
  }
}
