/*
 * Reads the user name and password on a button tap and refuses an empty field with a toast.
 * Otherwise it POSTs both fields as form parameters to the login URL through the shared Volley
 * queue. The reply is parsed as JSON. Status 0 commits the info object's uid, sid and name to the
 * private "user" preferences, then starts MainActivity and finishes this screen. Any other status
 * shows the server's "data" text, a network failure shows the network-error string, and malformed
 * JSON is only logged.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * The launcher screen. A good log-in stores uid, sid and name in the "user" prefs, which every
 * other screen reads, and opens MainActivity.
 */
public class LoginActivity extends Activity {

	private EditText mUser;
	private EditText mPassword;
	private Button mLoginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		mUser = (EditText) findViewById(R.id.user);
		mPassword = (EditText) findViewById(R.id.password);
		mLoginBtn = (Button) findViewById(R.id.login_btn);

		mLoginBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Captured as final locals because getParams runs later, when Volley builds the
				// body, and must send the values typed at tap time.
				final String user = mUser.getText().toString();
				final String password = mPassword.getText().toString();

				// Only an exactly empty string is refused; a field holding only spaces passes and
				// is sent as is.
				if ("".equals(user)) {
					ToastUtil.showToast(getApplicationContext(), "请输入用户名");
				} else if ("".equals(password)) {
					ToastUtil.showToast(getApplicationContext(), "请输入密码");
				} else {
					StringRequest request = new StringRequest(Method.POST, getString(R.string.login_url), new Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								// A missing or non-numeric status makes getInt throw
								// JSONException, which lands in the catch below and leaves the
								// user here with no toast.
								if (jsonObject.getInt("status") == 0) {
									JSONObject info = jsonObject.getJSONObject("info");
									Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
									editor.putString("uid", info.getString("uid"));
									editor.putString("sid", info.getString("sid"));
									editor.putString("name", info.getString("name"));
									// commit writes synchronously, so the three values are stored
									// before MainActivity, which reads them, is started.
									editor.commit();
									startActivity(new Intent(LoginActivity.this, MainActivity.class));
									// Finishing removes the login screen from the back stack, so
									// Back from MainActivity does not return here.
									finish();
								} else {
									ToastUtil.showToast(getApplicationContext(), jsonObject.getString("data"));
								}
							} catch (JSONException e) {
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
							params.put("user", user);
							params.put("password", password);
							return params;
						}
					};

					HttpApplication.getHttpQueue().add(request);
				}
			}
		});
	}

}
