/*
 * Lists the cards passed in as "cardList" and returns the tapped one to the caller as "choosebean"
 * with RESULT_OK. A footer opens the add-card screen, and a card returned from there is passed
 * back the same way. Either path gives the caller the same result shape before this screen
 * finishes.
 */
package com.ng8.mobile.ui.consume_plan.cardchoose;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.consume_plan.addcard.UIAddCard;
import com.ng8.mobile.ui.consume_plan.planBean.CardBean;
import com.ng8.mobile.utils.activity.ActivityStack;

import java.util.ArrayList;

public class UICardList extends BaseActivity {
    @BindView(R.id.rv_card_list)
    RecyclerView mRvCardList;
    /**
     * Backing list for the adapter, filled from the passed cards; a missing extra leaves it empty.
     */
    private ArrayList<CardBean> mDataList = new ArrayList<>();
    private AdptCardList mAdapter;
    private ArrayList<CardBean> cardList;

    @Override
    public int layoutResId() {
        return R.layout.activity_choose_card_list;
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.ui_plan_pay_card_choose_title));
        ActivityStack.addActivity(this);
        Intent intent = getIntent();
        // Null when the caller passed no list, which is handled below.
        cardList = (ArrayList<CardBean>) intent.getSerializableExtra("cardList");
        mAdapter = new AdptCardList(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvCardList.setLayoutManager(manager);
        mRvCardList.setAdapter(mAdapter);
        mRvCardList.setVisibility(View.VISIBLE);
        if (cardList != null) {
            mDataList.addAll(cardList);
        }
        mAdapter.setItems(mDataList);
        mAdapter.setItemClickListener(new AdptCardList.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mDataList; a null item is ignored and the screen stays open.
                CardBean item = mDataList.get(position);
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra("choosebean", item);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mAdapter.setFooterClickListener(new AdptCardList.OnFooterClickListener() {
            @Override
            public void onAddCardClick() {
                Intent intent = new Intent(UICardList.this,UIAddCard.class);
                // Passes on the list as received, which may be null.
                intent.putExtra("cardList",cardList);
                startActivityForResult(intent,1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, and only a result carrying a card closes this screen.
        if (resultCode == RESULT_OK&&data!=null) {
            CardBean serializableExtra = (CardBean) data.getSerializableExtra("choosebean");
            if (serializableExtra != null) {
                Intent intent=new Intent();
                intent.putExtra("choosebean",serializableExtra);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }
}
