/*
 * Shows a single screen: on creation it runs the base setup, then sets its content view, and adds
 * nothing else.
 */
package dalbelia.idcard.android;

import android.app.Activity;
import android.os.Bundle;

import com.ng8.mobile.R;

public class DalbeliaIDCardMainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.array.darkDetectValue);
    }
}
