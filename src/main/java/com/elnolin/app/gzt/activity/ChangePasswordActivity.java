/*
 * Collects the old password and a new one typed twice, checks them locally, and POSTs the uid and
 * all three values as form fields. Status 0 from the server sets result code 0x2 and closes the
 * screen. Any other status, an unparseable response or a network error only shows a toast or logs,
 * and the screen stays open.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.application.HttpApplication;
import com.elnolin.app.gzt.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity {

	/**
	 * Result code for a successful change; it differs from the 0x1 used by ChangeNameActivity.
	 */
	private final int CHANGE_PASSWORD_RESULT_OK_CODE = 0x2;
	
	private LinearLayout mBackBtn;
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mConfirmNewPassword;
	private Button mChangePasswordBtn;	

	private String mUid;
	private String mSid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		mBackBtn = (LinearLayout) findViewById(R.id.back);
		mOldPassword = (EditText) findViewById(R.id.old_password);
		mNewPassword = (EditText) findViewById(R.id.new_password);
		mConfirmNewPassword = (EditText) findViewById(R.id.confirm_new_password);
		mChangePasswordBtn = (Button) findViewById(R.id.change_password_btn);
		
		mBackBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		mUid = sp.getString("uid", "");
		mSid = sp.getString("sid", "");
		
		
		mChangePasswordBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Captured as finals so getParams, which Volley calls later, sends the values as
				// they were at click time.
				final String oldpass = mOldPassword.getText().toString();
				final String newpass = mNewPassword.getText().toString();
				final String cfmpass = mConfirmNewPassword.getText().toString();
				
				// Only the first failing rule shows a toast: old empty, new empty, confirmation
				// empty, then new and confirmation differing; whitespace-only input is not empty
				// and passes.
				if ("".equals(oldpass)) {
					ToastUtil.showToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801");
				} else if ("".equals(newpass)) {
					ToastUtil.showToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
				} else if ("".equals(cfmpass)) {
					ToastUtil.showToast(getApplicationContext(), "\u8bf7\u518d\u8f93\u5165\u4e00\u904d\u65b0\u5bc6\u7801");
				} else if (!newpass.equals(cfmpass)) {
					ToastUtil.showToast(getApplicationContext(), "\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4");
				} else {
					// Unlike the nickname request, the values go in the form body and not the URL.
					StringRequest request = new StringRequest(Method.POST, getString(R.string.change_password_url), new Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.e("changepass", response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								int statusCode = jsonObject.getInt("status");
								
								// Only status 0 counts as success; no preference is written here.
								if (statusCode == 0) {	
									ToastUtil.showToast(getApplicationContext(), "\u4fee\u6539\u6210\u529f");
									setResult(CHANGE_PASSWORD_RESULT_OK_CODE);
									finish();
								} else {
									ToastUtil.showToast(getApplicationContext(), "\u4fee\u6539\u5931\u8d25");
								}
								
							} catch (JSONException e) {
								// A malformed response is only logged; the user sees no message
								// and the screen stays open.
								Log.e("error", e.getMessage());
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showToast(getApplicationContext(), getString(R.string.network_error));
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> params = new HashMap<String, String>();
							params.put("uid", mUid);
							params.put("old_password", oldpass);
							params.put("new_password", newpass);
							// The confirmation is sent as well, even though it already equals
							// new_password after the local check.
							params.put("reconfirm_password", cfmpass);
							
							return params;
						}
					};
					
					HttpApplication.getHttpQueue().add(request);
				}
			}
		});
	}

}
