/*
 * Base fragment that ties itself to a host activity implementing BackHandledInterface and, on each
 * start, hands itself to that activity through setSelectedFragment. Subclasses supply
 * onBackPressed; the remaining overrides keep the superclass behaviour and then report the
 * lifecycle change to VdsAgent.
 */
package com.bramelin.mobile.ui.scavengingpayment.mypaycode;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BackHandledFragment extends Fragment {
    protected BackHandledInterface mBackHandledInterface;

    /**
     * 此方法用于初始化必要的参数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failing here in onCreate means onStart, which runs after onCreate, always finds
        // mBackHandledInterface set.
        if (!(this.getActivity() instanceof BackHandledInterface)) {
            //子Fragment所在的Activity必须实现接口BackHandledInterface
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) this.getActivity();
        }
    }

    /**
     * 此方法用于重写某个Activity被重新唤起
     */
    @Override
    public void onStart() {
        super.onStart();
        //此处一定要调用接口中的 setSelectedFragment()方法
        mBackHandledInterface.setSelectedFragment(this);

    }

    //需要处理back事件的Fragment重写此方法（处理自己回退）
    protected abstract boolean onBackPressed();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
