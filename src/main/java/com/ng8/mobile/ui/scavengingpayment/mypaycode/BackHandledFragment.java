/*
 * Base class for fragments whose activity must implement BackHandledInterface. onCreate checks the
 * host and keeps a reference to it. onStart then hands this fragment to the host as the selected
 * fragment, and each subclass answers handleBackPressed itself.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BackHandledFragment extends Fragment {
    protected BackHandledInterface host;

    /**
     * Both subclasses in this package return false.
     */
    abstract protected boolean handleBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!(getActivity() instanceof BackHandledInterface)) {
            // The check runs in onCreate, so a wrong host fails at once, before onStart uses host.
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.host = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //告诉FragmentActivity，当前Fragment在栈顶
        host.setSelectedFragment(this);

    }
}
