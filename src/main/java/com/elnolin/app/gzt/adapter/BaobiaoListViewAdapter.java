/*
 * Binds a BaobiaoListViewBean's time and its four amounts, chufang, chongzhi, shangpin and fuwu,
 * into the item_baobiao row, one TextView each.
 */
package com.elnolin.app.gzt.adapter;

import android.content.Context;
import android.view.View;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.bean.BaobiaoListViewBean;

import java.util.ArrayList;

public class BaobiaoListViewAdapter extends ListRowAdapter<BaobiaoListViewBean> {

  public BaobiaoListViewAdapter(Context context, ArrayList<BaobiaoListViewBean> list) {
    super(context, list, R.layout.item_baobiao);
  }

  @Override
  void bindRow(View row, BaobiaoListViewBean bean) {
    setText(row, R.id.time, bean.getTime());
    setText(row, R.id.chufang, bean.getChufang());
    setText(row, R.id.chongzhi, bean.getChongzhi());
    setText(row, R.id.shangpin, bean.getShangpin());
    setText(row, R.id.fuwu, bean.getFuwu());
  }
}
