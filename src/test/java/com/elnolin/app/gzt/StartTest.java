package com.elnolin.app.gzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnolin.app.gzt.activity.BaobiaoActivity;
import com.elnolin.app.gzt.activity.GuadanActivity;
import com.elnolin.app.gzt.activity.LoginActivity;
import com.elnolin.app.gzt.activity.MainActivity;
import com.elnolin.app.gzt.activity.PaibanActivity;
import com.elnolin.app.gzt.activity.TongxunluActivity;
import com.elnolin.app.gzt.activity.YejiActivity;
import com.elnolin.app.gzt.activity.YuyueActivity;
import com.elnolin.app.gzt.view.NoScrollViewPager;

import org.junit.Test;

/** The launcher, the main frame and the home page. */
public class StartTest extends ShopTestCase {

  @Test
  public void launcherRefusesAnEmptyFieldWithoutARequest() throws Exception {
    LoginActivity login = logIn("zhangli", "");
    assertEquals("请输入密码", toast());
    assertEquals(0, queued);
    assertFalse(login.isFinishing());
  }

  @Test
  public void bottomTabsSwitchPageColoursAndIcons() {
    MainActivity main = open(MainActivity.class);
    NoScrollViewPager pager = main.findViewById(R.id.main_vp);

    click(main, R.id.bottom_tab_person);
    assertEquals(1, pager.getCurrentItem());
    assertTab(main, R.id.person_tv, R.id.person_iv, R.color.colorGreen, R.mipmap.person_selected);
    assertTab(main, R.id.home_tv, R.id.home_iv, R.color.colorGray, R.mipmap.home_noselect);

    click(main, R.id.bottom_tab_home);
    assertEquals(0, pager.getCurrentItem());
    assertTab(main, R.id.home_tv, R.id.home_iv, R.color.colorGreen, R.mipmap.home_selected);
    assertTab(main, R.id.person_tv, R.id.person_iv, R.color.colorGray, R.mipmap.person_noselect);
  }

  private static void assertTab(MainActivity main, int textId, int imageId, int colour, int icon) {
    assertEquals(main.getColor(colour), ((TextView) main.findViewById(textId)).getCurrentTextColor());
    assertEquals(icon, shadowOf(((ImageView) main.findViewById(imageId)).getDrawable()).getCreatedFromResId());
  }

  @Test
  public void homeEntriesOpenTheirScreens() {
    MainActivity main = open(MainActivity.class);
    int[] entries = {R.id.guadan, R.id.paiban, R.id.yuyue, R.id.yeji, R.id.baobiao, R.id.tongxunlu};
    Class<?>[] screens = {GuadanActivity.class, PaibanActivity.class, YuyueActivity.class, YejiActivity.class,
        BaobiaoActivity.class, TongxunluActivity.class};
    for (int i = 0; i < entries.length; i++) {
      click(main, entries[i]);
      Intent started = shadowOf(main).getNextStartedActivity();
      assertEquals(screens[i].getName(), started.getComponent().getClassName());
    }
  }
}
