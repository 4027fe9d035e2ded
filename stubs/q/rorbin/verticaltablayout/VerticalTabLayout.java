/*
 * Stand-in for the VerticalTabLayout library, which no registry serves: a vertical, scrolling
 * column of tabs with only the members the app calls. A tap selects a tab and calls the listener;
 * the first tab added shows as selected without a callback.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

  public interface OnTabSelectedListener {
    void onTabSelected(TabView tab, int position);

    void onTabReselected(TabView tab, int position);
  }

  private final LinearLayout mTabStrip;
  private TabView mSelected;
  private OnTabSelectedListener mListener;

  public VerticalTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mTabStrip = new LinearLayout(context);
    mTabStrip.setOrientation(LinearLayout.VERTICAL);
    addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public void addTab(final TabView tab) {
    mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    tab.setChecked(mSelected == null);
    if (mSelected == null) {
      mSelected = tab;
    }
    tab.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        int position = mTabStrip.indexOfChild(tab);
        if (tab == mSelected) {
          if (mListener != null) mListener.onTabReselected(tab, position);
          return;
        }
        mSelected.setChecked(false);
        tab.setChecked(true);
        mSelected = tab;
        if (mListener != null) mListener.onTabSelected(tab, position);
      }
    });
  }

  public void setOnTabSelectedListener(OnTabSelectedListener listener) {
    mListener = listener;
  }
}
