/*
 * Delays inflating a subclass's layout until the fragment becomes visible. onCreateView inflates a
 * shell layout that holds a ViewStub and points the stub at the subclass's layout. The stub is
 * inflated at once if the fragment is already visible or dontUseLazyLoad returns true. Otherwise
 * setUserVisibleHint inflates it the first time the fragment turns visible. Both paths call
 * onCreateViewAfterViewStubInflated and then afterViewStubInflated, which sets mHasInflated so the
 * stub is not inflated a second time.
 */
package com.ng8.mobile.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ng8.mobile.R;

@Instrumented
public abstract class BaseViewStubFragment extends Fragment {
    private ViewStub mViewStub;
    /**
     * The bundle is kept so that a later, delayed inflation can still pass the saved state to the
     * subclass.
     */
    private Bundle mSavedInstanceState;
    private boolean mHasInflated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_viewstub, container, false);
        mViewStub = (ViewStub) view.findViewById(R.id.fragmentViewStub);
        mViewStub.setLayoutResource(getViewStubLayoutResource());
        mSavedInstanceState = savedInstanceState;
        // A recreated view has a new, uninflated stub, so the flag from an earlier view must not
        // carry over.
        mHasInflated = false;
        // Because && binds tighter than ||, this reads as (visible and not inflated) or lazy
        // loading disabled.
        if (getUserVisibleHint() && !mHasInflated || dontUseLazyLoad()) {
            View stubView = mViewStub.inflate();
            onCreateViewAfterViewStubInflated(stubView, mSavedInstanceState);
            afterViewStubInflated(view);
        }
        return view;
    }

    @LayoutRes
    protected abstract int getViewStubLayoutResource();

    /**
     * Overrides must call super. Otherwise mHasInflated stays false and setUserVisibleHint would
     * call inflate again on a stub that Android allows to be inflated only once.
     */
    @CallSuper
    protected void afterViewStubInflated(View fragmentContentView) {
        mHasInflated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // mViewStub is still null before onCreateView, so a hint set earlier only records
        // visibility, and onCreateView handles the inflation.
        if (isVisibleToUser && mViewStub != null && !mHasInflated) {
            View stubView = mViewStub.inflate();
            onCreateViewAfterViewStubInflated(stubView, mSavedInstanceState);
            afterViewStubInflated(getView());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the flag here lets a later attach inflate the layout again.
        mHasInflated = false;
    }

    protected abstract void onCreateViewAfterViewStubInflated(View view, Bundle savedInstanceState);

    protected boolean dontUseLazyLoad() {
        return false;
    }

    public interface OnLoaded{
        void onLoad(int w,int h);
    }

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
}
