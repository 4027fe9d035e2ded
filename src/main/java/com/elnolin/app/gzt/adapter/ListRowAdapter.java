/*
 * Serves as the base of the list adapters. A subclass gives a row layout and bindRow, and this
 * class does counting, item lookup and row inflation, reusing the ListView's recycled view.
 */
package com.elnolin.app.gzt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each bean of a list in one row of the given layout. The list is held, not copied, so a
 * caller that changes it calls notifyDataSetChanged.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {

  private final Context mContext;
  private final ArrayList<T> mList;
  private final int mRowLayout;

  ListRowAdapter(Context context, ArrayList<T> list, int rowLayout) {
    mContext = context;
    mList = list;
    mRowLayout = rowLayout;
  }

  /** Fills the row's views from the bean. */
  abstract void bindRow(View row, T bean);

  /**
   * The id must name a TextView in the row; a missing id fails with NullPointerException and
   * another view type fails with ClassCastException.
   */
  static void setText(View row, int id, String text) {
    ((TextView) row.findViewById(id)).setText(text);
  }

  @Override
  public int getCount() {
    return mList.size();
  }

  @Override
  public T getItem(int position) {
    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id; hasStableIds stays at BaseAdapter's default of false.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = convertView;
    // Inflates only when no recycled row is offered; attachToRoot false keeps the layout params
    // from parent without adding the row to it.
    if (row == null) {
      row = LayoutInflater.from(mContext).inflate(mRowLayout, parent, false);
    }
    bindRow(row, mList.get(position));
    return row;
  }
}
