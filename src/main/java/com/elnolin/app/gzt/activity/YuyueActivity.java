/*
 * Shows one day's time slots for a selected date, starting at today, with previous and next
 * buttons that move the date by one day and reload. mDate holds the day as Unix seconds; the text
 * that ToolsUtil.stampToYMD makes from it is written to mDateTV, and getParams posts that text as
 * "time". For this reason each button updates mDateTV before it calls getYuyueList. On status 0
 * the "info" object maps time strings to either "" (an open slot) or an object with a name and
 * phone, and each key becomes one YuyueListViewBean. The adapter is created on the first
 * successful reply; later replies refill the same mList and only notify it.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.adapter.YuyueListViewAdapter;
import com.elnolin.app.gzt.application.HttpApplication;
import com.elnolin.app.gzt.bean.YuyueListViewBean;
import com.elnolin.app.gzt.util.ToastUtil;
import com.elnolin.app.gzt.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YuyueActivity extends Activity {

    private LinearLayout mBackBtn;
    private LinearLayout mQianBtn;
    private LinearLayout mHouBtn;
    private String mSid;
    private String mUid;
    /**
     * Seconds since the epoch, not milliseconds. The buttons move it by 86400 seconds, one day.
     */
    private long mDate;
    private TextView mDateTV;
    /**
     * The formatted text for the starting day. It is only used here to set the first label.
     */
    private String mToday;
    private YuyueListViewAdapter mAdapter;
    private ArrayList<YuyueListViewBean> mList = new ArrayList<YuyueListViewBean>();
    private ListView mListView;
    private LinearLayout mProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue);
        mListView=(ListView)findViewById(R.id.yuyue_lv);
        mBackBtn = (LinearLayout)findViewById(R.id.back);
        mQianBtn = (LinearLayout)findViewById(R.id.qian_btn);
        mHouBtn = (LinearLayout)findViewById(R.id.hou_btn);
        mDateTV = (TextView)findViewById(R.id.date);
        mProgress=(LinearLayout)findViewById(R.id.progress);

        SharedPreferences sharedPreferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        mUid = sharedPreferences.getString("uid","");
        mSid = sharedPreferences.getString("sid","");
        // currentTimeMillis is divided by 1000 so that mDate is in seconds, the same unit as the
        // 86400-second step.
        mDate = System.currentTimeMillis()/1000;
        // mDate is turned into a string because stampToYMD takes a String.
        mToday = ToolsUtil.stampToYMD(""+mDate);
        mDateTV.setText(mToday);

        // The first load runs after mDateTV is set, so the request carries today's date text.
        getYuyueList();

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mQianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 86400 seconds is one day. For example, 1,700,000,000 becomes 1,699,913,600, and
                // the label shows the previous day.
                mDate = mDate-24*60*60;
                mDateTV.setText(ToolsUtil.stampToYMD(""+mDate));

                // The label is changed before getYuyueList, so getParams, which reads mDateTV,
                // sends the new date.
                mProgress.setVisibility(View.VISIBLE);
                getYuyueList();
            }
        });

        mHouBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Adds one day (86400 seconds) and reloads in the same order as the previous
                // button.
                mDate = mDate+24*60*60;
                mDateTV.setText(ToolsUtil.stampToYMD(""+mDate));

                mProgress.setVisibility(View.VISIBLE);
                getYuyueList();
            }
        });



    }

    private void getYuyueList(){

        // Cleared before the request is queued, and again in the response, so that a reply to an
        // earlier press replaces rows instead of adding to them. The same mList instance is
        // refilled in the response and is the one given to the adapter.
        mList.clear();
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.yuyue_url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("response",response);

                        try {
                            // Each press queues a new request. Both replies can arrive, and each
                            // one clears and rebuilds mList.
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if(status==0){
                                JSONObject infoObj = jsonObject.getJSONObject("info");
                                mList.clear();
                                // The keys are copied out first, so rows follow the iteration
                                // order of infoObj.keys(). No sorting is done here.
                                ArrayList<String> timeList = new ArrayList<String>();
                                Iterator<String> iterator = infoObj.keys();
                                while(iterator.hasNext()){
                                    String key = iterator.next();
                                    timeList.add(key);
                                }
                                Iterator<String> timeIter = timeList.iterator();
                                while(timeIter.hasNext()){
                                    String timeStr = timeIter.next();
                                    // A value equal to "" gives a row with the slot time and a
                                    // blank name and phone. Any other value is read as an object,
                                    // and a non-object value throws into the catch.
                                    if(infoObj.get(timeStr).equals("")){
                                        YuyueListViewBean bean = new YuyueListViewBean();
                                        bean.setName("");
                                        bean.setPhone("");
                                        bean.setTime(timeStr);
                                        mList.add(bean);
                                    }else {
                                        JSONObject info_area = infoObj.getJSONObject(timeStr);
                                        YuyueListViewBean bean = new YuyueListViewBean();
                                        bean.setTime(timeStr);
                                        bean.setName(info_area.getString("name"));
                                        bean.setPhone(info_area.getString("phone"));
                                        mList.add(bean);
                                    }

                                }

                                // The adapter is created once and bound to mList. After that,
                                // refilling the same list and calling notifyDataSetChanged is
                                // enough to redraw it.
                                if(mAdapter==null){
                                    mAdapter = new YuyueListViewAdapter(YuyueActivity.this,mList);
                                    mListView.setAdapter(mAdapter);
                                }else{
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("error",e.getMessage());
                        }

                        // Runs after both a parse and a caught JSONException. On a network error
                        // the list stays cleared and a toast is shown instead.
                        mProgress.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(getApplicationContext(),getString(R.string.network_error));
                mProgress.setVisibility(View.GONE);

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", mUid);
                params.put("sid", mSid);
                // The displayed date text is read when Volley builds the body, so it matches
                // whatever the label showed at that moment.
                params.put("time",mDateTV.getText().toString());
                return params;
            }
        };
        HttpApplication.getHttpQueue().add(stringRequest);
    }
}
