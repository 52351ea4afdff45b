/*
 * Shows the user's credit cards for a repayment flow, reached by the "/credit/choose" route. Each
 * resume reloads the list through GatewayService. The response replaces the rows and also decides
 * whether the online-apply entry is shown, using the first card's isShow flag. The header buttons
 * and the two entries are wired to onClick through view binding. They close the screen, open card
 * scanning with from=repay, open the first card's url in a web view, or open the supported-bank
 * page.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.adapter.AdptCreditCardList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.utils.CommonUtils;
import android.support.v7.widget.LinearLayoutManager;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/credit/choose")
public class UICreditCardChoose extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderLeftBtn;
    @BindView(R.id.iv_header_right_btn)
    ImageView mHeaderRightBtn;
    @BindView(R.id.rLOnLineAppCard)
    RelativeLayout rLOnLineAppCard;//信用卡开通入口
    @BindView(R.id.tvQueryBankList)
    TextView tvQueryBankList;
    @BindView(R.id.tv_header_title)
    TextView mHeaderTitle;
    @BindView(R.id.rv_credit_list)
    RecyclerView mCreditList;

    private AdptCreditCardList mAdapter;
    private List<CreditCardListInfo.CardInfoBean> mDataList = new ArrayList<>();
    /**
     * Last successful response, kept so the apply-entry click can read the first card's url; null
     * until a list has loaded.
     */
    CreditCardListInfo creditCardListInfo;
    /**
     * Event id used when reporting the add-card button click.
     */
    private String event_id = "choose_credit_card";


    @Override
    public int layoutResId() {
        return R.layout.layout_credit_list;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.creditcard_choose_card));
        CommonUtils.reportStatus((Context) UICreditCardChoose.this, "load_choose_credit_card");
        // 显示左上角返回图标
        mHeaderLeftBtn.setVisibility(View.VISIBLE);
        mHeaderRightBtn.setVisibility(View.VISIBLE);
        mHeaderRightBtn.setImageResource(R.drawable.icon_tjxyk);
        mAdapter = new AdptCreditCardList(this, mDataList);
        mCreditList.setLayoutManager(new LinearLayoutManager(this));
        mCreditList.setAdapter(mAdapter);
        // The apply entry stays hidden until a response says otherwise.
        rLOnLineAppCard.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The card list is requested again on every resume, so returning from the add-card flow
        // shows the new list.
        addSubscription(GatewayService.getInstance().listCreditCards(mCardListObserver));
    }


    private GatewayEncryptionSimpleObserver<CreditCardListInfo> mCardListObserver = new GatewayEncryptionSimpleObserver<CreditCardListInfo>() {
        @Override
        public void onParse(CreditCardListInfo cardListInfo) {
            handleCardList(cardListInfo);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            CommonUtils.showNotify(UICreditCardChoose.this, getResources().getString(R.string.creditcard_cardlist_failed));
        }

        public void handleCardList(CreditCardListInfo cardListInfo) {
            CommonUtils.dismissProgress();
            // Any code other than "0000" after trimming counts as failure; the server message is
            // shown if present, else the generic failure string, and the current rows stay.
            if (TextUtils.isEmpty(cardListInfo.code) || !cardListInfo.code.trim().equals("0000")) {
                CommonUtils.showNotify(UICreditCardChoose.this, TextUtils.isEmpty(cardListInfo.msg) ? getResources().getString(R.string.creditcard_cardlist_failed) : cardListInfo.msg);
                return;
            }
            // Rows are replaced in place on the list the adapter was built with, then the adapter
            // is notified.
            mDataList.clear();
            mDataList.addAll(cardListInfo.object);
            mAdapter.notifyDataSetChanged();
            creditCardListInfo = cardListInfo;
            //控制入口的显示隐藏 (an empty list hides it)
            if (!cardListInfo.object.isEmpty() && "Y".equals(cardListInfo.object.get(0).isShow)) {
                rLOnLineAppCard.setVisibility(View.VISIBLE);
            } else {
                rLOnLineAppCard.setVisibility(View.INVISIBLE);
            }

        }
    };

    @OnClick({R.id.tv_header_left_btn, R.id.iv_header_right_btn, R.id.rLOnLineAppCard, R.id.tvQueryBankList})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.iv_header_right_btn:
                CommonUtils.reportTradeEvent(UICreditCardChoose.this, event_id, "add_credit_card", "添加信用卡");
                Intent intent = new Intent(UICreditCardChoose.this, UICreditScan.class);
                // Marks the scan screen as opened from the repayment flow.
                intent.putExtra("from",  "repay");
                startActivity(intent);
                break;
            case R.id.rLOnLineAppCard:
                CommonUtils.reportStatus((Context) UICreditCardChoose.this, "creditcardapply_click_repayment_list_btn");
                //立即申请信用卡
                if (creditCardListInfo != null) {
                    // Opens the url of the first card, the same entry whose isShow controlled the
                    // visibility; a missing response or object list only shows an error notice.
                    if (creditCardListInfo.object != null) {
                        Intent intent1 = new Intent(UICreditCardChoose.this, UICommonWebView.class);
                        intent1.putExtra("url", creditCardListInfo.object.get(0).url);
                        startActivity(intent1);
                    } else {
                        CommonUtils.showNotify(UICreditCardChoose.this, "请求信用卡列表异常");
                    }
                } else {
                    CommonUtils.showNotify(UICreditCardChoose.this, "请求信用卡列表异常");
                }
                break;
            case R.id.tvQueryBankList:
                //点击进入银行列表H5
                Intent intent1 = new Intent(getBaseContext(), UIBankSupportWebView.class);
                intent1.putExtra("url", "https://cache.payments.example/customerAppService/creditCardList/creditCardList.html");
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
