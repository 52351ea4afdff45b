/*
 * Binds MessageBean rows into list items that show a reformatted time, the title, an HTML body and
 * an optional jump button above a divider. getView inflates a row or reuses a recycled one through
 * FissionViewHolder. It then reads the message's redirectParams JSON to decide whether the button
 * shows and which click handler it gets. Clicks go either to handleRedirect, which opens a web
 * view or the invite screen with the redirect as its url, or to openCouponPage for native coupon
 * links. Both SimpleDateFormat fields are instance state shared by every bind, and
 * SimpleDateFormat is not thread-safe, so binding must stay on one thread.
 */
package com.ng8.mobile.ui.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.db.bean.MessageBean;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.ng8.mobile.ui.invite.UIInviteActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FissionAdapter extends BaseAdapter {

    private List<MessageBean> messages;
    private Context context;
    /**
     * Parses createTime in yyyy-MM-dd HH:mm:ss form; displayFormat then shows it as month and day
     * with the 月/日 characters plus hour and minute, dropping the year and seconds.
     */
    private DateFormat parseFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private DateFormat displayFormat = new SimpleDateFormat(
            "MM月dd日 HH:mm", Locale.getDefault());

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public FissionAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than failing, but getMessage still indexes the list
        // directly.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FissionViewHolder holder = null;
        View view = null;
        // convertView is null only for a fresh row; recycled rows carry their FissionViewHolder in
        // the tag, so findViewById runs once per inflated view.
        if (convertView == null) {
            holder = new FissionViewHolder();
            view = View.inflate(context, R.layout.msg_center_user_fission_item,
                    null);
            holder.timeView = view.findViewById(R.id.tv_time);     //时间
            holder.contentView = view.findViewById(R.id.tv_content);//详情内容
            holder.titleView = view.findViewById(R.id.tv_title);     //标题
            holder.labelView = view.findViewById(R.id.label);       //跳转图标下方文字描述
            holder.productLayout = view.findViewById(R.id.rl_to_product); //跳转图标及中间添加链接
            holder.divider = view.findViewById(R.id.div);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FissionViewHolder) convertView.getTag();
        }
        final MessageBean currentMessage = getMessage(position);
        //时间
        try {
            // A createTime that doesn't match parseFormat is printed and the time view is not
            // updated for this bind.
            Date parse = parseFormat.parse(currentMessage.createTime);
            String format = displayFormat.format(parse);
            holder.timeView.setText(format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //设置标题
        holder.titleView.setText(currentMessage.title);
        //详情
        holder.contentView.setText(Html.fromHtml(currentMessage.contentTxt));
        //拿到跳转到h5网页的url
        final String redictParms = currentMessage.redirectParams;
        // The literal text "null" is treated the same as an empty value, and both hide the button
        // and divider.
        if (TextUtils.equals(redictParms, "null") || TextUtils.isEmpty(redictParms)) {
            /**
             * 处理不跳转的情况
             */
            holder.productLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            try {
                // Malformed JSON falls to the catch below, which hides the button; optString
                // returns an empty string for a missing key, so a missing type is handled like an
                // ordinary link.
                JSONObject obj = new JSONObject(redictParms);
                final JSONObject finalObj = obj;
                String type = obj.optString("type");
                final String redirect = obj.optString("redirect");
                // nodata matches in any letter case and hides the jump area; every other type
                // shows it and routes clicks to handleRedirect.
                if ("nodata".equalsIgnoreCase(type)) {
                    holder.productLayout.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.productLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.productLayout.setOnClickListener((v) -> handleRedirect(finalObj, v));
                }
                /**
                 * native类型且为WDYHQ时跳转到卡券页面
                 */
                if ("native".equals(type)) {
                    // This check runs after the branch above, so for a native WDYHQ message this
                    // listener replaces the handleRedirect one, and the button opens the coupon
                    // page under the coupon label string.
                    if ("WDYHQ".equals(redirect)) {
                        holder.labelView.setText(context.getString(R.string.fission_see_my_coupon1));
                        holder.productLayout.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.VISIBLE);
                        holder.productLayout.setOnClickListener((v) -> openCouponPage(v));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                holder.productLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /* 转向普通链接地址 */
    private void handleRedirect(JSONObject obj, View v) {
        // Reads redirect again from the JSON captured at bind time; an empty value makes the click
        // do nothing.
        final String redirect = obj.optString("redirect");
        if (!TextUtils.isEmpty(redirect)) {
            Intent intent;
            // A url containing operationalLocationFlag opens in UICommonWebView, and any other url
            // opens in UIInviteActivity; both receive it as the url extra.
            if (redirect.contains("operationalLocationFlag"))
                intent = new Intent(context, UICommonWebView.class);
            else
                intent = new Intent(context, UIInviteActivity.class);

            intent.putExtra("url", redirect);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /* 转向卡券页面 */
    private void openCouponPage(View v) {
        // Opens UIDiscountCoupon with no extras; the clicked view is not used.
        final Intent intent = new Intent(context, UIDiscountCoupon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Caches the row's child views, looked up once at inflation and reused on every later bind of
     * that view.
     */
    static class FissionViewHolder {
        TextView timeView;
        TextView titleView;
        TextView contentView;
        TextView labelView;
        RelativeLayout productLayout;
        View divider;
    }
}
