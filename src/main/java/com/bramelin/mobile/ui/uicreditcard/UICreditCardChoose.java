/*
 * Shows the user's bound credit cards from getCardBindList and reloads them on every resume.
 * Header actions add a card by scanning, open an online card-application page and open a page of
 * supported banks. The @BindView fields and the @OnClick method rely on Butter Knife to bind the
 * views and route the four clicks to onClick. On success the list observer refills mDataList,
 * which the adapter shows, sets the application entry's visibility from the first card's isShow
 * flag, and keeps the whole response in creditCardListInfo for the application click.
 */
package com.bramelin.mobile.ui.uicreditcard;

import com.ng8.mobile.ui.uicreditcard.UIBankSupportWebView;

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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.adapter.AdptCreditCardList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.ui.UICommonWebView;
import com.bramelin.mobile.utils.Tools;
import android.support.v7.widget.LinearLayoutManager;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/credit/choose")
public class UICreditCardChoose extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rv_credit_list)
    RecyclerView mCreditList;
    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderLeftBtn;
    @BindView(R.id.tv_header_title)
    TextView mHeaderTitle;
    @BindView(R.id.tvQueryBankList)
    TextView tvQueryBankList;
    @BindView(R.id.iv_header_right_btn)
    ImageView mHeaderRightBtn;

    @BindView(R.id.rLOnLineAppCard)
    RelativeLayout rLOnLineAppCard;



    private AdptCreditCardList mAdapter;
    /**
     * Handed to the adapter in initViews and refilled in place by the observer.
     */
    private List<CreditCardListInfo.CardInfoBean> mDataList = new ArrayList<>();

    /**
     * Event id used by the add-card tracking call in onClick.
     */
    private String event_id= "choose_credit_card";


    /**
     * 请求数据
     */
    private void getCardList() {
        MobileExtraserverModel.getInstance().getCardBindList(mCardListObserver);
    }

    private SimpleObserver<CreditCardListInfo> mCardListObserver = new SimpleObserver<CreditCardListInfo>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(UICreditCardChoose.this, getResources().getString(R.string.creditcard_cardlist_failed));
        }

        @Override
        public void onParse(CreditCardListInfo data) {
            Tools.closeDialog();
            // Success is a non-empty code equal to "0000" after trimming; the rows are then
            // replaced, not appended.
            if (!TextUtils.isEmpty(data.code) && data.code.trim().equals("0000")) {
                mDataList.clear();
                mDataList.addAll(data.object);
                mAdapter.notifyDataSetChanged();
                // Stored only on success, so the application entry opens the url from the last
                // successful response.
                creditCardListInfo=data;
                // Uses the first entry's isShow flag for the whole screen; an empty success list
                // hides it.
                if(!data.object.isEmpty() && "Y".equals(data.object.get(0).isShow)){
                    rLOnLineAppCard.setVisibility(View.VISIBLE);
                }else {
                    rLOnLineAppCard.setVisibility(View.INVISIBLE);
                }
            } else {
                // On failure the rows stay as they were, and the server message is shown, or a
                // default text when that message is empty.
                Tools.showNotify(UICreditCardChoose.this, TextUtils.isEmpty(data.msg) ? getResources().getString(R.string.creditcard_cardlist_failed) : data.msg);
            }
        }
    };
    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.creditcard_choose_card));
        Tools.figureCount(UICreditCardChoose.this, "load_choose_credit_card");
        mHeaderLeftBtn.setVisibility(View.VISIBLE);
        mHeaderRightBtn.setVisibility(View.VISIBLE);
        mHeaderRightBtn.setImageResource(R.drawable.icon_tjxyk);
        mAdapter = new AdptCreditCardList(this, mDataList);
        mCreditList.setLayoutManager(new LinearLayoutManager(this));
        mCreditList.setAdapter(mAdapter);
        // The application entry stays hidden until a successful response with a first entry whose
        // isShow is "Y".
        rLOnLineAppCard.setVisibility(View.INVISIBLE);
    }

    @Override
    public void destroy() {

    }

    @Override
    public int layoutResId() {
        return R.layout.layout_credit_list;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the scan screen started by the add
        // button.
        getCardList();
    }



    /**
     * Null until the first successful response; read by the application-entry click.
     */
    CreditCardListInfo creditCardListInfo;
    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.iv_header_right_btn,R.id.rLOnLineAppCard,R.id.tvQueryBankList})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.iv_header_right_btn:
                Tools.dataCount(UICreditCardChoose.this,event_id,"add_credit_card","添加信用卡");
                Intent intent=new Intent(UICreditCardChoose.this,UICreditScan.class);
                intent.putExtra("from","repay");
                // An Activity is always a Context, so each launch here goes through
                // VdsAgent.startActivity.
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) this, intent);
                }
                break;
            case R.id.rLOnLineAppCard:
                Tools.figureCount(UICreditCardChoose.this, "creditcardapply_click_repayment_list_btn");
                // Without a stored response only a notice is shown; otherwise the url of the first
                // card entry opens in the common web view.
                if(creditCardListInfo!=null&&creditCardListInfo.object!=null){
                    Intent intent1=new Intent(UICreditCardChoose.this,UICommonWebView.class);
                    intent1.putExtra("url",creditCardListInfo.object.get(0).url);
                    if (!(this instanceof Context)) {
                        startActivity(intent1);
                    } else {
                        VdsAgent.startActivity((Context) this, intent1);
                    }
                }else {
                    Tools.showNotify(this, "请求信用卡列表异常");
                }
                break;
            case R.id.tvQueryBankList:
                // Opens a fixed page in the bank-support web view, with an intent built from the
                // base context rather than the activity.
                Intent intentBankList=new Intent(getBaseContext(),UIBankSupportWebView.class);
                intentBankList.putExtra("url","https://cache.zenvito.com.cn/customerAppService/creditCardList/creditCardList.html");
                if (!(this instanceof Context)) {
                    startActivity(intentBankList);
                } else {
                    VdsAgent.startActivity((Context) this, intentBankList);
                }
                break;
        }
    }
}
