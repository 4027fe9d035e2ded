/*
 * Loads a contact list from the server once in onCreate and shows it in a ListView; tapping a row
 * opens the dialer with that row's phone number. uid and sid are read from the "user"
 * SharedPreferences, with "" if absent, and posted as form parameters through the shared Volley
 * queue. A status of 0 in the reply leads to each "info" element being mapped to a
 * TongxunluListViewBean and appended to mList, after which the adapter is created over that list.
 * The progress view is hidden after a successful reply, after a parse failure and after a network
 * error.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.adapter.TongxunluListViewAdapter;
import com.elnolin.app.gzt.application.HttpApplication;
import com.elnolin.app.gzt.bean.TongxunluListViewBean;
import com.elnolin.app.gzt.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TongxunluActivity extends Activity {

    private LinearLayout mBackBtn;
    private ListView mListView;
    private TongxunluListViewAdapter mAdapter;
    /**
     * Shared by the adapter and the item click listener: list position i is read straight from
     * this list. It is only appended to, and only once, because the request runs once per
     * onCreate.
     */
    private ArrayList<TongxunluListViewBean> mList = new ArrayList<TongxunluListViewBean>();
    private String mUid, mSid;
    private LinearLayout mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongxunlu);

        mProgress=(LinearLayout)findViewById(R.id.progress);
        mBackBtn = (LinearLayout) findViewById(R.id.back);
        mListView = (ListView) findViewById(R.id.tongxunlu_lv);
        // uid and sid are read once here. getParams later sends these stored values, not fresh
        // reads of the preferences.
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

        mProgress.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.tongxunlu_url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // The whole reply body is logged at error level on every response.
                        Log.e("response",response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            // Any status other than 0 adds no rows and sets no adapter. The
                            // progress view is still hidden below, so the screen stays empty
                            // without a message.
                            if(status==0){
                                JSONArray infoArray = jsonObject.getJSONArray("info");
                                for(int i = 0;i<infoArray.length();i++){
                                    TongxunluListViewBean bean = new TongxunluListViewBean();
                                    // getJSONObject and getString throw JSONException when a key
                                    // is missing. That jumps to the catch, and no adapter is set
                                    // for this reply.
                                    JSONObject infoObj = infoArray.getJSONObject(i);
                                    bean.setHeadImgUrl(infoObj.getString("picture"));
                                    bean.setName(infoObj.getString("uname"));
                                    bean.setPosition(infoObj.getString("upname"));
                                    bean.setPhone(infoObj.getString("uphone"));
                                    mList.add(bean);
                                }
                                mAdapter = new TongxunluListViewAdapter(getApplicationContext(),mList);
                                mListView.setAdapter(mAdapter);
                            }
                        } catch (JSONException e) {
                            Log.e("error",e.getMessage());
                        }

                        // Reached both after a successful parse and after a caught JSONException,
                        // so the spinner is always hidden once a reply arrives.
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
                return params;
            }

        };
        HttpApplication.getHttpQueue().add(stringRequest);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The position i indexes mList directly. ACTION_DIAL opens the dialer with "tel:"
                // plus the number filled in, without placing the call.
                TongxunluListViewBean bean = mList.get(i);
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+bean.getPhone()));
                startActivity(intent);
            }
        });
    }
}
