/*
 * Binds all nine strings of an order-item bean into the item_yeji row. Amounts such as price and
 * total are shown exactly as stored, with no number formatting here.
 */
package com.elnolin.app.gzt.adapter;

import android.content.Context;
import android.view.View;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.bean.YejiListViewBean;

import java.util.ArrayList;

public class YejiListViewAdapter extends ListRowAdapter<YejiListViewBean> {

  public YejiListViewAdapter(Context context, ArrayList<YejiListViewBean> list) {
    super(context, list, R.layout.item_yeji);
  }

  @Override
  void bindRow(View row, YejiListViewBean bean) {
    setText(row, R.id.time, bean.getTime());
    setText(row, R.id.name, bean.getName());
    setText(row, R.id.chuangweihao, bean.getChuangweihao());
    setText(row, R.id.count, bean.getCount());
    setText(row, R.id.order_num, bean.getOrderNum());
    setText(row, R.id.pay_type, bean.getPayType());
    setText(row, R.id.price, bean.getPrice());
    setText(row, R.id.type, bean.getType());
    setText(row, R.id.total, bean.getTotal());
  }
}
