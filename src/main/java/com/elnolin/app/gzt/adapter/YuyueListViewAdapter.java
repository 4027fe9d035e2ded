/*
 * Fills an item_yuyue row with a slot's time, name and phone. A free slot's empty name and phone
 * show as blank text beside its time.
 */
package com.elnolin.app.gzt.adapter;

import android.content.Context;
import android.view.View;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.bean.YuyueListViewBean;

import java.util.ArrayList;

public class YuyueListViewAdapter extends ListRowAdapter<YuyueListViewBean> {

  public YuyueListViewAdapter(Context context, ArrayList<YuyueListViewBean> list) {
    super(context, list, R.layout.item_yuyue);
  }

  @Override
  void bindRow(View row, YuyueListViewBean bean) {
    setText(row, R.id.time, bean.getTime());
    setText(row, R.id.name, bean.getName());
    setText(row, R.id.phone, bean.getPhone());
  }
}
