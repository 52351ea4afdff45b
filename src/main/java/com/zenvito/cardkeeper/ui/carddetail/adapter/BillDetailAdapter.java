/*
 * Fills a list of credit card bills in which each row expands to show the bill's items. Row 0 is
 * drawn from the not-yet-issued bill and the item lists stored by setBillData, and the other rows
 * are drawn from billList. Tapping a row toggles its DropdownView, whose listener, set during
 * binding, shows the detail area and fills a nested RecyclerView through BillDetailItemAdapter.
 * For issued bills the items arrive later: the holder is stored in boundHolders under a year_month
 * key, the presenter's loadRepayList is called, and refreshItems then puts the answer into that
 * holder's nested list.
 */
package com.zenvito.cardkeeper.ui.carddetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.carddetail.presenter.CardBillPresenter;
import com.zenvito.cardkeeper.ui.carddetail.bean.BillBean;
import com.zenvito.cardkeeper.ui.carddetail.bean.BillItem;
import com.zenvito.cardkeeper.ui.carddetail.bean.FutureBillBean;
import com.zenvito.cardkeeper.ui.emailimport.activity.UIEmailImport;
import com.zenvito.widget.DropdownView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillDetailAdapter extends RecyclerView.Adapter<BillDetailAdapter.ViewHolder> {
    /**
     * One entry per row, and its size is the row count, but row 0 is drawn from futureBill and
     * never reads its own entry.
     */
    private List<BillBean> billList;
    /**
     * Items shown in row 1 on its first expansion only, in place of a presenter request.
     */
    private List<BillItem> futureBills;
    /**
     * Receives a loadRepayList request whenever an issued bill's row is expanded without local
     * items.
     */
    private CardBillPresenter detailCallback;
    private Context context;
    /**
     * Holders waiting for item lists, keyed by year_month; year 2017 and month 3 give "2017_3". A
     * later put with the same key replaces the earlier holder, so only the most recent one
     * receives the answer.
     */
    private Map<String, ViewHolder> boundHolders = new HashMap<>();
    /**
     * Holds the last adapter created by refreshItems.
     */
    private BillDetailItemAdapter itemAdapter;
    private FutureBillBean futureBill;
    private List<BillItem> bills;
    /**
     * Compared with "0" to choose between showing the bill data area and showing the import
     * prompts when row 0 has no items.
     */
    private String billStatus;
    /**
     * Shared by the whole adapter, not kept per row. After row 1 has once shown futureBills, every
     * later expansion of row 1 goes to the presenter.
     */
    private boolean dataLoaded = false;

    /**
     * The list is kept as given, and its size sets the row count.
     */
    public BillDetailAdapter(Context context, List<BillBean> faqMenu, CardBillPresenter detailCallback) {
        this.billList = faqMenu;
        this.context = context;
        this.detailCallback = detailCallback;
    }

    /**
     * 初始化详情数据
     *
     * @param futureBill  未出账单数据
     * @param bills       账单条目
     * @param futureBills 未出账单条目
     * @param status      状态标识
     */

    public void setBillData(FutureBillBean futureBill, List<BillItem> bills, List<BillItem> futureBills, String status) {
        // Must be called before row 0 is bound, because onBindViewHolder reads futureBill and
        // bills there without null checks. It only stores the values and does not redraw.
        this.futureBill = futureBill;
        this.bills = bills;
        this.billStatus = status;
        this.futureBills = futureBills;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, and
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ck_list_item_bill_detail1, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Row 0 shows the not-yet-issued bill, so it shows both status labels and hides month,
        // year and the repay-all mark.
        if (position == 0) {
            holder.mWczd.setVisibility(View.VISIBLE);
            holder.mChuZhang.setVisibility(View.VISIBLE);
            holder.mMonth.setVisibility(View.GONE);
            holder.mYear.setVisibility(View.GONE);
            holder.repayAll.setVisibility(View.GONE);

            // The amount is parsed only to test its sign: "-1" shows "- -", while "0" and "120.5"
            // show "¥0" and "¥120.5". Text that is not a number makes parseDouble throw
            // NumberFormatException.
            if (0D > Double.parseDouble(futureBill.getBillAmount())) {
                holder.amount.setText("- -");
            } else {
                holder.amount.setText("¥" + futureBill.getBillAmount());
            }

            holder.mChuZhang.setText(String.valueOf(futureBill.getDueDay()) + context.getString(R.string.ck_bill_detaill_chuzhang));
            holder.billZdr.setText("账单日 " + futureBill.getBillMonth());
            holder.billHkr.setText("还款日 " + futureBill.getRepayment());
            holder.billZdzq.setText("账单周期 " + futureBill.getRemark());

            // With no items, status "0" shows the data area without import prompts. Any other
            // status, null included, hides that area and shows both import links.
            if (bills.size() == 0) {
                if ("0".equals(billStatus)) {
                    holder.importBillItem.setVisibility(View.GONE);
                    holder.importBill.setVisibility(View.GONE);
                    holder.rightDatalayout.setVisibility(View.VISIBLE);
                } else {
                    holder.importBillItem.setVisibility(View.VISIBLE);
                    holder.importBill.setVisibility(View.VISIBLE);
                    holder.rightDatalayout.setVisibility(View.GONE);
                }
            } else {
                holder.importBillItem.setVisibility(View.GONE);
                holder.importBill.setVisibility(View.GONE);
                holder.rightDatalayout.setVisibility(View.VISIBLE);
                // The inner list is filled at bind time because the items are already known.
                // Auto-measure lets it size to its content, and with nested scrolling off the
                // outer list does the scrolling.
                final LinearLayoutManager manager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };
                manager.setAutoMeasureEnabled(true);
                BillDetailItemAdapter mItemAdapter = new BillDetailItemAdapter(context, bills);
                holder.mRecyclerView.setLayoutManager(manager);
                holder.mRecyclerView.setAdapter(mItemAdapter);
                holder.mRecyclerView.setNestedScrollingEnabled(false);

            }

            // On expansion, row 0 shows either the empty-data layout or the list, depending on
            // whether bills is empty at that moment.
            holder.mDvDrop.setOnCheckedChangedListener(new DropdownView.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(boolean isCollapsed) {
                    if (!isCollapsed) {
                        holder.mOpenLayout.setVisibility(View.VISIBLE);
                        if (bills.size() == 0) {
                            holder.mNullDataLayout.setVisibility(View.VISIBLE);
                            holder.mRecyclerView.setVisibility(View.GONE);
                        } else {
                            holder.mNullDataLayout.setVisibility(View.GONE);
                            holder.mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.mOpenLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Issued-bill rows show month and year and hide the import prompts. Their items are
            // loaded only when the row is expanded.
            holder.mWczd.setVisibility(View.GONE);
            holder.mChuZhang.setVisibility(View.GONE);
            holder.mMonth.setVisibility(View.VISIBLE);
            holder.mYear.setVisibility(View.VISIBLE);
            holder.importBillItem.setVisibility(View.GONE);
            holder.importBill.setVisibility(View.GONE);
            holder.rightDatalayout.setVisibility(View.VISIBLE);

            if (position == 1) {
                // Only row 1, the latest issued bill, can show the repay-all mark. Other rows
                // hide repayAll.
                if ("1".equals(billList.get(position).getRepayAllFlag())) {
                    holder.repayAll.setVisibility(View.VISIBLE);
                } else {
                    holder.repayAll.setVisibility(View.GONE);
                }
            } else {
                holder.repayAll.setVisibility(View.GONE);
            }

            // Only status "0" hides the empty-data layout here; for any other status the layout
            // keeps whatever visibility the reused holder last had.
            if ("0".equals(billStatus)) {
                holder.mNullDataLayout.setVisibility(View.GONE);
            }

            // The entry at this position; row 0's branch never reaches this lookup.
            final BillBean bill = billList.get(position);
            holder.mDuration.setText(bill.getBillPeriod());

            if (0D > Double.parseDouble(bill.getAmount())) {
                holder.amount.setText("- -");
            } else {
                holder.amount.setText("¥" + bill.getAmount());
            }

            holder.mMonth.setText(bill.getMonth() + "月");
            holder.mYear.setText(bill.getYear() + "年");
            holder.billZdr.setText("账单日 " + bill.getBillDay());
            holder.billHkr.setText("还款日 " + bill.getRepayDay());
            holder.billZdzq.setText("账单周期 " + bill.getBillPeriod());
            // Each expansion installs a fresh layout manager and then either uses items already
            // held or asks the presenter. Rows other than 1 ask the presenter again every time
            // they are opened.
            holder.mDvDrop.setOnCheckedChangedListener(new DropdownView.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(boolean isCollapsed) {
                    if (!isCollapsed) {
                        holder.mOpenLayout.setVisibility(View.VISIBLE);
                        LinearLayoutManager manager = new LinearLayoutManager(context) {
                            @Override
                            public boolean canScrollVertically() {
                                return true;
                            }
                        };
                        manager.setAutoMeasureEnabled(true);
                        holder.mRecyclerView.setLayoutManager(manager);
                        holder.mRecyclerView.setNestedScrollingEnabled(false);
                        if (position == 1) {
                            // On the first expansion of row 1 with futureBills set, the holder's
                            // adapter is reused if it has one and created otherwise. dataLoaded
                            // then makes this shortcut run at most once for the whole adapter.
                            if (null != futureBills && !dataLoaded) {
                                holder.mNullDataLayout.setVisibility(View.GONE);
                                if (null == holder.mRecyclerView.getAdapter()) {
                                    BillDetailItemAdapter itemAdapter = new BillDetailItemAdapter(context, futureBills);
                                    holder.mRecyclerView.setAdapter(itemAdapter);
                                } else {
                                    ((BillDetailItemAdapter) holder.mRecyclerView.getAdapter()).setItems(futureBills);
                                }
                                dataLoaded = true;
                            } else {
                                // The holder is kept under the request's year and month, so
                                // refreshItems fills the row that asked when the presenter answers.
                                boundHolders.put(bill.getYear() + "_" + bill.getMonth(), holder);
                                detailCallback.loadRepayList(String.valueOf(bill.getId()), bill.getYear() + "_" + bill.getMonth());
                            }
                        } else {
                            // The holder is registered under its key before the request is sent,
                            // so the answer can find it.
                            boundHolders.put(bill.getYear() + "_" + bill.getMonth(), holder);
                            detailCallback.loadRepayList(String.valueOf(bill.getId()), bill.getYear() + "_" + bill.getMonth());
                        }
                    } else {
                        holder.mOpenLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Both import links open the email import screen. They are set on every bind, but they are
        // visible only in row 0 when it has no items and the status is not "0".
        holder.importBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, UIEmailImport.class));
            }
        });

        holder.importBillItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, UIEmailImport.class));
            }
        });
    }

    /**
     * 处理数据刷新
     *
     * @param month 请求的年月，如 "2017_3"
     * @param bills 新的条目清单
     */
    public void refreshItems(String month, List<BillItem> bills) {
        // Finds the holder that asked for this key. An unknown key, such as one for a row never
        // expanded, does nothing.
        ViewHolder boundHolder = boundHolders.get(month);
        // && binds tighter than ||, so once the holder is found the block runs if bills has items
        // or the holder still has its RecyclerView. An empty list therefore still reaches an
        // existing inner adapter and empties it.
        if (null != boundHolder && (null != bills && bills.size() != 0 || null != boundHolder.mRecyclerView)) {
            // A holder with no inner adapter gets a new adapter and layout manager; otherwise the
            // existing adapter's list is replaced in place.
            if (null == boundHolder.mRecyclerView.getAdapter()) {
                itemAdapter = new BillDetailItemAdapter(context, bills);
                LinearLayoutManager manager = new LinearLayoutManager(context) {
                    @Override
                    public boolean canScrollVertically() {
                        return true;
                    }
                };
                manager.setAutoMeasureEnabled(true);
                boundHolder.mRecyclerView.setLayoutManager(manager);
                boundHolder.mRecyclerView.setAdapter(itemAdapter);
                boundHolder.mRecyclerView.setNestedScrollingEnabled(false);
            } else {
                ((BillDetailItemAdapter) boundHolder.mRecyclerView.getAdapter()).setItems(bills);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts billList only; row 0 is drawn from futureBill but still counted here.
        return billList.size();
    }

    /**
     * Fields are package-private and non-final because the generated binding assigns them and
     * later sets them to null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ck_dv_view)
        DropdownView mDvDrop;
        @BindView(R.id.ck_tv_month)
        TextView mMonth;
        @BindView(R.id.ck_tv_year)
        TextView mYear;
        @BindView(R.id.ck_tv_amount)
        TextView amount;
        @BindView(R.id.ck_tv_time_duration)
        TextView mDuration;
        @BindView(R.id.ck_tv_bill_detailed_zdr)
        TextView billZdr;
        @BindView(R.id.ck_tv_bill_detailed_hkr)
        TextView billHkr;
        @BindView(R.id.ck_tv_bill_detailed_zdzq)
        TextView billZdzq;
        @BindView(R.id.ck_tv_import_bill)
        TextView importBill;
        @BindView(R.id.ck_tv_import_bill_item)
        TextView importBillItem;
        @BindView(R.id.ck_bill_detail_recyclerview)
        RecyclerView mRecyclerView;
        @BindView(R.id.ck_open_details_layout)
        LinearLayout mOpenLayout;
        @BindView(R.id.ck_tv_wczd)
        TextView mWczd;
        @BindView(R.id.ck_tv_bill_detaill_chuzhang)
        TextView mChuZhang;
        @BindView(R.id.ck_ll_null_data_layout)
        LinearLayout mNullDataLayout;
        @BindView(R.id.ck_ll_bill_right_data_layout)
        LinearLayout rightDatalayout;
        @BindView(R.id.ck_tv_pay_all)
        TextView repayAll;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the fields through the generated binding, which throws if any bound view is
            // missing from the layout.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ck_rl_list_item)
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ck_rl_list_item:
                    mDvDrop.slideToggle();
                    break;
            }
        }
    }
}
