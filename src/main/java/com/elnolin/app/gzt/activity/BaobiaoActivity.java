/*
 * Shows per-date cash totals fetched from a server for either a month (type "2") or a start/end
 * date range (type "3"), with the mode chosen through a spinner. The spinner listener and the date
 * pickers update the shared fields selOpType, defSelTime and secSelTime, then call
 * invokeSendHttpRequest. Volley reads those fields when it builds the POST body. Each successful
 * response refills mList, the same list instance the adapter received in invokeInitUI, and
 * notifyDataSetChanged redraws it. invokeInitUI must run before any listener fires, because it
 * sets defSelTime and creates the list and adapter.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.adapter.BaobiaoListViewAdapter;
import com.elnolin.app.gzt.application.HttpApplication;
import com.elnolin.app.gzt.bean.BaobiaoListViewBean;
import com.elnolin.app.gzt.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaobiaoActivity extends Activity {
	
	private LinearLayout mBackBtn;
	private TextView mStartBtn;
	private TextView mEndBtn;
	private View mViewDivider;
	private ListView mListView;
	private LinearLayout mProgress;
	
	private ArrayList<BaobiaoListViewBean> mList;
	private BaobiaoListViewAdapter mAdapter;
	
	private Spinner mBaobiaoType;
	
	/**
	 * Value sent as "type": the spinner sets "2" for position 0 and "3" for position 1, and
	 * getParams and onDateSet branch on it.
	 */
	private String selOpType = "2";	// 选择操作的方式，默认为月报
	
	/**
	 * Start date as "yyyy-MM-dd"; in month mode only its first seven characters ("yyyy-MM") are
	 * shown and sent.
	 */
	private String defSelTime;		// 默认选择时间
	
	// 默认当前时间
	private int curSelYear;
	private int curSelMonth;
	private int curSelDay;
	
	/**
	 * End date, sent as "jtime" only when selOpType is not "2"; it starts equal to defSelTime.
	 */
	private String secSelTime;		// 第二次选择时间
	
	/**
	 * Passed to invokeSelectTime so onDateSet knows whether the picked date replaces defSelTime or
	 * secSelTime.
	 */
	private static final int SEL_POSITION_FIRST = 0x1;	// 第一个位置
	private static final int SEL_POSITION_SECOND = 0x2;	// 第二个位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baobiao);
		
		invokeInitUI();
	}
	
	/*
	 * 初始化组件
	 */
	private void invokeInitUI(){
		mBackBtn = (LinearLayout) findViewById(R.id.back);
		mStartBtn = (TextView) findViewById(R.id.start_btn);
		mViewDivider = findViewById(R.id.view_divider);
		mEndBtn = (TextView) findViewById(R.id.end_btn);
		mBaobiaoType = (Spinner) findViewById(R.id.baobiao_type);
		mProgress  = (LinearLayout) findViewById(R.id.progress);
		mListView = (ListView) findViewById(R.id.baobiao_lv);
		
		mBackBtn.setOnClickListener(onClickListener);
		mStartBtn.setOnClickListener(onClickListener);
		mEndBtn.setOnClickListener(onClickListener);
		mBaobiaoType.setOnItemSelectedListener(onItemSelectedListener);
		
		// getCurrentTime also fills curSelYear, curSelMonth and curSelDay, so it must run before
		// any date picker opens.
		defSelTime = getCurrentTime();
		secSelTime = defSelTime;
		mStartBtn.setText(defSelTime);
		mEndBtn.setText(defSelTime);
		
		// The adapter holds this instance, so responses clear and refill it instead of assigning a
		// new list.
		mList = new ArrayList<BaobiaoListViewBean>();
		mAdapter = new BaobiaoListViewAdapter(this, mList);
		mListView.setAdapter(mAdapter);
	}
	
	/*
	 * 点击监听器 
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {			
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.start_btn:
				invokeSelectTime(SEL_POSITION_FIRST);
				break;
			case R.id.end_btn:
				invokeSelectTime(SEL_POSITION_SECOND);
				break;
			}
		}
	};
	
	
	/*
	 * item 选择改变监听
	 */
	private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Android calls this once for the spinner's initial selection, which triggers the
			// first request; positions other than 0 and 1 do nothing.
			switch (position) {
			case 0:	// 月报
				selOpType = "2";
				// Month mode shows only "yyyy-MM" and hides the end button and divider, since
				// getParams then sends no end date.
				mStartBtn.setText(defSelTime.substring(0, 7));
				mViewDivider.setVisibility(View.GONE);
				mEndBtn.setVisibility(View.GONE);
				invokeSendHttpRequest();
				break;
				
			case 1:	// 日报
				selOpType = "3";
				mStartBtn.setText(defSelTime);
				mViewDivider.setVisibility(View.VISIBLE);
				mEndBtn.setVisibility(View.VISIBLE);
				invokeSendHttpRequest();
				break;
				
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	/*
	 * 延迟一秒后请求报表数据
	 */
	private void invokeSendHttpRequest(){
		
		// The progress view stays visible until one of the two Volley callbacks hides it.
		mProgress.setVisibility(View.VISIBLE);			
		// uid and sid are read once here and captured; selOpType and the dates are read later
		// inside getParams, so changes made during the one-second delay are still sent.
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		final String mUid = sp.getString("uid", "");	// 用户id
		final String mSid = sp.getString("sid", "");
		
		// Created on the UI thread, so the Runnable runs there after 1000 ms and only then queues
		// the request.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				final StringRequest request = new StringRequest(Method.POST, getString(R.string.baobiao_url), new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Clearing before parsing means a non-zero status leaves the list empty
						// instead of showing the previous rows.
						if (mList != null && mList.size() > 0) {
							mList.clear();
						}
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Status 0 carries an "info" array of rows; any other value shows the
							// server's "data" string as a toast.
							int statusCode = jsonObject.getInt("status");
							
							if (statusCode == 0) {	// 获取正常信息，如果不为0，则代表获取失败
								JSONArray jsonArray = jsonObject.getJSONArray("info");
								for (int i = 0; i < jsonArray.length(); i++) {
									BaobiaoListViewBean blvb = new BaobiaoListViewBean();
									
									JSONObject json = jsonArray.getJSONObject(i);
									
									// "time" is a seconds timestamp held as a string; times 1000
									// gives milliseconds, e.g. "3600" becomes 3 600 000, then it
									// is formatted as a GMT+8 date.
									String time = json.getString("time");
									Calendar cal = Calendar.getInstance();
									cal.setTimeInMillis(Long.valueOf(time) * 1000l);
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
									blvb.setTime(sdf.format(cal.getTime()));
									// The amounts are kept as the server's strings, without
									// parsing.
									blvb.setChufang(json.getString("cfcash"));			// 厨房
									blvb.setChongzhi(json.getString("czcash"));			// 充值
									blvb.setShangpin(json.getString("spcash"));			// 商品
									blvb.setFuwu(json.getString("fwcash"));				// 服务
									
									mList.add(blvb);
								}
							} else {
								String data = jsonObject.getString("data");
								ToastUtil.showToast(getApplicationContext(), data);
							}
						} catch (JSONException e) {
							// Rows added before a malformed entry stay in the list; the refresh
							// and progress hiding below still run.
							e.printStackTrace();
						}
						
						mAdapter.notifyDataSetChanged();
					
						mProgress.setVisibility(View.GONE);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the list is neither cleared nor refreshed, so earlier
						// rows stay on screen.
						ToastUtil.showToast(getApplicationContext(), getString(R.string.network_error));
						mProgress.setVisibility(View.GONE);
					}
				}) {
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("uid", mUid);
						params.put("sid", mSid);
						params.put("type", selOpType);
						if ("2".equals(selOpType)) {	// 月报
							params.put("qtime", defSelTime.substring(0, 7));
						} else if ("3".equals(selOpType)) {// 日报
							params.put("qtime", defSelTime);
							params.put("jtime", secSelTime);
						} else { // 其他类型，按起止日期请求
							params.put("qtime",defSelTime );
							params.put("jtime", secSelTime);
						}
						return params;
					}
				};
				
				HttpApplication.getHttpQueue().add(request);
			}
		}, 1000);
	}

	/*
	 * 选择时间
	 */
	private void invokeSelectTime(final int position){
		
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				// c.set keeps the current time-of-day fields, which the date-only pattern drops;
				// the formatter uses the device's default time zone.
				Calendar c = Calendar.getInstance();
				c.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String selTime = format.format(c.getTime());
        // The first position updates the start date, showing only "yyyy-MM" in month mode; the
        // second position updates the end date.
        switch (position) {
        case SEL_POSITION_FIRST:
          defSelTime = selTime;
          mStartBtn.setText("2".equals(selOpType) ? selTime.substring(0, 7) : selTime);
          break;

        case SEL_POSITION_SECOND:
          secSelTime = selTime;
          mEndBtn.setText(selTime);
          break;
        }
        // Every confirmed pick refetches, even if the date is unchanged.
        invokeSendHttpRequest();
			}
		}
		, curSelYear, curSelMonth, curSelDay);
		
		// The dialog always opens on the date captured in invokeInitUI, not on the last picked
		// date.
		datePickerDialog.show();
	}
	
	/*
	 * 获取当前时间
	 */
	private String getCurrentTime(){
		// Besides returning today as "yyyy-MM-dd", this stores the year, zero-based month and day
		// for the date picker.
		Calendar calendar = Calendar.getInstance();
		
		curSelYear = calendar.get(Calendar.YEAR);
		curSelMonth = calendar.get(Calendar.MONTH);
		curSelDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(calendar.getTime());
	}
}
