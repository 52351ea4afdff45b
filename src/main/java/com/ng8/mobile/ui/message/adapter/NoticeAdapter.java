/*
 * Binds notice MessageBeans into rows with a time, the title, an HTML body, an unread marker and
 * an optional look-detail button, and handles clicks on that button. getView writes each bound
 * message into the shared currentMessage field. It decides whether the button shows from
 * redirectParams and picks dark or minor text colors from userRead. A click goes to
 * handleItemClick, which marks an unread message read in AppDatabase on an io thread. It then
 * hands redirectParams and msgGroup to CommonUtils.handleNotification.
 */
package com.ng8.mobile.ui.message.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.db.AppDatabase;
import com.zenvito.db.bean.MessageBean;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.schedulers.Schedulers;

public class NoticeAdapter extends BaseAdapter {

    /**
     * Overwritten by every getView and every click, so after scrolling it holds the last row bound
     * rather than any particular row.
     */
    private MessageBean currentMessage;
    private List<MessageBean> messages;
    private Context context;
    private LayoutInflater inflater;

    /**
     * sdf parses sendTime in yyyy-MM-dd HH:mm:ss form; sdf1 shows it as month, day, hour and
     * minute.
     */
    private DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private DateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());


    public NoticeAdapter(Context context, List<MessageBean> messages) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; this class reads row data straight from messages.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.msg_center_gong_gao_item, parent, false);
            holder = new NoticeViewHolder();
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.detailText = convertView.findViewById(R.id.tv_look_detail);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            holder.unreadIcon = convertView.findViewById(R.id.iv_youxuan_notice_read);
            holder.detailLayout = convertView.findViewById(R.id.rl_look_detail);
            holder.divider = convertView.findViewById(R.id.div);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        currentMessage = messages.get(position);
        /**
         * 拿到跳转到h5网页的url
         */
        final String redictParms = currentMessage.redirectParams;

        // Literal "null" text counts as no redirect and hides the detail button.
        if (TextUtils.equals(redictParms, "null") || TextUtils.isEmpty(redictParms)) {
            holder.detailLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            /* 不需要跳转页面 */
            if (CommonUtils.isNoDataType(redictParms)) {
                holder.detailLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.detailLayout.setVisibility(View.VISIBLE);
                // The listener captures only the position, which handleItemClick uses to look up
                // the message at click time.
                holder.detailLayout.setOnClickListener(v -> handleItemClick(position, v));
            }
            // The message id is stored as the button's tag whether the button ends up visible or
            // hidden; nothing in this class reads it back.
            holder.detailLayout.setTag(currentMessage.id);
        }

        /*时间*/
        try {
            // Any exception, including one from a null or malformed sendTime, is swallowed, and
            // the time view is not updated.
            Date parse = sdf.parse(currentMessage.sendTime);
            String format = sdf1.format(parse);
            holder.timeView.setText(format);
        } catch (Exception e) {
        }

        holder.titleView.setText(currentMessage.title);
        /*详情*/
        if (currentMessage.contentTxt != null) {
            // A null contentTxt skips setText, so the content view keeps whatever text it last
            // had.
            holder.contentView.setText(Html.fromHtml(currentMessage.contentTxt));
        }

        // userRead 0 means unread: the marker shows and the text uses the darker message-center
        // colors; any other value hides the marker and uses minor_text for all three views.
        if (currentMessage.userRead == 0) {
            holder.unreadIcon.setVisibility(View.VISIBLE);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.msg_center_dialog_text));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.msg_center_text_black));
            holder.detailText.setTextColor(context.getResources().getColor(R.color.msg_center_text_black));
        } else {
            holder.unreadIcon.setVisibility(View.GONE);
            holder.contentView.setTextColor(context.getResources().getColor(R.color.minor_text));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.minor_text));
            holder.detailText.setTextColor(context.getResources().getColor(R.color.minor_text));
        }
        return convertView;
    }

    /**
     * The read check and the database write run against the clicked message, re-read from the
     * clicked position first.
     */
    private void handleItemClick(int position, View v) {
        // Sets the global isAutoSignEnabled flag on every click, whether the message was read or
        // not.
        AppPreferences.isAutoSignEnabled = true;
        currentMessage = messages.get(position);
        final MessageBean clickedMessage = currentMessage;
        // 数据库更新放在io线程执行，出错时忽略
        if (clickedMessage.id != null && clickedMessage.userRead == 0) {
            // userRead flips to 1 only inside the io callable, and nothing here calls
            // notifyDataSetChanged, so the row's colors change only when it is next bound.
            Observable
                    .fromCallable(() -> {
                        clickedMessage.userRead = 1;
                        AppDatabase.getInstance(context).messageDao().markReadById("" + clickedMessage.id);
                        return null;
                    })
                    .doOnError(e -> {
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(o -> {
                    }, e -> {
                    });
        }
        // Navigation does not wait for the database write; it runs as soon as subscribe returns.
        CommonUtils.handleNotification(currentMessage.redirectParams, currentMessage.msgGroup, context);
    }


    /**
     * Row views looked up once per inflated layout and reused through the view's tag.
     */
    static class NoticeViewHolder {
        public TextView timeView;
        public TextView titleView;
        public TextView detailText;
        public TextView contentView;
        public ImageView unreadIcon;
        public RelativeLayout detailLayout;
        public View divider;
    }

}
