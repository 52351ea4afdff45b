/*
 * Binds MessageBeans into rows with a time, the title, an HTML body, a jump button and a status
 * hint chosen from the status field of the redirectParams JSON. getView reuses rows through
 * QuotaViewHolder. It hides the button when redirectParams is empty, is the literal "null", or is
 * a nodata type according to CommonUtils.isNoDataType. Otherwise it shows the button, and a click
 * hands the redirect to CommonUtils.handleNotification. If redirectParams fails to parse, the
 * button still shows, only without a status hint.
 */
package com.ng8.mobile.ui.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.db.bean.MessageBean;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotaAdapter extends BaseAdapter {

    private List<MessageBean> messages;
    private Context context;
    private DateFormat parseFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private DateFormat displayFormat = new SimpleDateFormat(
            "MM月dd日 HH:mm", Locale.getDefault());


    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public QuotaAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public MessageBean getMessage(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuotaViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new QuotaViewHolder();
            view = View.inflate(context, R.layout.msg_center_quota_item,
                    null);
            holder.timeView = view.findViewById(R.id.tv_time);     //时间
            holder.contentView = view.findViewById(R.id.tv_content);//详情内容
            holder.titleView = view.findViewById(R.id.tv_title);     //标题
            holder.productLayout = view.findViewById(R.id.rl_to_product); //跳转图标及中间添加链接
            holder.divider = view.findViewById(R.id.div);
            holder.statusText = view.findViewById(R.id.tv_hint_red);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (QuotaViewHolder) convertView.getTag();
        }
        final MessageBean message = getMessage(position);

        //时间
        try {
            // A createTime that fails to parse is printed and leaves the time view unchanged.
            Date parse = parseFormat.parse(message.createTime);
            String format = displayFormat.format(parse);
            holder.timeView.setText(format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //设置标题
        holder.titleView.setText(message.title);
        //拿到跳转到h5网页的url
        final String redirectParams = message.redirectParams;
        //详情
        holder.contentView.setText(Html.fromHtml(message.contentTxt));
        // Literal "null" text counts as no redirect, the same as an empty value.
        if (TextUtils.equals(redirectParams, "null") || TextUtils.isEmpty(redirectParams)) {
            holder.productLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            if (CommonUtils.isNoDataType(redirectParams)) {
                holder.productLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                // Parse errors are swallowed, so obj stays null and status becomes empty, which
                // hides the hint; the jump button below is still shown.
                JSONObject obj = null;
                try {
                    obj = new JSONObject(redirectParams);
                } catch (JSONException e) {
                }
                String status = obj == null ? "" : obj.optString("status");
                holder.statusText.setVisibility(View.VISIBLE);
                // Three exact status values map to their own payment hint strings; any other
                // value, including an empty one, hides the hint so that a recycled row does not
                // keep the previous hint.
                if ("SUCCESS".equals(status)) {
                    holder.statusText.setText(context.getString(R.string.payment_hint));
                } else if ("SUCCESS_T1".equals(status)) {
                    holder.statusText.setText(context.getString(R.string.payment_hint_t1));
                } else if ("SUCCESS_SURE".equals(status)) {
                    holder.statusText.setText(context.getString(R.string.payment_hint_sure));
                } else {
                    holder.statusText.setVisibility(View.GONE);
                }

                holder.productLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);

                // The listener captures message and redirectParams from this bind, so a recycled
                // row gets a fresh listener for its new message.
                holder.productLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String msgGroup = message.msgGroup;
                        // localizedTitle is assigned before handleNotification so that it is
                        // already set when the hand-off runs.
                        AppPreferences.localizedTitle = "消息中心";
                        CommonUtils.handleNotification(redirectParams, msgGroup, context);
                    }
                });
            }
        }
        return view;
    }


    /**
     * Row views looked up once per inflated layout; statusText carries the payment hint chosen
     * from the status field.
     */
    static class QuotaViewHolder {
        TextView timeView;
        TextView titleView;
        TextView contentView;
        public RelativeLayout productLayout;
        View divider;
        TextView statusText;
    }
}
