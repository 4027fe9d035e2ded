/*
 * Fills an item_tongxunlu row with a contact's name, position and phone. The bean itself is still
 * reachable through getItem for a tap handler.
 */
package com.elnolin.app.gzt.adapter;

import android.content.Context;
import android.view.View;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.bean.TongxunluListViewBean;

import java.util.ArrayList;

public class TongxunluListViewAdapter extends ListRowAdapter<TongxunluListViewBean> {

  public TongxunluListViewAdapter(Context context, ArrayList<TongxunluListViewBean> list) {
    super(context, list, R.layout.item_tongxunlu);
  }

  @Override
  void bindRow(View row, TongxunluListViewBean bean) {
    setText(row, R.id.name, bean.getName());
    setText(row, R.id.position, bean.getPosition());
    setText(row, R.id.phone, bean.getPhone());
  }
}
