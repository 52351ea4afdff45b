/*
 * Supplies advert items to a switcher: getCount and getItem expose the list, makeView inflates an
 * item layout, and bindView fills that item's CountDownView with the tip text. When the advert
 * asks for a countdown and its end time is still ahead, bindView also starts the timer. A click
 * reports a trade event if a redirect address exists, then hands the bean to the listener.
 * mCountDown keeps only the last bound view, so desroty stops just that one.
 */
package com.ng8.mobile.widget.advertswitcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.ng8.mobile.R;
import com.ng8.mobile.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AdvertAdapter implements IAdvertAdapter<AdvertBean> {

    private Context mContext;
    private ArrayList<AdvertBean> mDatas;
    private CountDownView mCountDown;
    private long stopTime;
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public AdvertAdapter(Context context, ArrayList<AdvertBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public AdvertBean getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(mContext).inflate(R.layout.advert_item, null);
    }

    @Override
    public void bindView(View view, AdvertBean data) {
        mCountDown = (CountDownView) view.findViewById(R.id.mCountDown);
        // Seconds since the epoch, the same unit getTimeText returns, so the two values can be
        // compared directly.
        long time_now = System.currentTimeMillis() / 1000;
        mCountDown.setTipContent(data.tipMsg);
        // The countdown needs all three: the flag exactly "Y", a non-empty time string, and a
        // parsed end after now; an unparsable string parses to 0 and so falls to the plain-tip
        // branch.
        if ("Y".equals(data.countDown) && !TextUtils.isEmpty(data.countDownTime)
                && getTimeText(data.countDownTime) > time_now) {
            mCountDown.isShowTime(true);
            stopTime = getTimeText(data.countDownTime);
            mCountDown.setNowTime(time_now).setStopTime(stopTime);
        } else {
            mCountDown.isShowTime(false);
        }
        mCountDown.showTip();
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(data.redirectAddress)) {
                CommonUtils.reportTradeEvent(mContext, "YS_PAYNEWSCLICK", "news_click", data.redirectAddress);
            }
            // Runs on every click, whether or not the redirect report above was sent.
            itemClickListener.onItemClick(data);
        });
    }

    @SuppressLint("SimpleDateFormat")
    private long getTimeText(String time) {
        // Minute precision in the device's default time zone; the parsed milliseconds are divided
        // by 1000 to give epoch seconds.
        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return dff.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void desroty() {
        // Only the view from the most recent bindView is held, so only its timer and handler are
        // released.
        if (mCountDown != null) {
            mCountDown.destory();
        }
    }

    public interface ItemClickListener {
        void onItemClick(AdvertBean bean);
    }
}
