/*
 * Stand-in for the VerticalTabLayout library's tab base class: a tab that shows whether it is
 * selected.
 */
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class TabView extends FrameLayout {

  public TabView(Context context) {
    super(context);
  }

  public abstract void setChecked(boolean checked);
}
