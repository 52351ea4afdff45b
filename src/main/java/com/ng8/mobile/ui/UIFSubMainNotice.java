/*
 * Shows one broadcast notice in a fragment. newInstance stores the bean in the arguments under
 * "key", and onCreateView inflates the layout and limits the content to two lines. onResume reads
 * the bean back, fills the title and content, and wires "see more" to open UIMessageWebShow with
 * the bean's url and announce id. When the bean is null, the views keep their layout text and "see
 * more" has no listener.
 */
package com.ng8.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.mobile.widget.EllipsizingTextView;
import com.ng8.okhttp.responseBean.BroadMsgWrapperBean;

public class UIFSubMainNotice extends Fragment {

    private EllipsizingTextView contentView;
    private TextView seeMoreView;
    private TextView titleView;

    /**
     * Arguments survive fragment recreation, so instances should come from this factory rather
     * than from the bare constructor.
     */
    public static UIFSubMainNotice newInstance(BroadMsgWrapperBean.BroadMsgBean content) {
        Bundle args = new Bundle();

        UIFSubMainNotice f = new UIFSubMainNotice();
        args.putParcelable("key", content);

        f.setArguments(args);

        return f;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sub_main_notice, null, false);
        contentView = (EllipsizingTextView) v.findViewById(R.id.tv_content);
        seeMoreView = (TextView) v.findViewById(R.id.tv_see_more);
        titleView = (TextView) v.findViewById(R.id.tv_title);

        contentView.setMaxLines(2);
        contentView.setEndSpacing(100);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires creation through newInstance: without arguments, getArguments returns null and
        // the next line throws.
        Bundle args = getArguments();
        final BroadMsgWrapperBean.BroadMsgBean bean = args.getParcelable("key");
        if (bean != null) {
            titleView.setText(bean.getTitle());
            contentView.setText(bean.getContent());
            // 点击进入消息正文
            seeMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built with the application context, but it is started through
                    // the fragment's startActivity.
                    Intent intent = new Intent(getContext().getApplicationContext(), UIMessageWebShow.class);
                    intent.putExtra("url", bean.getUrl());
                    intent.putExtra("id", bean.getAnnounceId());
                    startActivity(intent);
                }
            });
        }
    }

}
