/*
 * A full-width, untitled dialog-style screen where the user picks one of five options and one of
 * two, then returns both choices to the caller. Each option's click listener stores a code (1 to 5
 * in mPaizhongType, 0 or 1 in mZengsongType), greys every option in its group through
 * resetPaizhong or resetZengsong, and then marks the tapped option with a green background and
 * white text. The OK button copies both codes as strings into the launching intent and finishes
 * with result code 6. If the user never taps an option, the field defaults 1 and 0 are returned,
 * whatever the layout first shows.
 */
package com.elnolin.app.gzt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnolin.app.gzt.R;

public class SelectServiceExtraActivity extends Activity {
    /**
     * The result code passed to setResult on OK. It is 6, not Activity.RESULT_OK (-1), so the
     * caller's onActivityResult has to compare against 6.
     */
    private final int SELECT_SERVICE_EXTRA_RESULT_OK = 6;
    private LinearLayout mBtnOK;
    private LinearLayout mPaizhong;
    private LinearLayout mYuezhong;
    private LinearLayout mDianzhong;
    private LinearLayout mJiabanzhong;
    private LinearLayout mJiediaozhong;
    private TextView mPaizhongTV;
    private TextView mYuezhongTV;
    private TextView mDianzhongTV;
    private TextView mJiabanzhongTV;
    private TextView mJiediaozhongTV;
    private LinearLayout mBuzengsong;
    private LinearLayout mZengsong;
    private TextView mBuzengsongTV;
    private TextView mZengsongTV;

    /**
     * Option codes in this group: paizhong 1, yuezhong 2, dianzhong 3, jiabanzhong 4, jiediaozhong
     * 5. The listeners below are registered in a different order from these codes.
     */
    private int mPaizhongType = 1;
    /**
     * 0 is set by the buzengsong option and 1 by the zengsong option.
     */
    private int mZengsongType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog_select_service_extra);

        // Reads the display width in pixels and applies it to this window's width, so the dialog
        // spans the screen. The height attribute is left as it is.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = dm.widthPixels;
        getWindow().setAttributes(p);

        mPaizhong = (LinearLayout)findViewById(R.id.paizhong);
        mYuezhong = (LinearLayout)findViewById(R.id.yuezhong);
        mDianzhong = (LinearLayout)findViewById(R.id.dianzhong);
        mJiabanzhong = (LinearLayout)findViewById(R.id.jiabanzhong);
        mJiediaozhong = (LinearLayout)findViewById(R.id.jiediaozhong);

        mPaizhongTV = (TextView)findViewById(R.id.paizhong_text);
        mYuezhongTV = (TextView)findViewById(R.id.yuezhong_text);
        mDianzhongTV = (TextView)findViewById(R.id.dianzhong_text);
        mJiabanzhongTV = (TextView)findViewById(R.id.jiabanzhong_text);
        mJiediaozhongTV = (TextView)findViewById(R.id.jiediaozhong_text);

        mZengsong = (LinearLayout)findViewById(R.id.zengsong);
        mZengsongTV = (TextView)findViewById(R.id.zengsong_text);
        mBuzengsong = (LinearLayout)findViewById(R.id.buzengsong);
        mBuzengsongTV = (TextView)findViewById(R.id.buzengsong_text);

        mBtnOK = (LinearLayout)findViewById(R.id.btn_ok);
        mPaizhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set the code first, then grey the whole group, then highlight. If the highlight
                // ran before resetPaizhong, the tapped option would be turned grey again.
                mPaizhongType = 1;
                resetPaizhong();
                mPaizhong.setBackground(getDrawable(R.drawable.circle_corns_green_btn_bg));
                mPaizhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            }
        });
        mDianzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPaizhongType = 3;
                resetPaizhong();
                mDianzhong.setBackground(getDrawable(R.drawable.circle_corns_green_btn_bg));
                mDianzhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            }
        });
        mJiabanzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPaizhongType = 4;
                resetPaizhong();
                mJiabanzhong.setBackground(getDrawable(R.drawable.circle_corns_green_btn_bg));
                mJiabanzhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            }
        });
        mJiediaozhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPaizhongType = 5;
                resetPaizhong();
                mJiediaozhong.setBackground(getDrawable(R.drawable.circle_corns_green_btn_bg));
                mJiediaozhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            }
        });
        mYuezhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPaizhongType = 2;
                resetPaizhong();
                mYuezhong.setBackground(getDrawable(R.drawable.circle_corns_green_btn_bg));
                mYuezhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            }
        });
        mBuzengsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the first group: resetZengsong greys both options before the
                // tapped one is highlighted.
                mZengsongType = 0;
                resetZengsong();
                mBuzengsong.setBackground(getDrawable(R.drawable.circle_corns_green_btn_bg));
                mBuzengsongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            }
        });
        mZengsong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mZengsongType = 1;
                resetZengsong();
                mZengsong.setBackground(getDrawable(R.drawable.circle_corns_green_btn_bg));
                mZengsongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorWhite));
            }
        });

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result reuses the intent that started this activity, so any extras it
                // carried go back to the caller as well, with these two keys overwritten.
                Intent intent = getIntent();
                // Values are sent as strings, for example "3" rather than the int 3. The caller
                // has to read them with getStringExtra; getIntExtra would not find an int and
                // would return its default.
                intent.putExtra("paizhong",""+mPaizhongType);
                intent.putExtra("zengsong",""+mZengsongType);
                // finish() follows setResult, so the caller receives code 6 together with this
                // intent.
                setResult(SELECT_SERVICE_EXTRA_RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Restores all five type options to the grey background and black text. mPaizhongType is not
     * changed here.
     */
    private void resetPaizhong(){
        mPaizhong.setBackground(getDrawable(R.drawable.circle_corns_gray_btn_bg));
        mYuezhong.setBackground(getDrawable(R.drawable.circle_corns_gray_btn_bg));
        mJiabanzhong.setBackground(getDrawable(R.drawable.circle_corns_gray_btn_bg));
        mJiediaozhong.setBackground(getDrawable(R.drawable.circle_corns_gray_btn_bg));
        mDianzhong.setBackground(getDrawable(R.drawable.circle_corns_gray_btn_bg));

        mPaizhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlack));
        mYuezhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlack));
        mJiabanzhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlack));
        mDianzhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlack));
        mJiediaozhongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlack));

    }

    /**
     * Greys both options of the second group and sets their text to black. It leaves mZengsongType
     * unchanged.
     */
    private void resetZengsong(){
        mZengsong.setBackground(getDrawable(R.drawable.circle_corns_gray_btn_bg));
        mZengsongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlack));
        mBuzengsong.setBackground(getDrawable(R.drawable.circle_corns_gray_btn_bg));
        mBuzengsongTV.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorBlack));
    }
}
