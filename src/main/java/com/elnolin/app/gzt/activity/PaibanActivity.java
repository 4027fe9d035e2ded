/*
 * Wires three TextView tabs to swap a fresh fragment into the container. Index 0, 1 and 2 map to
 * PaibanFreeing, PaibanResting and PaibanServing. The selected tab is painted green and the rest
 * gray, and the screen opens on tab 0.
 */
package com.elnolin.app.gzt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.fragment.PaibanFreeing;
import com.elnolin.app.gzt.fragment.PaibanResting;
import com.elnolin.app.gzt.fragment.PaibanServing;

/**
 * The staff roster: three tabs, each showing the staff in one state. A tab tap loads its list
 * anew.
 */
public class PaibanActivity extends FragmentActivity {

  private TextView[] mTabs;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_paiban);
    findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    mTabs = new TextView[] {(TextView) findViewById(R.id.tab_freeing),
        (TextView) findViewById(R.id.tab_resting), (TextView) findViewById(R.id.tab_serving)};
    for (int i = 0; i < mTabs.length; i++) {
      // A per-iteration final copy, so each listener keeps its own index rather than the loop
      // variable.
      final int index = i;
      mTabs[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          showTab(index);
        }
      });
    }
    showTab(0);
  }

  private void showTab(int index) {
    // A new instance on every call, so tapping the tab already shown also rebuilds it and reloads
    // its list; any index other than 0 or 1 gives the serving page.
    Fragment page = index == 0 ? new PaibanFreeing() : index == 1 ? new PaibanResting() : new PaibanServing();
    // replace removes the previous page, so only one tab's fragment is attached at a time.
    getSupportFragmentManager().beginTransaction().replace(R.id.paiban_container, page).commit();
    for (int i = 0; i < mTabs.length; i++) {
      mTabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorGreen : R.color.colorGray));
    }
  }
}
