/*
 * Shows a card's bills in a RecyclerView and sends loads to CardBillPresenter, which answers
 * through the CardBillView methods. setData must come before the view is created if the first load
 * is wanted, because onCreateView builds the presenter and adapter and then calls refresh.
 * showCardBill gives the adapter the future bill and the detail lists, then refills the mBills
 * list that was handed to the adapter. showRepayList passes one opened month's items to the
 * adapter. Progress and messages are sent to the host activity.
 */
package com.zenvito.cardkeeper.ui.carddetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.carddetail.adapter.BillDetailAdapter;
import com.zenvito.cardkeeper.ui.carddetail.bean.BillBean;
import com.zenvito.cardkeeper.ui.carddetail.bean.BillItem;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespBillDetaillModel;
import com.zenvito.cardkeeper.ui.carddetail.presenter.CardBillPresenter;
import com.zenvito.cardkeeper.ui.carddetail.view.CardBillView;
import com.zenvito.mvp.view.BaseView;
import com.zenvito.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The bill tab of a card's detail page (UICreditDetail): the card's bills, each one opening its
 * items through CardBillPresenter.
 */
public class BillDetailFragment extends Fragment implements CardBillView {
    /**
     * Final and refilled in place, so this one instance is what the adapter gets each time the
     * view is made.
     */
    private final List<BillBean> mBills = new ArrayList<>();
    private CardBillPresenter mPresenter;
    private BillDetailAdapter mAdapter;
    private String mCardId;
    private String mSource;

    public static BillDetailFragment newInstance() {
        return new BillDetailFragment();
    }

    /** The card whose bills are shown, and its source ("0" when its bills came in). */
    public void setData(String cardId, String source) {
        // Only stores the values; no load starts here, so call refresh afterwards if the view
        // already exists.
        mCardId = cardId;
        mSource = source;
    }

    /** Loads the bills again; the list is filled once the view exists. */
    public void refresh() {
        // Before onCreateView the presenter is null and this does nothing; without setData the
        // card id is null and nothing loads either.
        if (mPresenter != null && mCardId != null) {
            mPresenter.loadCardBill(mCardId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ck_fragment_card_list, container, false);
        RecyclerView list = root.findViewById(R.id.ck_rv_card_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new presenter is made for each view; onDestroyView destroys it.
        mPresenter = new CardBillPresenter(this);
        mAdapter = new BillDetailAdapter(getContext(), mBills, mPresenter);
        list.setAdapter(mAdapter);
        // Starts the first load, for the card given to setData before the view existed.
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mPresenter was set in onCreateView, so it is not null here.
        mPresenter.onDestroy();
    }

    @Override
    public void showCardBill(RespBillDetaillModel bills) {
        // A null response, or one that arrives after the view is gone, is dropped.
        if (bills == null || getView() == null) {
            return;
        }
        // A null detail list becomes an empty one through listOf; the future bill and future
        // details are passed as they come, possibly null.
        mAdapter.setBillData(bills.getFutureBillView(), listOf(bills.getBillDetailViewList()),
                bills.getFutureBillDetailViewList(), mSource);
        // The list is cleared before the null check, so a response without bills leaves it empty
        // rather than keeping the earlier bills.
        mBills.clear();
        if (bills.getBillViewList() != null) {
            mBills.addAll(bills.getBillViewList());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRepayList(String month, List<BillItem> items) {
        mAdapter.refreshItems(month, items);
    }

    /**
     * A non-null list is returned as it is; null gives a new empty list.
     */
    private static List<BillItem> listOf(List<BillItem> items) {
        return items == null ? new ArrayList<BillItem>() : items;
    }

    @Override
    public void showProgress() {
        // Progress is shown only when the host activity implements BaseView.
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).hideProgress();
        }
    }

    @Override
    public void showMsg(String msg) {
        // A fragment with no activity shows no message.
        if (getActivity() != null) {
            Tools.showNotify(getActivity(), msg);
        }
    }
}
