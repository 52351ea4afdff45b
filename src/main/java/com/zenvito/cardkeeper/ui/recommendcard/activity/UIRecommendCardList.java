/*
 * Lists recommended cards through an inline adapter over one list that the presenter's reply
 * refills. initViews binds the list and its adapter first, then attaches the presenter and asks
 * for the cards. getRecomCardListSucc replaces the list contents and notifies the adapter, and
 * each row shows two lines formatted from string resources.
 */
package com.zenvito.cardkeeper.ui.recommendcard.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.mainpage.bean.CardListBean;
import com.zenvito.cardkeeper.ui.recommendcard.presenter.RecommendCardPresenterImpl;
import com.zenvito.cardkeeper.ui.recommendcard.view.RecommendCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards the bill manager suggests paying with (findRecommendCardList), from the main page's
 * "more" under its suggested card: bank, card tail, available amount and today's limit.
 */
public class UIRecommendCardList extends BaseActivity<RecommendCardPresenterImpl> implements RecommendCardView {

    /**
     * Read by the adapter on every bind and count. It is final, so the adapter and the reply
     * always share the same list.
     */
    private final List<CardListBean> mCards = new ArrayList<>();
    private RecyclerView.Adapter<CardHolder> mAdapter;

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_recommend_card_list;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.ck_tv_header_title)).setText(R.string.ck_recommend_card_title);
        findViewById(R.id.ck_tv_header_left_btn).setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.ck_rv_recommend_card);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is anonymous, so it reads mCards and the activity's getString directly and
        // needs no data of its own.
        mAdapter = new RecyclerView.Adapter<CardHolder>() {
            @Override
            public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ck_item_recommend_card, parent, false));
            }

            @Override
            public void onBindViewHolder(CardHolder holder, int position) {
                CardListBean card = mCards.get(position);
                // The resource's format arguments are filled in order, bank name then card tail. A
                // null field is formatted as the text "null".
                holder.mTvBank.setText(getString(R.string.ck_recommend_card_name, card.bankName, card.cardTail));
                holder.mTvAmount.setText(getString(R.string.ck_recommend_card_amount, card.availableAmount, card.dayLimit));
            }

            @Override
            public int getItemCount() {
                return mCards.size();
            }
        };
        // The adapter must be set before the request below, since the reply calls
        // mAdapter.notifyDataSetChanged.
        list.setAdapter(mAdapter);

        mPresenter = new RecommendCardPresenterImpl();
        mPresenter.attachView(this);
        mPresenter.getRecomCardList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ck_tv_header_left_btn) {
            finish();
        }
    }

    @Override
    public void getRecomCardListSucc(JSONEntity<ArrayList<CardListBean>> response) {
        // hideProgress runs first, so it clears progress even when the reply holds no cards.
        hideProgress();
        mCards.clear();
        // A null list leaves the page empty instead of showing earlier cards.
        if (response.getObject() != null) {
            mCards.addAll(response.getObject());
        }
        mAdapter.notifyDataSetChanged();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView mTvBank;
        final TextView mTvAmount;

        CardHolder(View itemView) {
            super(itemView);
            mTvBank = (TextView) itemView.findViewById(R.id.ck_tv_recommend_card_name);
            mTvAmount = (TextView) itemView.findViewById(R.id.ck_tv_recommend_card_amount);
        }
    }
}
