/*
 * Binds a list of bank entries to rows that show each entry's name and an icon chosen from its
 * bank code. The list view asks getCount for the row total and calls getView for each visible row.
 * getView either inflates a fresh row and caches its two child views in a BankViewHolder stored as
 * the view tag, or reuses a recycled row and reads that holder back. The adapter keeps the
 * caller's list reference and reads it directly on every call.
 */
package com.ng8.mobile.adptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng8.mobile.R;
import com.ng8.okhttp.responseBean.BankInfoBean;

import java.util.ArrayList;

/**
 * Rows map one-to-one onto bankList positions, and getItem and getView both go through
 * getBankInfo.
 */
public class BankListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BankInfoBean> bankList;

    @Override
    public Object getItem(int i) {
        return getBankInfo(i);
    }

    /**
     * Stores both references as given; bankList must be non-null before getCount is called, since
     * getCount reads its size directly.
     */
    public BankListAdapter(Context context, ArrayList<BankInfoBean> bankList) {
        this.context = context;
        this.bankList = bankList;
    }

    @Override
    public int getCount() {
        return bankList.size();
    }

    /**
     * Position p must lie in 0..getCount()-1, otherwise the list's get throws
     * IndexOutOfBoundsException.
     */
    public BankInfoBean getBankInfo(int p) {
        return bankList.get(p);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BankViewHolder viewHolder = null;
        // A null view means no recycled row is available, so the row is built and its children are
        // looked up once; later calls reuse the holder instead of searching the view tree again.
        if (view == null) {
            viewHolder = new BankViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_bank_list, null);
            viewHolder.bankName = (TextView) view.findViewById(R.id.iv_bank_name);
            viewHolder.bankImage = (ImageView) view.findViewById(R.id.iv_bank_image);
            // Storing the holder as the tag lets the else branch retrieve it when this row is
            // recycled.
            view.setTag(viewHolder);
        } else {
            viewHolder = (BankViewHolder) view.getTag();
        }

        BankInfoBean bankInfo = getBankInfo(i);
        viewHolder.bankName.setText(bankInfo.getBankName());
        // A null bank code skips the switch entirely, so the image view keeps whatever drawable it
        // already had.
        if (bankInfo.getBankCode() != null) {
            // The string switch matches codes exactly and case-sensitively, so "abc" falls to the
            // default drawable rather than matching "ABC".
            switch (bankInfo.getBankCode()) {
                case "ABC":
                    viewHolder.bankImage.setImageResource(R.drawable.abc_trade);
                    break;
                case "CCB":
                    viewHolder.bankImage.setImageResource(R.drawable.ccb_trade);
                    break;
                case "ICBC":
                    viewHolder.bankImage.setImageResource(R.drawable.icbc_trade);
                    break;
                case "BOC":
                    viewHolder.bankImage.setImageResource(R.drawable.boc_trade);
                    break;
                // Both codes map to the same drawable, and CITIC and CNCB further down are paired
                // the same way.
                case "CGB":
                case "GDB":
                    viewHolder.bankImage.setImageResource(R.drawable.gdb_trade);
                    break;
                case "BOS":
                    viewHolder.bankImage.setImageResource(R.drawable.shbank_trade);
                    break;
                case "CEB":
                    viewHolder.bankImage.setImageResource(R.drawable.cebb_trade);
                    break;
                case "PSBC":
                    viewHolder.bankImage.setImageResource(R.drawable.psbc_trade);
                    break;
                case "CMB":
                    viewHolder.bankImage.setImageResource(R.drawable.cmb_trade);
                    break;
                case "CITIC":
                case "CNCB":
                    viewHolder.bankImage.setImageResource(R.drawable.ecitic_trade);
                    break;
                case "HXB":
                    viewHolder.bankImage.setImageResource(R.drawable.hxb_trade);
                    break;
                case "SPDB":
                    viewHolder.bankImage.setImageResource(R.drawable.spdb_trade);
                    break;
                case "CMBC":
                    viewHolder.bankImage.setImageResource(R.drawable.cmbc_trade);
                    break;
                case "CIB":
                    viewHolder.bankImage.setImageResource(R.drawable.cib_trade);
                    break;
                case "PAB":
                    viewHolder.bankImage.setImageResource(R.drawable.pab_trade);
                    break;
                case "BCM":
                    viewHolder.bankImage.setImageResource(R.drawable.bcom_trade);
                    break;
                case "BGZ":
                    viewHolder.bankImage.setImageResource(R.drawable.gzbk_trade);
                    break;
                case "LZCB":
                    viewHolder.bankImage.setImageResource(R.drawable.lzbank_trade);
                    break;
                case "BOB":
                    viewHolder.bankImage.setImageResource(R.drawable.bob_trade);
                    break;
                case "SCBL":
                    viewHolder.bankImage.setImageResource(R.drawable.scbl_trade);
                    break;
                case "CITIB":
                    viewHolder.bankImage.setImageResource(R.drawable.citib_trade);
                    break;
                case "ZFB":
                    viewHolder.bankImage.setImageResource(R.drawable.img_zhifubao_trade);
                break;
                case "WX":
                    viewHolder.bankImage.setImageResource(R.drawable.img_weixin_trade);
                    break;
                // Any non-null code not listed above gets this default drawable.
                default:
                    viewHolder.bankImage.setImageResource(R.drawable.img_tongyong_trade);
                    break;
            }
        }
        return view;
    }

    /**
     * Caches the two child views of one inflated row; being non-static, each instance also holds a
     * reference to its adapter.
     */
    class BankViewHolder {
        TextView bankName;
        ImageView bankImage;
    }
}
