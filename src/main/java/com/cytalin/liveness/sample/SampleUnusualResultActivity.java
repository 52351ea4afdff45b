package com.cytalin.liveness.sample;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Tells why the liveness check could not run (extra "REASON": 3 when it could not be initialised).
 */
public class SampleUnusualResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("活体检测无法进行 (" + getIntent().getIntExtra("REASON", 0) + ")");
        setContentView(text);
    }
}
