/*
 * Shows the services picked on the previous screen, lets the user delete entries (always keeping
 * at least one) and then posts the whole order to the server. The selected list comes in through
 * the "data" Intent extra and is handed to the adapter as the same instance, so removals are shown
 * by calling notifyDataSetChanged. On submit the list, its summed price, the "chuangweihao" extra
 * and the uid and sid from the "user" preferences are built into one JSON object, Base64-encoded
 * and sent as a single form field. On a status 0 reply the screen returns result code 10 to its
 * caller and closes.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.adapter.ConfirmGuadanListViewAdapter;
import com.elnolin.app.gzt.application.HttpApplication;
import com.elnolin.app.gzt.bean.SelectServiceBean;
import com.elnolin.app.gzt.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmGuadanActivity extends Activity {

  private ListView mListView;
  private LinearLayout mBackBtn;
  private LinearLayout mGuadanBtn;
  /**
   * Replaced in onCreate by the list from the Intent; the adapter reads this same list, so any
   * removal here changes what the ListView shows.
   */
  private ArrayList<SelectServiceBean> mList = new ArrayList<>();
  private ConfirmGuadanListViewAdapter mAdapter;
  private TextView mChuangweihaoTV;
  private String mChuangweihao;
  private String mSid;
  private String mUid;

  /**
   * Result code returned to the caller after a successful post; GuadanActivity checks for the same
   * value, 10.
   */
  private final int COMPLETE_GUADAN_RESULT_OK = 10;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_confirm_guadan);
    mListView = (ListView) findViewById(R.id.confirm_guadan_lv);
    mBackBtn = (LinearLayout) findViewById(R.id.back);
    mChuangweihaoTV = (TextView) findViewById(R.id.chuangweihao);
    mGuadanBtn = (LinearLayout) findViewById(R.id.submit_btn);

    // uid and sid fall back to an empty string when absent and are copied into every submitted
    // payload.
    SharedPreferences preferences = getSharedPreferences("user",Activity.MODE_PRIVATE);
    mUid = preferences.getString("uid","");
    mSid = preferences.getString("sid","");

    mBackBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    Intent intent = getIntent();
    // Unchecked cast of the Serializable extra; getSerializableExtra returns null if "data" was
    // not put into the Intent.
    mList = (ArrayList<SelectServiceBean>) intent.getSerializableExtra("data");
    mAdapter = new ConfirmGuadanListViewAdapter(getApplicationContext(),mList);
    mListView.setAdapter(mAdapter);
    mChuangweihao = intent.getStringExtra("chuangweihao");
    mChuangweihaoTV.setText(mChuangweihao);

    // 点击删除选择的服务项
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmGuadanActivity.this);
        builder.setMessage("确认删除该项吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // A list of one is never emptied; the toast is shown instead and nothing is removed.
            if (mList.size() > 1) {
              // Removes the last entry whose id matches the tapped row, not necessarily row i
              // itself: for ids [A, B, A], tapping index 0 removes index 2. Entries sharing an id
              // may still differ in paizhong or zengsong.
              String id = mList.get(i).getId();
              for(int x = mList.size() - 1;x >= 0; x--) {
                if (mList.get(x).getId().equals(id)) {
                  mList.remove(x);
                  break;
                }
              }
              mAdapter.notifyDataSetChanged();
            } else {
              ToastUtil.showToast(getApplicationContext(),"至少要保留一项");
            }
          }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        builder.create().show();
      }
    });

    mGuadanBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Prices are strings summed with Double.valueOf, so "30" and "45.5" give 75.5; a
        // non-numeric price throws NumberFormatException, which the JSONException catch below does
        // not handle.
        double total_money = 0;

        JSONObject data = new JSONObject();
        JSONArray items = new JSONArray();
        try {
          for (SelectServiceBean bean : mList) {
            total_money += Double.valueOf(bean.getPrice());
            JSONObject item = new JSONObject();
            item.put("ltype",bean.getPaizhong());
            item.put("presented",bean.getZengsong());
            item.put("price",bean.getPrice());
            item.put("seid",bean.getId());
            items.put(item);
          }

          data.put("cash",total_money);
          data.put("no",mChuangweihao);
          data.put("sid",mSid);
          data.put("uid",mUid);
          // The array of items is stored under the key "date", the same name used for the form
          // field below.
          data.put("date",items);

        } catch (JSONException e) {
          Log.e("error",e.getMessage());
        }

        // NO_WRAP keeps the Base64 text on one line, so the form value holds no line breaks.
        final String encodedData = Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP);

        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.guadan_wancheng_url), new Response.Listener<String>() {
          @Override
          public void onResponse(String s) {
            Log.e("response",s);
            try {
              JSONObject obj = new JSONObject(s);
              int status = obj.getInt("status");
              // Any status other than 0 leaves the screen open and shows no message.
              if (status == 0) {
                ToastUtil.showToast(getApplicationContext(),"挂单成功");
                // setResult must come before finish so the calling activity receives code 10 in
                // onActivityResult.
                setResult(COMPLETE_GUADAN_RESULT_OK);
                finish();
              }

            } catch (JSONException e) {
              Log.e("error",e.getMessage());
            }
          }
        }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
          ToastUtil.showToast(getApplicationContext(),getString(R.string.network_error));
          }
        }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
          Map<String,String> params = new HashMap<>();
          params.put("date",encodedData);
          return params;
          }
        };
        // Sent through the shared Volley queue; Volley runs both listeners on the main thread, so
        // they can change views and finish the activity.
        HttpApplication.getHttpQueue().add(request);
      }
    });
  }

}
