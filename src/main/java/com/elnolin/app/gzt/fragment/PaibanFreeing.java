/*
 * Shows a list of staff entries fetched from the server, each labelled 自由中. When the view is
 * created, it reads the uid and sid stored in the "user" preferences and sends them as POST form
 * fields to paiban_ziyou_url through the shared Volley queue from HttpApplication. A progress bar
 * shows until either callback runs. A reply with status 0 refills mList with one
 * PaibanListViewBean per element of its info array and attaches a new adapter. The request is
 * tagged with the fragment, and onDestroyView cancels it by that tag.
 */
package com.elnolin.app.gzt.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.adapter.PaibanListViewAdapter;
import com.elnolin.app.gzt.application.HttpApplication;
import com.elnolin.app.gzt.bean.PaibanListViewBean;
import com.elnolin.app.gzt.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaibanFreeing extends Fragment {

    private String mUid;
    private String mSid;
    private ListView mListView;
    private LinearLayout mProgress;
    private ArrayList<PaibanListViewBean> mList = new ArrayList<>();
    private PaibanListViewAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paiban_waiting, container, false);
        mListView = (ListView) view.findViewById(R.id.paiban_waiting_lv);
        mProgress = (LinearLayout) view.findViewById(R.id.progress);
        // Both ids default to the empty string when nothing is stored, and the request is still
        // sent with those empty values.
        final SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        mUid = sp.getString("uid", "");
        mSid = sp.getString("sid", "");
        mProgress.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.paiban_ziyou_url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Any other status, for example 1, skips the rebuild, so the list view keeps
                    // its earlier content and only the progress bar is hidden below.
                    if (status == 0) {
                        JSONArray info = jsonObject.getJSONArray("info");
                        // mList is a field and outlives this callback, so clearing it first stops
                        // entries from an earlier response piling up.
                        mList.clear();
                        for (int i = 0; i < info.length(); i++) {
                            JSONObject object = info.getJSONObject(i);
                            PaibanListViewBean paiban = new PaibanListViewBean();
                            paiban.setHeadImgUrl(object.getString("picture"));
                            paiban.setName(object.getString("uname"));
                            // Only the exact text "0" maps to 男, while "1", an empty string or any
                            // other value maps to 女.
                            paiban.setSex(object.getString("sex").equals("0") ? "男" : "女");
                            paiban.setJobNumber(object.getString("uno"));
                            paiban.setPosition(object.getString("upname"));
                            paiban.setPhone(object.getString("uphone"));
                            paiban.setStatus("自由中");
                            mList.add(paiban);
                        }
                        // A new adapter is built on every successful reply instead of notifying an
                        // existing one.
                        mAdapter = new PaibanListViewAdapter(getContext(), mList);
                        mListView.setAdapter(mAdapter);
                    }
                } catch (JSONException e) {
                    Log.e("error", e.getMessage());
                }
                // This runs after both a parsed reply and a JSONException, such as a missing key
                // thrown by getString, so the progress bar is hidden either way.
                mProgress.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(getContext(), getString(R.string.network_error));
                mProgress.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", mUid);
                map.put("sid", mSid);
                return map;
            }
        };
        // The fragment itself is the tag, which cancelAll(this) in onDestroyView matches.
        request.setTag(this);
        HttpApplication.getHttpQueue().add(request);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled request gets neither callback, so none runs on a fragment without a view.
        HttpApplication.getHttpQueue().cancelAll(this);
    }
}
