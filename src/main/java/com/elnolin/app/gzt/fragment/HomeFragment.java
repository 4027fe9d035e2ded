/*
 * Inflates the home layout and wires each of six entry views to start its activity with a plain
 * Intent carrying no extras. openOnClick ties one view id to one activity class, so another entry
 * needs only one more call with its id and class.
 */
package com.elnolin.app.gzt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.activity.BaobiaoActivity;
import com.elnolin.app.gzt.activity.GuadanActivity;
import com.elnolin.app.gzt.activity.PaibanActivity;
import com.elnolin.app.gzt.activity.TongxunluActivity;
import com.elnolin.app.gzt.activity.YejiActivity;
import com.elnolin.app.gzt.activity.YuyueActivity;

/**
 * The home page: one entry for each screen of the workbench.
 */
public class HomeFragment extends Fragment {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    openOnClick(view, R.id.guadan, GuadanActivity.class);
    openOnClick(view, R.id.paiban, PaibanActivity.class);
    openOnClick(view, R.id.yuyue, YuyueActivity.class);
    openOnClick(view, R.id.yeji, YejiActivity.class);
    openOnClick(view, R.id.baobiao, BaobiaoActivity.class);
    openOnClick(view, R.id.tongxunlu, TongxunluActivity.class);
    return view;
  }

  /**
   * screen is final so the anonymous listener can capture it; getActivity is read at click time.
   * An id absent from fragment_home makes setOnClickListener throw NullPointerException.
   */
  private void openOnClick(View view, int entryId, final Class<?> screen) {
    view.findViewById(entryId).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getActivity(), screen));
      }
    });
  }
}
