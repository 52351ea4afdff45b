/*
 * Fragment that shows one MyRights entry. It reads the serialized entity from its arguments and
 * fills a label text view and a content text view from it.
 */
package com.ng8.mobile.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.MyRightsBean;

public class UIFTypePager extends Fragment {

    private MyRightsBean.MyRights rights;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set and hold a MyRights under the key "entity". Otherwise reading
        // the bundle here, or the label below, throws a NullPointerException.
        Bundle bundle = getArguments();
        rights = (MyRightsBean.MyRights)bundle.getSerializable("entity");
        context = getActivity();

        View view = View.inflate(context, R.layout.fragment_type_pager, null);
        TextView tvTypeName = (TextView)view.findViewById(R.id.tv_type_name);
        TextView tvTypeContent = (TextView)view.findViewById(R.id.tv_type_content);

        tvTypeName.setText(rights.getLabel());
        tvTypeContent.setText(rights.getContent());

        return view;
    }
}
