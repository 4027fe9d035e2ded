package com.elnolin.app.gzt.adapter;

import android.content.Context;
import android.view.View;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.bean.PaibanListViewBean;

import java.util.ArrayList;

/**
 * Binds six of a staff bean's strings into the item_paiban row: name, sex, job number, position,
 * phone and status. The head-image URL has no place in this row.
 */
public class PaibanListViewAdapter extends ListRowAdapter<PaibanListViewBean> {

  public PaibanListViewAdapter(Context context, ArrayList<PaibanListViewBean> list) {
    super(context, list, R.layout.item_paiban);
  }

  @Override
  void bindRow(View row, PaibanListViewBean bean) {
    setText(row, R.id.name, bean.getName());
    setText(row, R.id.sex, bean.getSex());
    setText(row, R.id.job_number, bean.getJobNumber());
    setText(row, R.id.position, bean.getPosition());
    setText(row, R.id.phone, bean.getPhone());
    setText(row, R.id.status, bean.getStatus());
  }
}
