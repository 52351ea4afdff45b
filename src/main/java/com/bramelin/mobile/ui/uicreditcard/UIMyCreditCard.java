/*
 * Shows the user's bound credit cards and leads to adding a card or viewing one. Every onResume
 * fetches the list again through getCardBindList. mMyCardListObserver refills cardList in place,
 * switches between the list and the empty-state views, and tells the adapter to redraw. The
 * adapter was given this same cardList instance in initViews, so the positions passed to
 * onItemClick index straight into it. The header button and the add block both open UICreditScan
 * with "from" set to "add".
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelin.mobile.R;
import com.bramelin.mobile.adptr.AdptMyCreditCard;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

public class UIMyCreditCard extends BaseActivity implements AdptMyCreditCard.MyItemClickListener {

    @BindView(R.id.rv_my_credit_card)
    RecyclerView mRvMyCard;
    @BindView(R.id.ll_add)
    LinearLayout mllAdd;
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;
    @BindView(R.id.iv_no_credit)
    ImageView mIvNoCard;
    private AdptMyCreditCard adptMyCreditCard;
    /**
     * Shared with the adapter, so it is cleared and refilled rather than reassigned.
     */
    private List<CreditCardListInfo.CardInfoBean> cardList=new ArrayList<>();

    private SimpleObserver<CreditCardListInfo> mMyCardListObserver=new SimpleObserver<CreditCardListInfo>() {

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(UIMyCreditCard.this,getResources().getString(R.string.creditcard_cardlist_failed));
        }

        @Override
        public void onParse(CreditCardListInfo cardListInfo) {
            Tools.closeDialog();
            // Success needs a non-empty code equal to "0000" after trimming. Any other reply shows
            // the server's message, or the default failure text when that message is empty.
            if (!TextUtils.isEmpty(cardListInfo.code) && cardListInfo.code.trim().equals("0000")) {
                cardList.clear();
                cardList.addAll(cardListInfo.object);
                // With cards, the list and the header add icon show. With none, the add block and
                // the no-card image show instead.
                if(cardList.size()>0&&cardList!=null){
                    mIvRight.setVisibility(View.VISIBLE);
                    mRvMyCard.setVisibility(View.VISIBLE);
                    mllAdd.setVisibility(View.GONE);
                    mIvNoCard.setVisibility(View.GONE);
                }else{
                    mIvRight.setVisibility(View.GONE);
                    mRvMyCard.setVisibility(View.GONE);
                    mllAdd.setVisibility(View.VISIBLE);
                    mIvNoCard.setVisibility(View.VISIBLE);
                }
                adptMyCreditCard.notifyDataSetChanged();
            } else {
                Tools.showNotify(UIMyCreditCard.this,TextUtils.isEmpty(cardListInfo.msg)?getResources().getString(R.string.creditcard_cardlist_failed):cardListInfo.msg);
            }
        }
    };

    @Override
    public int layoutResId() {
        return R.layout.my_credit_card;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.creditcard_my_card));
        Tools.figureCount(this, "load_my_credit_card_list");
        mIvRight.setImageResource(R.drawable.icon_tjxyk);
        adptMyCreditCard =new AdptMyCreditCard(this,cardList);
        adptMyCreditCard.setOnItemClickListener(this);
        mRvMyCard.setLayoutManager(new LinearLayoutManager(this));
        mRvMyCard.setAdapter(adptMyCreditCard);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initViews refreshes the list after the user returns from
        // adding or viewing a card.
        MobileExtraserverModel.getInstance().getCardBindList(mMyCardListObserver);
    }

    @Override
    @OnClick({R.id.iv_header_right_btn,R.id.ll_add})
    public void onClick(View view){
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_header_right_btn:
            case R.id.ll_add:
                Intent intent = new Intent(this, UICreditScan.class);
                intent.putExtra("from","add");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        Intent intent = new Intent(this, UIMyCreditCardDetail.class);
        // The chosen card travels under "item". postion comes from the adapter, which is built on
        // this same list.
        intent.putExtra("item",cardList.get(postion));
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void destroy() {
    }
}
