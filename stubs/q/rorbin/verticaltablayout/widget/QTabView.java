/*
 * Stand-in for the VerticalTabLayout library's text tab: a title whose colour tells a selected tab
 * from the others.
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class QTabView extends TabView {

  private final TextView mTitleView;
  private TabTitle mTitle;
  private boolean mChecked;

  public QTabView(Context context) {
    super(context);
    mTitleView = new TextView(context);
    mTitleView.setGravity(Gravity.CENTER);
    int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
    mTitleView.setPadding(padding, padding, padding, padding);
    addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
  }

  public QTabView setTitle(TabTitle title) {
    mTitle = title;
    mTitleView.setText(title.mContent);
    setChecked(mChecked);
    return this;
  }

  @Override
  public void setChecked(boolean checked) {
    mChecked = checked;
    if (mTitle != null) {
      mTitleView.setTextColor(checked ? mTitle.mColorSelected : mTitle.mColorNormal);
    }
  }

  public static class TabTitle {
    private final String mContent;
    private final int mColorSelected;
    private final int mColorNormal;

    private TabTitle(Builder builder) {
      mContent = builder.mContent;
      mColorSelected = builder.mColorSelected;
      mColorNormal = builder.mColorNormal;
    }

    public static class Builder {
      private String mContent = "";
      private int mColorSelected;
      private int mColorNormal;

      public Builder(Context context) {
      }

      public Builder setContent(String content) {
        mContent = content;
        return this;
      }

      public Builder setTextColor(int colorSelected, int colorNormal) {
        mColorSelected = colorSelected;
        mColorNormal = colorNormal;
        return this;
      }

      public TabTitle build() {
        return new TabTitle(this);
      }
    }
  }
}
