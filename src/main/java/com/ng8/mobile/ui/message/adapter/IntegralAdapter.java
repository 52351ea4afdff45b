/*
 * Binds MessageBean rows into list items with a reformatted time, the title, an HTML body and a
 * jump button whose label and click target come from the redirectParams JSON. getView sorts each
 * message by its type field: nodata hides the button, and native hands clicks to
 * CommonUtils.onPauseHook. A link type goes to handleLinkClick, and any other type goes to
 * handleRedirectClick. An optional CheckGrantAuthorBean set through setGrantBean is shared by
 * every row. When it is present, link and other-type clicks go to openGrantWebPage instead of
 * their own target. Both of those click paths log the message id through LogModel before
 * navigating.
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
import com.google.gson.Gson;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.response.CheckGrantAuthorBean;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.invite.UIInviteActivity;
import com.ng8.mobile.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralAdapter extends BaseAdapter {

    private List<MessageBean> messages;
    private Context context;
    private DateFormat parseFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private DateFormat displayFormat = new SimpleDateFormat(
            "MM月dd日 HH:mm", Locale.getDefault());

    /**
     * Null until setGrantBean is called; it is read at click time, not bind time, so setting it
     * later changes the behaviour of rows already on screen.
     */
    private CheckGrantAuthorBean grantBean;

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public IntegralAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setGrantBean(CheckGrantAuthorBean mAuthorBean) {
        this.grantBean = mAuthorBean;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new IntegralViewHolder();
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
            holder = (IntegralViewHolder) convertView.getTag();
        }
        final MessageBean currentMessage = getMessage(position);

        //时间
        try {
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
        final String redirectParms = currentMessage.redirectParams;
        if (TextUtils.equals(redirectParms, "null") || TextUtils.isEmpty(redirectParms)) {
            holder.productLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            // The button is shown before parsing; the nodata branch and the JSONException catch
            // hide it again.
            holder.productLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);

            try {
                final JSONObject obj = new JSONObject(redirectParms);
                String type = obj.optString("type");
                final String redirectUrl = obj.optString("redirect");
                // nodata matches in any letter case, but native and link compare exactly, so a
                // type of Link falls through to handleRedirectClick.
                if ("nodata".equalsIgnoreCase(type)) {
                    holder.productLayout.setVisibility(View.GONE);
                    holder.divider.setVisibility(View.GONE);
                } else if ("native".equals(type)) {
                    // Native rows label the button as a points reward, and a click only calls
                    // CommonUtils.onPauseHook.
                    holder.labelView.setText(context.getString(R.string.receive_points));
                    holder.productLayout.setOnClickListener(this::onDefaultClick);
                } else if (TextUtils.equals("link", type)) {
                    holder.productLayout.setVisibility(View.VISIBLE);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.labelView.setText(context.getString(R.string.receive_points));
                    // keys and fromOut are captured by the listener; keys later decides whether
                    // authorization data from this same JSON is passed to the web page.
                    final String keys = obj.optString("keys");
                    String fromOutCust = obj.optString("fromOut");
                    // A missing fromOut defaults to useLink_add, which also picks the
                    // receive-points label; any other value shows the look-detail label instead.
                    if (TextUtils.isEmpty(fromOutCust)) {
                        fromOutCust = "useLink_add";
                    }
                    final String fromOut = fromOutCust;
                    if ("useLink_add".equals(fromOut)) {
                        holder.labelView.setText(context.getString(R.string.receive_points));
                    } else {
                        holder.labelView.setText(context.getString(R.string.msg_center_look_detail));
                    }
                    holder.productLayout.setOnClickListener(v ->
                            handleLinkClick(redirectUrl, currentMessage, fromOut, keys, obj, v));
                } else {
                    holder.productLayout.setOnClickListener(v -> handleRedirectClick(currentMessage, obj, v));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                holder.productLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        }

        return view;
    }

    private void onDefaultClick(View v) {
        CommonUtils.onPauseHook(context);
    }

    private void handleLinkClick(String redirectUrl, MessageBean message, String fromOut, String keys, JSONObject obj, View v) {
        // The two report events depend on substrings of the redirect url; a url that matches
        // neither, or an empty one, skips reporting but still logs the click and navigates.
        if (!TextUtils.isEmpty(redirectUrl) && context != null) {
            if (redirectUrl.contains("ys_signin_dialog_msg")) {
                CommonUtils.reportTradeEvent(context, "ysqdjfzjclick", "", "");
                LogModel.getInstance().produceLog("ysqdjfzjclick", "", "", "", "");
            } else if (redirectUrl.contains("useLink_add")) {
                CommonUtils.reportTradeEvent(context, "ysjyjfzjclick", "", "");
                LogModel.getInstance().produceLog("ysjyjfzjclick", "", "", "", "");
            }
        }

        // Logged for every link click, with the message id concatenated into a string.
        LogModel.getInstance().produceLog("old_notice_IntegralNotice_clickNoticeDetail",
                "", message.id + "", "", "");

        // A grant bean set on the adapter takes priority over the message's own redirect.
        if (grantBean != null) {
            openGrantWebPage(grantBean);
        } else {
            /*跳转到链接页面*/
            final Intent intent = new Intent(context, UICommonWebView.class);

            //链接已带fromOut时直接解析，否则拼上fromOut
            String url;
            // A url that already names fromOut is only resolved; otherwise fromOut, which getView
            // defaults to useLink_add, is added through resolveUrlWithFromOut.
            if (redirectUrl.contains("fromOut")) {
                url = CommonUtils.resolveUrl(redirectUrl);
            } else {
                url = CommonUtils.resolveUrlWithFromOut(redirectUrl, fromOut);
            }

            // Without keys the page opens as a first step; with keys it opens as a later step and
            // receives the message JSON's data and authToken, serialized by Gson, as mauthorbean.
            if (TextUtils.isEmpty(keys)) {
                intent.putExtra("hide_title_bar", true);
                intent.putExtra("url", url);
                intent.putExtra("isfirststep", true);
            } else {
                //带keys时把data和authToken作为授权信息传给网页
                CheckGrantAuthorBean grantAuthorBean = new CheckGrantAuthorBean();
                JSONObject jsonObject = obj;
                grantAuthorBean.data = jsonObject.optString("data");
                grantAuthorBean.authToken = jsonObject.optString("authToken");

                intent.putExtra("hide_title_bar", true);
                intent.putExtra("url", url);
                intent.putExtra("isfirststep", false);
                intent.putExtra("mauthorbean", new Gson().toJson(grantAuthorBean));
            }
            // isfromjfzx is set on both branches.
            intent.putExtra("isfromjfzx", true);
            context.startActivity(intent);
        }
    }

    private void handleRedirectClick(MessageBean message, JSONObject obj, View v) {
        LogModel.getInstance().produceLog("old_notice_IntegralNotice_clickNoticeDetail",
                "", message.id + "", "", "");

        if (grantBean != null) {
            openGrantWebPage(grantBean);
        } else {

            // Picks the screen the same way as the fallback in FissionAdapter:
            // operationalLocationFlag chooses UICommonWebView and anything else UIInviteActivity;
            // an empty redirect does nothing.
            final String redirectUrl = obj.optString("redirect");
            if (!TextUtils.isEmpty(redirectUrl)) {
                Intent intent;
                //带operationalLocationFlag的链接用UICommonWebView打开
                if (redirectUrl.contains("operationalLocationFlag"))
                    intent = new Intent(context, UICommonWebView.class);
                else
                    intent = new Intent(context, UIInviteActivity.class);

                intent.putExtra("url", redirectUrl);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /*未授权时打开授权网页，否则交给CommonUtils处理*/
    private void openGrantWebPage(CheckGrantAuthorBean bean) {
        // On the unauthorized path, the page gets bean.jumpUrl, the bean's isFirstStep and the
        // whole bean as Gson JSON under mauthorbean; the other path behaves like a native row.
        if (!bean.result) {
            final Intent intent = new Intent(context, UICommonWebView.class);
            intent.putExtra("hide_title_bar", true);
            intent.putExtra("url", bean.jumpUrl);
            intent.putExtra("isfirststep", bean.isFirstStep);
            intent.putExtra("mauthorbean", new Gson().toJson(bean));
            context.startActivity(intent);
        } else {
            CommonUtils.onPauseHook(context);
        }
    }

    /**
     * Row views looked up once per inflated layout and reused through the view's tag.
     */
    static class IntegralViewHolder {
        TextView timeView;
        TextView titleView;
        TextView contentView;
        TextView labelView;
        RelativeLayout productLayout;
        View divider;
    }

}
