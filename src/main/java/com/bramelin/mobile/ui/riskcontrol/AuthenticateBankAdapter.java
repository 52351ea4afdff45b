/*
 * RecyclerView adapter that shows one row per PreCardBean: bank name, card number passed through
 * Tools.encryptIdNo, expiry time and bank image, plus a delete icon that hands that row's card to
 * the registered OnItemClickListener. It reads straight from the list given to the constructor, so
 * rows change only when the owner edits that list and calls notifyDataSetChanged. Row views come
 * from AuthenticateBankViewHolder, which ButterKnife fills when the holder is created.
 */
package com.bramelin.mobile.ui.riskcontrol;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bramelin.mobile.R;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.PreCardBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AuthenticateBankAdapter extends RecyclerView.Adapter<AuthenticateBankAdapter.AuthenticateBankViewHolder> {

    private Context mContext;
    private List<PreCardBean> mModels;

    public AuthenticateBankAdapter(Context context, List<PreCardBean> models) {
        mContext = context;
        mModels = models;
    }

    /**
     * One formatter and one Calendar are reused for every row instead of being created per bind;
     * each bind overwrites the Calendar's time before formatting it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    private Calendar instance = Calendar.getInstance();

    @Override
    public AuthenticateBankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AuthenticateBankViewHolder holder = new AuthenticateBankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_authenticate_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(AuthenticateBankViewHolder holder, int position) {
        final PreCardBean preCardBean = mModels.get(position);
        holder.mBankName.setText(preCardBean.getBankName());
        holder.mBankNumber.setText(Tools.encryptIdNo(preCardBean.getCardNo()));
        // getExpire is taken as epoch milliseconds and formatted as year-month-day hour:minute in
        // the device's default time zone, then inserted into the expire_label string.
        instance.setTimeInMillis(preCardBean.getExpire());
        holder.mBankTime.setText(mContext.getString(R.string.expire_label, sdf.format(instance.getTime())));

        Tools.setBgCardImg(preCardBean.getBankCode(), holder.mImageView);

        // A new listener is set on each bind so a recycled row reports the card it now shows, held
        // in the final preCardBean; the null check lets rows bind before any listener is
        // registered.
        holder.mDeleteBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(preCardBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class AuthenticateBankViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_bank_icon) ImageView mImageView;
        @BindView(R.id.tv_bank_name) TextView mBankName;
        @BindView(R.id.tv_bank_number) TextView mBankNumber;
        @BindView(R.id.tv_bank_time) TextView mBankTime;
        @BindView(R.id.iv_delete_bank) ImageView mDeleteBank;

        public AuthenticateBankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * AuthenticateBankActivity implements this to open the delete confirmation for the given card.
     */
    interface OnItemClickListener {
        void onItemClick(PreCardBean preCardBean);
    }
}
