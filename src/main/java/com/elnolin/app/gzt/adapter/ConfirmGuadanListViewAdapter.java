/*
 * Shows each SelectServiceBean's name and price in an item_confirm_guadan row; the id and the two
 * int options are carried but not displayed.
 */
package com.elnolin.app.gzt.adapter;

import android.content.Context;
import android.view.View;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.bean.SelectServiceBean;

import java.util.ArrayList;

public class ConfirmGuadanListViewAdapter extends ListRowAdapter<SelectServiceBean> {

  public ConfirmGuadanListViewAdapter(Context context, ArrayList<SelectServiceBean> list) {
    super(context, list, R.layout.item_confirm_guadan);
  }

  @Override
  void bindRow(View row, SelectServiceBean bean) {
    setText(row, R.id.name, bean.getName());
    setText(row, R.id.price, bean.getPrice());
  }
}
