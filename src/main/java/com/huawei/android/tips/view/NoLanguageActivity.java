package com.huawei.android.tips.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.android.tips.R;

/**
 * Tells the user that the manual is not offered in the phone's language.
 */
public class NoLanguageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.manual_no_language);
        setContentView(message);
    }
}
