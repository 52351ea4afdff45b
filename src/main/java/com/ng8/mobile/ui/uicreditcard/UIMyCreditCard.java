/*
 * Shows the user's saved credit cards in a list and keeps the list current by asking the gateway
 * again on each onResume. handleCardList refills the list that is shared with the adapter, then
 * switches between the list view and an empty state with an add prompt. Tapping a card opens its
 * detail screen. The header button or the add area opens card scanning in "add" mode.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng8.mobile.R;
import com.ng8.mobile.adptr.AdptMyCreditCard;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.List;

public class UIMyCreditCard extends BaseActivity implements AdptMyCreditCard.OnCreditCardItemClickListener {
	@BindView(R.id.rv_my_credit_card)
	RecyclerView mRvMyCard;// 信用卡列表
	@BindView(R.id.iv_header_right_btn)
	ImageView mIvRight;// 添加按钮
	@BindView(R.id.iv_no_credit)
	ImageView mIvNoCard; //没有信用卡时显示的图片
	@BindView(R.id.ll_add)
	LinearLayout mllAdd; //当没有绑定信用卡时，添加控件属性设置为可见
	private AdptMyCreditCard adptMyCreditCard;
	/**
	 * The adapter holds this same instance, so it is refilled in place and never reassigned.
	 */
	private List<CreditCardListInfo.CardInfoBean> cardList = new ArrayList<>();

	private GatewayEncryptionSimpleObserver<CreditCardListInfo> mMyCardListObserver = new GatewayEncryptionSimpleObserver<CreditCardListInfo>() {
		@Override
		public void onParse(CreditCardListInfo creditCardListInfo) {
			handleCardList(creditCardListInfo);
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			CommonUtils.showNotify(UIMyCreditCard.this, getResources().getString(R.string.creditcard_cardlist_failed));
		}

		// Only a trimmed code of "0000" counts as success. Otherwise the server message is shown,
		// or the default failure text if the message is empty.
		public void handleCardList(CreditCardListInfo paramObject) {
			CommonUtils.hideLoadingDialog();
			if (!TextUtils.isEmpty(paramObject.code) && paramObject.code.trim().equals("0000")) {
				// Clearing and refilling keeps the list object that the adapter references, so
				// notifyDataSetChanged shows the new cards.
				cardList.clear();
				cardList.addAll(paramObject.object);
				// With no cards, the list and header add button are hidden, and the empty image
				// and add area are shown instead.
				if (cardList != null && cardList.size() > 0) {
					mIvRight.setVisibility(View.VISIBLE);
					mRvMyCard.setVisibility(View.VISIBLE);
					mllAdd.setVisibility(View.GONE);
					mIvNoCard.setVisibility(View.GONE);
				} else {
					mIvRight.setVisibility(View.GONE);
					mRvMyCard.setVisibility(View.GONE);
					mllAdd.setVisibility(View.VISIBLE);
					mIvNoCard.setVisibility(View.VISIBLE);
				}
				adptMyCreditCard.notifyDataSetChanged();
			} else {
				CommonUtils.showNotify(UIMyCreditCard.this, TextUtils.isEmpty(paramObject.msg) ? getResources().getString(R.string.creditcard_cardlist_failed) : paramObject.msg);
			}
		}
	};

	@Override
	public void initViews() {
		setTitle(getResources().getString(R.string.creditcard_my_card));
		CommonUtils.reportStatus((Context) UIMyCreditCard.this, "load_my_credit_card_list");
		mIvRight.setImageResource(R.drawable.icon_tjxyk);
		adptMyCreditCard = new AdptMyCreditCard(this, cardList);
		adptMyCreditCard.setOnItemClickListener(this);
		mRvMyCard.setLayoutManager(new LinearLayoutManager(this));
		mRvMyCard.setAdapter(adptMyCreditCard);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched here and not in initViews, so returning from the add or detail
		// screens shows the latest cards.
		addSubscription(GatewayService.getInstance().listCreditCards(mMyCardListObserver));
	}

	@Override
	@OnClick({R.id.iv_header_right_btn, R.id.ll_add})
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.iv_header_right_btn:
			case R.id.ll_add: {
				Intent intent = new Intent(UIMyCreditCard.this, UICreditScan.class);
				// The extra "from"="add" tells the scanning screen it was opened to add a card.
				intent.putExtra("from", "add");
				startActivity(intent);
			}
			break;
			default:
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public int layoutResId() {
		return R.layout.my_credit_card;
	}

	@Override
	public void onItemClick(View v, int position) {
		Intent intent = new Intent(UIMyCreditCard.this, UIMyCreditCardDetail.class);
		intent.putExtra("item", cardList.get(position));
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
}
