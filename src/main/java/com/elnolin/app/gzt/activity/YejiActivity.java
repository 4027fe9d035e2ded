/*
 * Fetches a list of records for the stored uid and sid once in onCreate and shows them in a
 * ListView through YejiListViewAdapter. The flow matches the other list screens: the progress view
 * is shown, a Volley POST is queued, and on status 0 each "info" element becomes a
 * YejiListViewBean appended to mList before the adapter is created. Several fields are converted
 * on the way in: the time passes through ToolsUtil.stampToDate, and two flag fields are turned
 * into fixed display labels. Any other status, a parse failure or a network error leaves the list
 * empty.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.adapter.YejiListViewAdapter;
import com.elnolin.app.gzt.application.HttpApplication;
import com.elnolin.app.gzt.bean.YejiListViewBean;
import com.elnolin.app.gzt.util.ToastUtil;
import com.elnolin.app.gzt.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YejiActivity extends Activity {

    private LinearLayout mBackBtn;
    private ListView mListView;
    private YejiListViewAdapter mAdapter;
    /**
     * Filled only inside onResponse and then handed to the adapter. Nothing else in this screen
     * reads or changes it.
     */
    private ArrayList<YejiListViewBean> mList = new ArrayList<>();
    private String mUid;
    private String mSid;
    private LinearLayout mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeji);
        mBackBtn = (LinearLayout)findViewById(R.id.back);
        mProgress = (LinearLayout)findViewById(R.id.progress);
        mListView = (ListView)findViewById(R.id.yeji_lv);
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                Context.MODE_PRIVATE);
        mUid = sharedPreferences.getString("uid","");
        mSid = sharedPreferences.getString("sid","");

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Shown before the request is queued. Each of the three outcomes below hides it again.
        mProgress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.yeji_url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.e("ssss",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            // A non-zero status is ignored silently: no rows are added and no
                            // toast is shown.
                            if(status==0){
                                JSONArray infoArray = jsonObject.getJSONArray("info");
                                for(int i=0;i<infoArray.length();i++){
                                    YejiListViewBean bean = new YejiListViewBean();
                                    JSONObject infoObj = infoArray.getJSONObject(i);
                                    // The raw "time" string goes to ToolsUtil.stampToDate, and the
                                    // bean stores the returned string.
                                    bean.setTime(ToolsUtil.stampToDate(infoObj.getString("time")));
                                    bean.setName(infoObj.getString("name"));
                                    bean.setChuangweihao(infoObj.getString("no"));
                                    bean.setCount(infoObj.getString("num"));
                                    bean.setOrderNum(infoObj.getString("serviceno"));
                                    // Only the exact string "0" gives "非会员"; every other value,
                                    // for example "1", gives "会员". A missing "is_vip" key throws
                                    // and ends the loop in the catch.
                                    bean.setPayType(infoObj.getString("is_vip").equals("0")?"非会员":"会员");
                                    bean.setPrice(infoObj.getString("priceone"));
                                    // Only the exact string "1" gives "商品"; any other type value
                                    // gives "服务".
                                    bean.setType(infoObj.getString("type").equals("1")?"商品":"服务");
                                    // The per-item price and the total are stored as the server
                                    // sent them, with no arithmetic done here.
                                    bean.setTotal(infoObj.getString("pricetotal"));
                                    mList.add(bean);
                                }

                                // The adapter is created only after every element has parsed. A
                                // JSONException part-way through leaves rows in mList but no
                                // adapter set.
                                mAdapter = new YejiListViewAdapter(YejiActivity.this,mList);
                                mListView.setAdapter(mAdapter);
                            }
                        } catch (JSONException e) {
                            Log.e("error",e.getMessage());
                        }

                        // Runs after both a successful parse and a caught JSONException.
                        mProgress.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(getApplicationContext(),getString(R.string.network_error));
                mProgress.setVisibility(View.GONE);

            }
        }) {

            // Volley calls this when building the POST body and sends the uid and sid read in
            // onCreate.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", mUid);
                params.put("sid", mSid);
                return params;
            }

        };
        HttpApplication.getHttpQueue().add(stringRequest);

    }




}
