/*
 * Collects a non-empty value for "chuangweihao", pre-filled from the incoming extra of that name.
 * It forwards the value, together with the incoming "data" extra, to ConfirmGuadanActivity. When
 * that activity returns result 0x0a, this one passes the same code back and closes, so its caller
 * sees completion in one step.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnolin.app.gzt.R;
import com.elnolin.app.gzt.util.ToastUtil;

public class ChuangweiActivity extends Activity {

	private LinearLayout mBackBtn;
	private EditText mChuangweiET;
	private LinearLayout mSubmitBtn;
	
	/**
	 * The request and result codes share the value 0x0a; onActivityResult requires both to match.
	 */
	private final int COMPLETE_GUADAN_REQUEST_CODE = 0x0a;
	private final int COMPLETE_GUADAN_RESULT_OK = 0x0a;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chuangwei);
		
		mBackBtn = (LinearLayout) findViewById(R.id.back);
		mChuangweiET = (EditText) findViewById(R.id.chuangweihao);
		mSubmitBtn = (LinearLayout) findViewById(R.id.submit_btn);
		
		mBackBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		String chuangweihao = getIntent().getStringExtra("chuangweihao");
		// A null or empty extra leaves the field as the layout defines it.
		if (chuangweihao != null && !chuangweihao.isEmpty()) {
			mChuangweiET.setText(chuangweihao);
		}
		
		mSubmitBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if ("".equals(mChuangweiET.getText().toString())) {
					ToastUtil.showToast(getApplicationContext(), "\u8bf7\u8f93\u5165\u5e8a\u4f4d\u53f7");
				} else {
					Intent intent = new Intent(ChuangweiActivity.this, ConfirmGuadanActivity.class);
					Intent old_intent = getIntent();
					intent.putExtra("chuangweihao", mChuangweiET.getText().toString());
					// "data" is forwarded unchanged; if the incoming intent lacks it, null is put.
					intent.putExtra("data", old_intent.getSerializableExtra("data"));
					startActivityForResult(intent, COMPLETE_GUADAN_REQUEST_CODE);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result, such as returning from confirmation with back, keeps this screen open
		// for editing.
		if (requestCode == COMPLETE_GUADAN_REQUEST_CODE && resultCode == COMPLETE_GUADAN_RESULT_OK) {
			setResult(COMPLETE_GUADAN_RESULT_OK);
			finish();
		}
	}
}
