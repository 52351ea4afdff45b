/*
 * Shows a single broadcast notice with a title, clipped content and a "see more" link. newInstance
 * stores the notice bean in the arguments under "key". onCreateView finds the three text views and
 * limits the content to two lines. onResume reads the bean back and fills the views, and it sets
 * the link to open UIMessageWebShow with the notice's url and announce id. Creating the fragment
 * any other way leaves getArguments() null, so onResume would throw.
 */
package com.bramelin.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.widget.EllipsizingTextView;
import com.ng8.mobile.ui.UIMessageWebShow;
import com.ng8.okhttp.responseBean.BroadMsgWrapperBean;

@Instrumented
public class UIFSubMainNotice extends Fragment {
    private EllipsizingTextView mTvContent;
    private TextView mTvMore;
    private TextView mTvTitle;

    /**
     * The bean travels as a Parcelable in the arguments, which Android keeps with the fragment
     * when it is recreated.
     */
    public static UIFSubMainNotice newInstance(BroadMsgWrapperBean.BroadMsgBean bean) {
        Bundle bundle = new Bundle();
        UIFSubMainNotice fragment = new UIFSubMainNotice();
        bundle.putParcelable("key", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout_* attributes of the layout's root are not applied against
        // the container.
        View view = inflater.inflate(R.layout.fragment_sub_main_notice, null, false);
        mTvContent = view.findViewById(R.id.tv_content);
        mTvMore = view.findViewById(R.id.tv_see_more);
        mTvTitle = view.findViewById(R.id.tv_title);
        // The two-line cap and end spacing are applied once at inflation, before any content is
        // set.
        mTvContent.setMaxLines(2);
        mTvContent.setEndSpacing(100);
        return view;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // The bean is read again and the click listener replaced on every resume. A null bean
        // leaves the views with their layout defaults and no listener on the link.
        BroadMsgWrapperBean.BroadMsgBean bean = getArguments().getParcelable("key");
        if(bean!=null){
            mTvTitle.setText(bean.getTitle());
            mTvContent.setText(bean.getContent());
            mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The application context only names the target class here. The launch goes
                    // through the fragment's startActivity, so no new-task flag is needed.
                    Intent intent = new Intent(getContext().getApplicationContext(),UIMessageWebShow.class);
                    intent.putExtra("url",bean.getUrl());
                    intent.putExtra("id",bean.getAnnounceId());
                    startActivity(intent);
                }
            });
        }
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
