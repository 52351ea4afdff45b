/*
 * Fragment that shows a grid of industry categories; tapping one opens UIIndustryList for that
 * category. The list comes in through setData, is bound to a CategoryGridAdapter once the host
 * activity is created, and is read by position on each tap. The remaining overrides call the
 * framework first and then pass lifecycle and visibility changes to VdsAgent.
 */
package com.ng8.mobile.ui.followcustomer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.CategoryGridAdapter;
import com.ng8.okhttp.responseBean.IndustryCategoryGridBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
@Instrumented
public class CategoryPageOne extends Fragment {
    /**
     * Empty until setData is called; if it is never called, the grid shows no cells.
     */
    private List<IndustryCategoryGridBean> mDataList = new ArrayList<IndustryCategoryGridBean>();
    private GridView gridView;
    private CategoryGridAdapter gridAdapter;
    private Activity activity;

    /**
     * Takes full effect only before onActivityCreated, when the adapter captures the list. Later
     * calls change only the list the click handler reads.
     */
    public void setData(List<IndustryCategoryGridBean> listData) {
        this.mDataList = listData;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.industry_category_layout, null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initGridView();

    }

    private void initGridView() {
        gridAdapter = new CategoryGridAdapter(activity, mDataList);
        // getView returns the view made in onCreateView, which already exists when
        // onActivityCreated runs.
        gridView = (GridView) getView().findViewById(R.id.industry_category_gridview);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(activity, UIIndustryList.class);
                // Copies businessType from the host activity's intent, using 21 when that extra is
                // absent.
                intent.putExtra("businessType", getActivity().getIntent().getIntExtra("businessType", 21));
                // Uses position as an index into mDataList, so this list must match the adapter's
                // order.
                intent.putExtra("industryCode", mDataList.get(position).industryCode);
                intent.putExtra("title", mDataList.get(position).industryName);
                // An Activity is always a Context, so for a non-null activity the VdsAgent branch
                // is the one taken.
                if (!(activity instanceof Context)) {
                    activity.startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) activity, intent);
                }

            }
        });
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
