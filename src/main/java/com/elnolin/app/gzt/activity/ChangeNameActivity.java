/*
 * Lets the user edit their nickname. It pre-fills the field from the "name" intent extra,
 * validates the input, and POSTs the uid and the URL-encoded new name as query parameters. On
 * status 0 it stores the name under "name" in the "user" preferences, returns result code 0x1 and
 * closes.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.application.HttpApplication;
import com.elnolin.app.gzt.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeNameActivity extends Activity {

	/**
	 * Passed to setResult only after the server accepts the change, so the caller can tell the
	 * nickname was updated.
	 */
	private final int CHANGE_NAME_RESULT_OK_CODE = 0x1;
	
	private LinearLayout mBackBtn;
	private EditText mNewName;	// 新昵称
	/**
	 * Comes from the "name" extra; the equality check in the click handler calls equals on it, so
	 * the caller must supply it.
	 */
	private String mOldName;	// 旧昵称
	private Button mChangeNameBtn;
	
	private String mUid;
	private String mSid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		
		mNewName = (EditText) findViewById(R.id.new_name);
		mChangeNameBtn = (Button) findViewById(R.id.change_name_btn);
		mBackBtn = (LinearLayout) findViewById(R.id.back);
		
		mBackBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		mUid = sp.getString("uid", "");
		mSid = sp.getString("sid", "");
		
		mOldName = getIntent().getStringExtra("name");
		mNewName.setText(mOldName);
		
		mChangeNameBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				final String newName = mNewName.getText().toString();
				
				// Checks run in order: empty input shows a toast and keeps the screen open,
				// unchanged input shows a toast and closes without a request, and anything else is
				// sent.
				if ("".equals(newName)) {
					ToastUtil.showToast(getApplicationContext(), "\u65b0\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
				} else if (mOldName.equals(newName)) {
					ToastUtil.showToast(getApplicationContext(), "\u6635\u79f0\u672a\u6539\u53d8");
					finish();
				} else {
					
					// The name goes into the URL query, where Uri.encode escapes reserved and
					// non-ASCII characters, e.g. a space becomes "%20"; uid is appended unencoded.
					StringRequest request = new StringRequest(Method.POST, getString(R.string.change_name_url) + "?uid=" + mUid + "&uname=" + Uri.encode(newName), new Listener<String>() {

						@Override
						public void onResponse(String response) {
							Log.e("changename", response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								int statusCode = jsonObject.getInt("status");
								
								if (statusCode == 0) {
									// commit writes synchronously, so the stored name is updated
									// before finish returns control to the caller.
									SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
									Editor editor = sp.edit();
									editor.putString("name", newName);
									editor.commit();
									ToastUtil.showToast(getApplicationContext(), "\u4fee\u6539\u6210\u529f");
									setResult(CHANGE_NAME_RESULT_OK_CODE);
									finish();
								} else {
									// A non-zero status keeps the screen open so the user can
									// retry.
									ToastUtil.showToast(getApplicationContext(), "\u4fee\u6539\u5931\u8d25");
								}
								
							} catch (JSONException e) {
								// A malformed response is only logged; no toast is shown and the
								// screen stays open.
								Log.e("error", e.getMessage());
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network failure also leaves the screen open with the typed name
							// intact.
							ToastUtil.showToast(getApplicationContext(), getString(R.string.network_error));
						}
					});
					
					HttpApplication.getHttpQueue().add(request);
				}
			}
		});
		
	}

}
