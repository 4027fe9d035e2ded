/*
 * Hosts two pages, HomeFragment and PersonFragment, in a NoScrollViewPager and switches between
 * them from two bottom tabs. Each tab click sets mCurrentIndex, moves the pager to that page and
 * swaps the text colours and icons of both tabs so only the chosen one is highlighted. The page
 * index of each fragment follows its position in mFragmentList. onResume and onPause report to the
 * Umeng MobclickAgent.
 */
package com.elnolin.app.gzt.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.fragment.HomeFragment;
import com.elnolin.app.gzt.fragment.PersonFragment;
import com.elnolin.app.gzt.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

  private TextView mTopBarTitle;

  private LinearLayout mBottomTabHomePage;
  private LinearLayout mBottomTabPersonPage;

  private TextView mHomeTextView;
  private TextView mPersonTextView;

  private ImageView mHomePageImg;
  private ImageView mPersonPageImg;

  /**
   * The pager is moved only by setCurrentItem from the tab clicks below.
   */
  private NoScrollViewPager mViewPager;
  private List<Fragment> mFragmentList = new ArrayList<>();
  private FragmentPagerAdapter mFragmentPageAdapter;


  /**
   * 0 selects the home page and 1 the person page, matching the order in which fragments are added
   * to mFragmentList.
   */
  private int mCurrentIndex;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    mTopBarTitle = (TextView) findViewById(R.id.top_bar_title);
    mBottomTabHomePage = (LinearLayout) findViewById(R.id.bottom_tab_home);
    mBottomTabPersonPage = (LinearLayout) findViewById(R.id.bottom_tab_person);
    mHomeTextView = (TextView) findViewById(R.id.home_tv);
    mPersonTextView = (TextView) findViewById(R.id.person_tv);
    mHomePageImg = (ImageView) findViewById(R.id.home_iv);
    mPersonPageImg = (ImageView) findViewById(R.id.person_iv);
    mViewPager = (NoScrollViewPager) findViewById(R.id.main_vp);


    mBottomTabHomePage.setOnClickListener(new View.OnClickListener() {
      // RequiresApi is only a lint annotation here; the colours are read through ContextCompat,
      // which also works below API level 23.
      @RequiresApi(api = Build.VERSION_CODES.M)
      @Override
      public void onClick(View view) {
        mCurrentIndex = 0;
        mViewPager.setCurrentItem(mCurrentIndex);

        // Both tabs are recoloured on every click, so their highlight stays in step with the page
        // shown.
        mHomeTextView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen));
        mHomePageImg.setImageResource(R.mipmap.home_selected);
        mPersonTextView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGray));
        mPersonPageImg.setImageResource(R.mipmap.person_noselect);
      }
    });


    mBottomTabPersonPage.setOnClickListener(new View.OnClickListener() {
      @RequiresApi(api = Build.VERSION_CODES.M)
      @Override
      public void onClick(View view) {
        mCurrentIndex = 1;
        mViewPager.setCurrentItem(mCurrentIndex);

        mPersonTextView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGreen));
        mPersonPageImg.setImageResource(R.mipmap.person_selected);
        mHomeTextView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorGray));
        mHomePageImg.setImageResource(R.mipmap.home_noselect);
      }
    });

    HomeFragment homeFragment = new HomeFragment();
    PersonFragment personFragment = new PersonFragment();

    // The order of these two adds fixes the page indexes 0 and 1 used by the tab click handlers.
    mFragmentList.add(homeFragment);
    mFragmentList.add(personFragment);

    mFragmentPageAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        // Returns the fragment instances created above, so each page keeps the same object held in
        // mFragmentList.
        return mFragmentList.get(position);
      }

      @Override
      public int getCount() {
        return mFragmentList.size();
      }
    };
    mViewPager.setAdapter(mFragmentPageAdapter);

  }

  @Override
  public void onResume() {
    super.onResume();
    // MobclickAgent.onResume and onPause are called as a pair, one in each lifecycle callback.
    MobclickAgent.onResume(this);
  }
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
