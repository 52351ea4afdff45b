/*
 * Lets the user pick one customer from a RecyclerView list. setCustomerList hands over the data
 * and triggers a rebind. Each row shows the customer's name and number, plus a Base64-encoded
 * avatar that stringtoBitmap decodes. A tap marks that customer as checked and rebinds the whole
 * list so only its flag shows. It then posts an EventBus Message with what set to 1 and the bean
 * as obj.
 */
package com.bramelin.mobile.adptr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.okhttp.responseBean.ModifyUserNameBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AdptModifyCustomer extends RecyclerView.Adapter<AdptModifyCustomer.ViewHolder> {

    /**
     * Null until setCustomerList runs. Until then getItemCount reports zero and onBindViewHolder
     * does nothing.
     */
    private ArrayList<ModifyUserNameBean> list;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (list != null) {
            // The item is read through the holder's current adapter position, not through the
            // position argument.
            int adapterPosition = holder.getAdapterPosition();
            final ModifyUserNameBean customBean = list.get(adapterPosition);

            holder.mTvCustomerName.setText(customBean.customerName);
            holder.mTvCustomerNo.setText("商户编号:" + customBean.customerNo);
            String avatar = customBean.avatar;
            // An empty avatar clears the image, so a recycled holder does not show another
            // customer's picture.
            if (!TextUtils.isEmpty(avatar)) {
                holder.mIvCustomerHeadPic.setImageBitmap(stringtoBitmap(avatar));
            } else {
                holder.mIvCustomerHeadPic.setImageBitmap(null);
            }
            // checked is a one-shot flag: it is shown for this bind and then cleared. For example,
            // tapping row 2 sets its flag to true, and the rebind shows the flag on row 2 and
            // resets it to false. If row 2 is scrolled away and back, it rebinds with false and
            // the flag is hidden.
            holder.mIvFlag.setVisibility(customBean.checked ? View.VISIBLE : View.GONE);
            customBean.checked = false;

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // checked must be set before notifyDataSetChanged so that the next bind of
                    // this row shows the flag.
                    customBean.checked = true;
                    notifyDataSetChanged();
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = customBean;
                    EventBus.getDefault().post(message);
                }
            });
        }
    }

    public void setCustomerList(ArrayList<ModifyUserNameBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvCustomerName;
        private TextView mTvCustomerNo;
        private ImageView mIvCustomerHeadPic;
        private View mIvFlag;
        private View mView;

        public ViewHolder(ViewGroup group) {
            // The row is inflated with the parent but with attachToRoot false. It gets the
            // RecyclerView's layout params without being added to it here.
            super(LayoutInflater.from(group.getContext()).inflate(R.layout.list_item_modify_customer_choose, group, false));

            mTvCustomerName = (TextView) itemView.findViewById(R.id.tv_customer_name);
            mTvCustomerNo = (TextView) itemView.findViewById(R.id.tv_customer);
            mIvCustomerHeadPic = (ImageView) itemView.findViewById(R.id.iv_list_head_pic);
            mIvFlag = itemView.findViewById(R.id.iv_select_flag);
            mView = itemView.findViewById(R.id.rl_root);
        }
    }


    /**
     * Returns null when decoding fails. An invalid Base64 string throws, and the exception is
     * caught and printed. Bytes that are not a supported image make BitmapFactory return null. A
     * null result clears the avatar view.
     */
    public  Bitmap stringtoBitmap(String string){
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }
}
