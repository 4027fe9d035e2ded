/*
 * Lets the user build a list of selected services by category and then pass it on to the next
 * step. On start it reads any list already chosen from the Intent, shows its count and total, and
 * fetches a JSON object that maps category names to arrays of services; each category becomes a
 * vertical tab and the selected tab's services fill the ListView. Tapping a service opens
 * SelectServiceExtraActivity with its id; the reply arrives in onActivityResult, where the service
 * is copied into mSelectList with its paizhong and zengsong values and the count and total labels
 * are updated. Submit forwards the list to ChuangweiActivity, and a result code of 10 clears the
 * selection.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.adapter.ServiceListViewAdapter;
import com.elnolin.app.gzt.application.HttpApplication;
import com.elnolin.app.gzt.bean.SelectServiceBean;
import com.elnolin.app.gzt.bean.ServiceListViewBean;
import com.elnolin.app.gzt.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class GuadanActivity extends Activity  {

  /**
   * Services of the current tab only; cleared and refilled on every tab switch, and also searched
   * by id in onActivityResult.
   */
  private ArrayList<ServiceListViewBean> mList = new ArrayList<>();
  private LinearLayout mBackBtn;
  private LinearLayout mClearBtn;
  private LinearLayout mProgress;
  /**
   * The server's "info" object, from category name to an array of service objects; null until the
   * first response succeeds.
   */
  private JSONObject mJsonSortData;
  private VerticalTabLayout mVerticalTab;
  /**
   * One tab per category; each tab's tag holds its category name, used as the key into
   * mJsonSortData.
   */
  private QTabView[] mTabViews;
  private ServiceListViewAdapter mAdapter;
  private ListView mListView;
  private TextView mCountTV;
  private TextView mTotalMoneyTV;
  private LinearLayout mSubmitBtn;

  /**
   * The user's selection; it stays null until something is picked, the clear button is pressed or
   * a list arrives in the Intent.
   */
  private ArrayList<SelectServiceBean> mSelectList;

  private int mSortCount = 0;
  /**
   * Request and result codes share a value in each pair (6 and 10), and both must match before
   * onActivityResult acts.
   */
  private final int SELECT_SERVICE_EXTRA_REQUEST_CODE = 6;
  private final int SELECT_SERVICE_EXTRA_RESULT_OK = 6;
  private final int COMPLETE_GUADAN_REQUEST_CODE = 10;
  private final int COMPLETE_GUADAN_RESULT_OK = 10;

  /**
   * mCount and mTotalMoney are kept in step with mSelectList, though the count label is always set
   * from mSelectList.size().
   */
  private int mCount = 0;
  private double mTotalMoney = 0;

  String mChuangweihao = null;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guadan);
    mProgress = (LinearLayout) findViewById(R.id.progress);
    mBackBtn = (LinearLayout) findViewById(R.id.back);
    mClearBtn = (LinearLayout) findViewById(R.id.clear);
    mVerticalTab = (VerticalTabLayout) findViewById(R.id.vertical_tab);
    mListView = (ListView) findViewById(R.id.service_lv);
    mCountTV = (TextView) findViewById(R.id.count);
    mTotalMoneyTV = (TextView) findViewById(R.id.total_money);
    mSubmitBtn = (LinearLayout) findViewById(R.id.submit_btn);

    // 从上一个界面接收数据
    Intent intent = getIntent();
    mSelectList = (ArrayList<SelectServiceBean>)intent.getSerializableExtra("data");
    // chuangweihao is read only when a list was passed in; otherwise it stays null and is not
    // forwarded on submit.
    if (mSelectList != null) {
      mCount = mSelectList.size();
      mCountTV.setText(""+mSelectList.size());
      for (SelectServiceBean bean : mSelectList) {
        // Totals the incoming prices, for example "20" and "35" give 55.0, which is displayed as
        // "55.0".
        mTotalMoney += Double.valueOf(bean.getPrice());
      }
      mTotalMoneyTV.setText(mTotalMoney + "");
      mChuangweihao = intent.getStringExtra("chuangweihao");
    }

    mBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    // 清空选择的服务项列表
    mClearBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no list yet, this only creates an empty one and leaves the labels as they are.
        if (mSelectList == null) {
          mSelectList = new ArrayList<>();
        } else {
          //清空mSelectList
          mSelectList.clear();
          mCount = 0;
          mCountTV.setText(""+mSelectList.size());
          mTotalMoney = 0;
          mTotalMoneyTV.setText("0");
        }
      }
    });

    // 显示“正在加载数据”ProgressView
    mProgress.setVisibility(View.VISIBLE);

    StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.fuwuxiang_url), new Response.Listener<String>() {
      @Override
      public void onResponse(String s) {
        try {
          JSONObject obj = new JSONObject(s);
          int status = obj.getInt("status");
          // Only status 0 builds the tabs; any other status just hides the progress view.
          if (status == 0) {

            mJsonSortData = obj.getJSONObject("info");
            mSortCount = mJsonSortData.length();

            mTabViews = new QTabView[mSortCount];
            // Tabs are created in the order keys() returns them, and index fills mTabViews from 0
            // up to mSortCount - 1.
            Iterator<String> iterator = mJsonSortData.keys();
            int index = 0;
            while (iterator.hasNext()) {
              String sort_name = iterator.next();
              mTabViews[index] = new QTabView(
                      getApplicationContext());
              mTabViews[index].setTag(sort_name);
              mTabViews[index]
                      .setTitle(new QTabView.TabTitle.Builder(
                              getApplicationContext())
                              .setContent(sort_name)
                              .setTextColor(
                                      ContextCompat.getColor(
                                              GuadanActivity.this,
                                              R.color.colorGreen),
                                      ContextCompat.getColor(GuadanActivity.this,
                                              R.color.colorGray)).build());
              mVerticalTab.addTab(mTabViews[index]);
              ++index;
            }


            // The first tab gets the selected background here and its services are loaded
            // directly, so the list has content before any tab is tapped.
            mTabViews[0].setBackgroundResource(R.color.colorWhite);
            // 添加初始服务项数据显示到ListView中
            JSONArray service_data = mJsonSortData.getJSONArray((String)mTabViews[0].getTag());
            ServiceListViewBean bean = null;
            mList.clear();
            for (int i = 0; i < service_data.length(); ++i) {
              JSONObject item = service_data.getJSONObject(i);
              bean = new ServiceListViewBean();
              bean.setId(item.getString("seid"));
              bean.setName(item.getString("sename"));
              // The displayed and charged price is taken from "seprice2"; the same field fills the
              // rows in onTabSelected.
              bean.setPrice(item.getString("seprice2"));
              mList.add(bean);
            }
            // A new adapter is attached on every load instead of notifying the old one of changes.
            mAdapter = new ServiceListViewAdapter(GuadanActivity.this,mList);
            mListView.setAdapter(mAdapter);

          }
        } catch (JSONException e) {
          Log.e("error",e.getMessage());
        }

        mProgress.setVisibility(View.GONE);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        ToastUtil.showToast(getApplicationContext(),getString(R.string.network_error));
        mProgress.setVisibility(View.GONE);
      }
    });
    HttpApplication.getHttpQueue().add(request);

    // 左侧导航栏切换项
    mVerticalTab.setOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabView tab, int position) {
        // All tabs are reset to the background colour first, so only the tapped tab ends up white.
        for (QTabView view : mTabViews) {
          view.setBackgroundResource(R.color.colorBackground);
        }
        tab.setBackgroundResource(R.color.colorWhite);
        // The tag set when the tab was built is the category name, so it indexes straight into
        // mJsonSortData.
        String sort_name = (String)tab.getTag();
        try {
          JSONArray service_data = mJsonSortData.getJSONArray(sort_name);
          ServiceListViewBean bean = null;
          mList.clear();
          for (int i = 0; i < service_data.length(); ++i) {
            JSONObject item = service_data.getJSONObject(i);
            bean = new ServiceListViewBean();
            bean.setId(item.getString("seid"));
            bean.setName(item.getString("sename"));
            bean.setPrice(item.getString("seprice2"));
            mList.add(bean);
          }
          mAdapter = new ServiceListViewAdapter(GuadanActivity.this,mList);
          mListView.setAdapter(mAdapter);
          Log.e("xxx",service_data.toString());

        } catch (JSONException e) {
          Log.e("error",e.getMessage());
        }
      }

      @Override
      public void onTabReselected(TabView tab, int position) {

      }
    });


    // ListView点击事件处理，点击某个服务项添加到用户列表中
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

        // Only the id is sent; the chosen options come back through onActivityResult with request
        // code 6.
        ServiceListViewBean bean = mList.get(i);
        Intent intent = new Intent(GuadanActivity.this,SelectServiceExtraActivity.class);
        intent.putExtra("id",bean.getId());
        startActivityForResult(intent,SELECT_SERVICE_EXTRA_REQUEST_CODE);



      }
    });

    // 提交数据
    mSubmitBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Submitting needs at least one selected service; a null or empty list only shows a toast.
        if (mSelectList == null || mSelectList.isEmpty()) {
          ToastUtil.showToast(getApplicationContext(),"请选择至少一项服务");
        } else {
          Intent intent = new Intent(GuadanActivity.this,ChuangweiActivity.class);
          if (mChuangweihao != null) {
            intent.putExtra("chuangweihao",mChuangweihao);
          }
          // Passed as a Serializable extra, which is why the list is declared as ArrayList.
          intent.putExtra("data",mSelectList);
          startActivityForResult(intent,COMPLETE_GUADAN_REQUEST_CODE);
        }
      }
    });

  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == SELECT_SERVICE_EXTRA_REQUEST_CODE && resultCode == SELECT_SERVICE_EXTRA_RESULT_OK) {

      // The id is looked up in mList, the current tab's services; if it is not there, the result
      // is dropped without a message.
      String id = data.getStringExtra("id");

      ServiceListViewBean bean = null;
      for (ServiceListViewBean m : mList) {
        if (m.getId().equals(id)) {
          bean = m;
          break;
        }
      }
      if (bean == null) return;

      SelectServiceBean selected = new SelectServiceBean();
      String paizhongType = data.getStringExtra("paizhong");
      String zengsongType = data.getStringExtra("zengsong");

      selected.setId(bean.getId());
      selected.setName(bean.getName());
      selected.setPrice(bean.getPrice());
      // Both extras must be decimal integer strings; a null or non-numeric value makes
      // Integer.valueOf throw NumberFormatException.
      selected.setPaizhong(Integer.valueOf(paizhongType));
      selected.setZengsong(Integer.valueOf(zengsongType));

      if (mSelectList == null) {
        mSelectList = new ArrayList<>();
      }
      // Appended without a duplicate check, so picking the same service twice adds two entries.
      mSelectList.add(selected);
      // 改变数量
      mCount++;
      // 改变价格
      mTotalMoney += Double.valueOf(selected.getPrice());
      mCountTV.setText(""+mSelectList.size());
      mTotalMoneyTV.setText(mTotalMoney + "");
    }


    if (requestCode == COMPLETE_GUADAN_REQUEST_CODE && resultCode == COMPLETE_GUADAN_RESULT_OK) {

      // mSelectList is not null here, because submit only starts this request when the list holds
      // at least one entry.
      mSelectList.clear();
      mCount = 0;
      mCountTV.setText(""+mSelectList.size());
      mTotalMoney = 0;
      mTotalMoneyTV.setText("0");

    }
  }

}
