/*
 * Turns the shared list of ImportBillModel rows into RecyclerView items. onCreateViewHolder
 * inflates one row layout per holder, and onBindViewHolder fills it through bindItem. bindItem
 * sets the bank icon from bankCode. A recordId of "0" gives a fixed title, hides the name and
 * shows a not-supported panel that opens a web page; any other row shows bankName with the card's
 * last four digits and its bill count. The list belongs to the activity, which refills it and
 * calls notifyDataSetChanged.
 */
package com.zenvito.cardkeeper.ui.billImportresults.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.billImportresults.model.entity.ImportBillModel;
import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.utils.Tools;

import java.util.List;

/**
 * Declared with the raw Adapter type, so holders arrive untyped and onBindViewHolder casts them.
 */
public class ImportBillSceecsAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * The activity's own list instance, read again on every bind and size query.
     */
    private List<ImportBillModel> dataList;

    public ImportBillSceecsAdapter(Activity activity, List<ImportBillModel> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    public ImportBillViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        ImportBillViewHolder holder = new ImportBillViewHolder
                (LayoutInflater.
                        from(activity).
                        inflate(R.layout.ck_item_import_bill_results, viewGroup, false));
        return holder;
    }

    /**
     * Every visibility is set on both branches because holders are recycled; otherwise a reused
     * row could keep the panels of the row it showed before.
     */
    public void bindItem(ImportBillViewHolder holder, int position) {
        String cardNums = dataList.get(position).getNumbers();
        ImportBillModel model = dataList.get(position);
        Tools.setBankCardImg(model.getBankCode(), holder.bankIcon);
        holder.nameText.setText(model.getCardholder());
        if ("0".equals(model.getRecordId())) {
            holder.billText.setText("招商银行简版账单");
            holder.nameText.setVisibility(View.GONE);
        } else {
            // Needs numbers to be four or more characters: bankName "X" with numbers "6222021234"
            // gives "X(1234)"; a shorter string throws StringIndexOutOfBoundsException.
            holder.billText.setText(model.getBankName() + "(" + cardNums.substring(cardNums.length() - 4) + ")");
            holder.nameText.setVisibility(View.VISIBLE);
        }
        if ("1".equals(model.getIsNew())) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }
        // Only one of the two panels is visible per row: the not-supported panel for recordId "0",
        // otherwise the bill-count panel.
        if ("0".equals(model.getRecordId())) {
            holder.notSupportLayout.setVisibility(View.VISIBLE);
            holder.haveNewBillLayout.setVisibility(View.GONE);
        } else {
            holder.haveNewBillLayout.setVisibility(View.VISIBLE);
            holder.notSupportLayout.setVisibility(View.GONE);
            holder.emailNumberText.setText(model.getBillCount());
        }
        // Attached on every bind, but it can only be tapped on "0" rows, where the panel is
        // visible; the URL is the environment's card keeper base plus "CMD.html".
        holder.notSupportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/commom/webview").withString("url", EnvironmentHelper.getInstance().getCardKeeperHelper()+"CMD.html").navigation();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so it changes as soon as the activity refills it.
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ImportBillViewHolder.
        bindItem((ImportBillViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    class ImportBillViewHolder extends RecyclerView.ViewHolder {
        private final ImageView bankIcon;
        private final TextView billText;
        private final ImageView newIcon;
        private final TextView nameText;
        private final TextView emailNumberText;
        private final LinearLayout haveNewBillLayout;
        private final LinearLayout notSupportLayout;

        public ImportBillViewHolder(View itemView) {
            super(itemView);
            bankIcon = (ImageView) itemView.findViewById(R.id.ck_import_bill_item_bank_icon);
            billText = (TextView) itemView.findViewById(R.id.ck_tv_item_import_bill);
            newIcon = (ImageView) itemView.findViewById(R.id.ck_import_item_new);
            nameText = (TextView) itemView.findViewById(R.id.ck_import_bill_item_name);
            emailNumberText = (TextView) itemView.findViewById(R.id.ck_tv_item_email_number);
            haveNewBillLayout = (LinearLayout) itemView.findViewById(R.id.ck_import_item_have_new_bill_layout);
            notSupportLayout = (LinearLayout) itemView.findViewById(R.id.ck_not_support_type_layout);
        }
    }
}
