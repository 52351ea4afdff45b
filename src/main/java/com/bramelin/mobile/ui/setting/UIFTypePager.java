/*
 * Fragment that shows the label and content of a MyRights entry, which is read from its arguments
 * under the key "entity".
 */
package com.bramelin.mobile.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.MyRightsBean;

public class UIFTypePager extends Fragment {

    private MyRightsBean.MyRights mEntity;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments carrying a MyRights under "entity" must be set before the view is created, or
        // the dereferences below fail.
        mEntity = (MyRightsBean.MyRights) getArguments().getSerializable("entity");
        mContext = getActivity();

        // Inflated with no parent, so the container's layout parameters are not applied to the
        // root.
        View view = View.inflate(mContext, R.layout.fragment_type_pager, null);

        TextView tvName = (TextView) view.findViewById(R.id.tv_type_name);
        TextView tvCont = (TextView) view.findViewById(R.id.tv_type_content);

        tvName.setText(mEntity.getLabel());
        tvCont.setText(mEntity.getContent());

        return view;
    }
}
