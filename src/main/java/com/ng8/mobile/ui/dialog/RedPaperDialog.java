/*
 * Shows a red-packet amount in a rounded dialog with an open and a close button. Either button
 * dismisses it, and open also starts UICommonWebView on the packet's jumpUrl when that is
 * non-empty.
 */
package com.ng8.mobile.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvito.base.AppPrefs;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.response.RedPaperBean;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.utils.CommonUtils;

/**
 * 交易红包: the day's first red packet after a trade. It shows the amount; opening it leads to the
 * red-packet page, as the banner of later packets does, and the close mark only closes it.
 */
public class RedPaperDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final String points;
    private final RedPaperBean bean;

    public RedPaperDialog(Activity activity, String points, RedPaperBean bean) {
        super(activity, R.style.round_dialogs);
        this.activity = activity;
        this.points = points;
        this.bean = bean;
        View view = View.inflate(activity, R.layout.dialog_red_paper, null);
        ((TextView) view.findViewById(R.id.tv_red_paper_amount)).setText(activity.getString(R.string.fission_unit_yuan, points));
        view.findViewById(R.id.tv_red_paper_open).setOnClickListener(this);
        view.findViewById(R.id.tv_red_paper_close).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_red_paper_open && !TextUtils.isEmpty(bean.jumpUrl)) {
            Intent intent = new Intent(activity, UICommonWebView.class);
            // The order number is read from AppPrefs at tap time. Example: order 123 and points 5
            // give tradeNo=123&from=success&isShowNavi=0&amount=5, which is passed to
            // resolveIntegralUrl with jumpUrl and the redPacketsDialog tag to build the url extra.
            String query = "tradeNo=" + AppPrefs.getInstance().getOrderNo() + "&from=success&isShowNavi=0&amount=" + points;
            intent.putExtra("url", CommonUtils.resolveIntegralUrl(bean.jumpUrl, query, "redPacketsDialog"));
            activity.startActivity(intent);
        }
    }
}
