/*
 * Shows a card's repayment records in a RecyclerView and lets its presenter drive loading and
 * deletion. The host passes the card id with setData and a DeleteItemListener. onCreateView builds
 * the presenter and adapter and starts the first load, and the presenter answers through
 * showBillRepayList. A successful delete is passed up to the host rather than reloaded here.
 * Progress goes to the host activity when it is a BaseView, and messages go to Tools.showNotify.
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
import com.zenvito.cardkeeper.ui.carddetail.adapter.RepayRecordAdapter;
import com.zenvito.cardkeeper.ui.carddetail.bean.StatementSummary;
import com.zenvito.cardkeeper.ui.carddetail.presenter.RepayRecordPresenter;
import com.zenvito.cardkeeper.ui.carddetail.view.RepayRecordView;
import com.zenvito.mvp.view.BaseView;
import com.zenvito.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The repayment tab of a card's detail page (UICreditDetail): the card's repayment records, whose
 * items can be deleted; a deletion is handed to the page, which reloads the card.
 */
public class RepayRecordFragment extends Fragment implements RepayRecordView {
    /**
     * Shared with the adapter by reference. showBillRepayList refills this same list, so the
     * adapter sees the new records after notifyDataSetChanged.
     */
    private final List<StatementSummary> mRecords = new ArrayList<>();
    private RepayRecordPresenter mPresenter;
    private RepayRecordAdapter mAdapter;
    private DeleteItemListener mDeleteListener;
    private String mCardId;

    public interface DeleteItemListener {
        void onDeleteItem();
    }

    public static RepayRecordFragment newInstance() {
        return new RepayRecordFragment();
    }

    public void setData(String cardId) {
        mCardId = cardId;
    }

    public void setOnDeletItemListener(DeleteItemListener listener) {
        mDeleteListener = listener;
    }

    /** Loads the records again; the list is filled once the view exists. */
    public void refresh() {
        // Both checks are needed because mPresenter exists only after onCreateView, and without a
        // card id there is nothing to query. A call before either is set does nothing, so setData
        // must come before the view is created for the first load to happen.
        if (mPresenter != null && mCardId != null) {
            mPresenter.loadRepayRecords(mCardId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ck_fragment_card_list, container, false);
        RecyclerView list = root.findViewById(R.id.ck_rv_card_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        mPresenter = new RepayRecordPresenter(this);
        mAdapter = new RepayRecordAdapter(getContext(), mRecords, mPresenter);
        list.setAdapter(mAdapter);
        // This is the first load, and it can run here only because mPresenter was assigned just
        // above.
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the presenter its view is gone. A new presenter is made on the next onCreateView.
        mPresenter.onDestroy();
    }

    @Override
    public void showBillRepayList(List<StatementSummary> records) {
        // A null reply empties the list instead of leaving the old records on screen.
        mRecords.clear();
        if (records != null) {
            mRecords.addAll(records);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteItemSuccess() {
        // Without a listener, a delete is not followed by any reload.
        if (mDeleteListener != null) {
            mDeleteListener.onDeleteItem();
        }
    }

    @Override
    public void showProgress() {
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
        if (getActivity() != null) {
            Tools.showNotify(getActivity(), msg);
        }
    }
}
