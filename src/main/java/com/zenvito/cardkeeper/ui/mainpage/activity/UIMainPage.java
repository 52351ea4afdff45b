/*
 * Runs the card-keeper main page: today's date, a recommended card with its available amount, a
 * list of the user's cards with repayment status, and buttons that open other screens. initViews
 * builds the MainPagePresenter and attaches this activity as its MainPageView. onResume and
 * pull-to-refresh ask the presenter to load the page, or to check first login first, and results
 * come back through getMainPageDataSucc, showMsg, firstloginSucc and the bind-card callbacks.
 * Those callbacks switch between the card-data, empty-state and network-error panels. AppPrefs
 * carries the shared state: the first-login flag, the last notification-permission state, the
 * visitor tag and the device data checked before repaying.
 */
package com.zenvito.cardkeeper.ui.mainpage.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.dialog.CompleteInfoDialog;
import com.zenvito.cardkeeper.dialog.SuggestCardDialog;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.billcalendar.activity.BillCalendarAty;
import com.zenvito.cardkeeper.ui.carddetail.activity.UICreditDetail;
import com.zenvito.cardkeeper.ui.cardstrategy.activity.UICardStrategyList;
import com.zenvito.cardkeeper.ui.cardstrategy.bean.CreditCardListInfo;
import com.zenvito.cardkeeper.ui.importbill.UIImportBill;
import com.zenvito.cardkeeper.ui.keepersetting.activity.UICardKeeperSetting;
import com.zenvito.cardkeeper.ui.mainpage.bean.CardListBean;
import com.zenvito.cardkeeper.ui.mainpage.bean.MainPageBean;
import com.zenvito.cardkeeper.ui.mainpage.presenter.MainPagePresenter;
import com.zenvito.cardkeeper.ui.mainpage.view.MainPageView;
import com.zenvito.cardkeeper.ui.recommendcard.activity.UIRecommendCardList;
import com.zenvito.utils.Tools;
import com.orhanobut.logger.Logger;
import com.ng8.mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UIMainPage extends BaseActivity<MainPagePresenter> implements SwipeRefreshLayout.OnRefreshListener, MainPageView {

    @BindView(R.id.ck_iv_suggest_bank)
    ImageView mSuggestBank;
    @BindView(R.id.ck_tv_available_limit)
    TextView mAvaliLimit;
    @BindView(R.id.ck_my_card_data)
    LinearLayout mCardData;
    @BindView(R.id.ckl_scroll_part)
    ScrollView mScrollView;
    @BindView(R.id.ck_ll_my_card)
    LinearLayout mCardList;
    @BindView(R.id.ck_main_page_srl)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.ck_tv_left_date)
    TextView mTvDate;
    @BindView(R.id.ck_tv_suggest_bank_name)
    TextView mSuggestBankName;
    @BindView(R.id.ck_tv_suggest_user_name)
    TextView mSuggestUserName;
    @BindView(R.id.ck_tv_suggest_limit_no)
    TextView mSuggestLab;
    @BindView(R.id.ck_tv_suggest_day_limit)
    TextView mSuggestDayLimit;
    @BindView(R.id.ck_rl_empty_state)
    RelativeLayout mRlEmptyState;
    @BindView(R.id.ck_main_page_net_error)
    RelativeLayout mRlNetError;
    @BindView(R.id.ck_error_hint)
    TextView mErrorHint;
    @BindView(R.id.ck_ll_safe_declare)
    RelativeLayout mRlSafeDeclare;

    /**
     * Typed handle on the presenter; it is also stored in the base class's mPresenter. It stays
     * null until initPresenter runs, and every load path here dereferences it.
     */
    private MainPagePresenter mPresenterImpl;

    @Override
    public int layoutResId() {
        return com.zenvito.cardkeeper.R.layout.ck_activity_main_page;
    }

    @Override
    public void initViews() {
        // The date is written once when the views are set up, so it does not change on later
        // resumes or refreshes.
        mTvDate.setText(Tools.getCurrentDate());

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(com.zenvito.cardkeeper.R.color._3A6BCC);

        // The presenter must exist before sendSwitchState, because that method may call
        // queryCardInfo on it straight away.
        initPresenter();

        sendSwitchState();
    }

    private void initPresenter() {
        mPresenterImpl = new MainPagePresenter();
        // Filling the inherited mPresenter as well lets BaseActivity reach the same instance as
        // this class.
        mPresenter = mPresenterImpl;
        mPresenterImpl.attachView(this);
        mPresenterImpl.onCreate();
    }

    /**
     * Reports the notification-permission state through queryCardInfo. On first login it always
     * reports; after that it reports only when the state differs from the stored flag. For
     * example, stored true and now disabled sends "notify_shut", while stored true and still
     * enabled sends nothing.
     */
    private void sendSwitchState() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        //如果是true，处于打开状态；
        boolean isOpened = manager.areNotificationsEnabled();
        if (AppPrefs.getInstance().getIsFirstLogin()) {
            if (isOpened) {
                mPresenterImpl.queryCardInfo("notify_open");
            } else {
                mPresenterImpl.queryCardInfo("notify_shut");
            }
        } else if (AppPrefs.getInstance().isStateFlag() != isOpened) {
            if (isOpened) {
                mPresenterImpl.queryCardInfo("notify_open");
            } else {
                mPresenterImpl.queryCardInfo("notify_shut");
            }
        }
        // The current state is saved on every call, so the next launch compares against it. This
        // happens even on first login, when nothing was compared.
        AppPrefs.getInstance().setStateFlag(isOpened);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs mPresenterImpl already built by initViews. With a network, a user past first login
        // gets loadMainPage(false); otherwise checkFirstLogin runs, and its success callback loads
        // the page.
        if (Tools.isNetAvail(this)) {
            if (!AppPrefs.getInstance().getIsFirstLogin()) {
                mPresenterImpl.loadMainPage(false);
            } else {
                mPresenterImpl.checkFirstLogin();
            }
        } else {
            // Offline: show the network-error panel with the no-network text and hide the card
            // data, empty state and safety declaration.
            Tools.showNotify(this, getString(com.zenvito.cardkeeper.R.string.ck_no_net));
            mRlNetError.setVisibility(View.VISIBLE);
            mErrorHint.setText(getString(com.zenvito.cardkeeper.R.string.ck_no_net));
            mRlEmptyState.setVisibility(View.GONE);
            mCardData.setVisibility(View.GONE);
            mRlSafeDeclare.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the card list, one inflated row per CardListBean, in list order. Each row gets its
     * status colours, amount text, date block, action button and click handlers.
     */
    private void showListData(ArrayList<CardListBean> list) {

        // Clearing first stops repeated loads from stacking duplicate rows.
        mCardList.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            final CardListBean card = list.get(i);

            // Inflated without a parent; addView at the end of the loop supplies the real layout
            // params.
            View cardView = LayoutInflater.from(getBaseContext()).inflate(com.zenvito.cardkeeper.R.layout.ck_item_mine_card, null);
            ImageView cardType = cardView.findViewById(com.zenvito.cardkeeper.R.id.ck_iv_trade_bank);
            TextView bankName = cardView.findViewById(com.zenvito.cardkeeper.R.id.ck_tv_bank_name);
            TextView userName = cardView.findViewById(com.zenvito.cardkeeper.R.id.ck_tv_user_name);
            TextView limitNew = cardView.findViewById(com.zenvito.cardkeeper.R.id.ck_tv_limit_new);
            TextView dayLimit = cardView.findViewById(com.zenvito.cardkeeper.R.id.ck_tv_day_limit);
            TextView dateBlock = cardView.findViewById(com.zenvito.cardkeeper.R.id.ck_tv_date_block);
            TextView remainReturn = cardView.findViewById(com.zenvito.cardkeeper.R.id.ck_tv_remain_return);
            TextView returnNow = cardView.findViewById(com.zenvito.cardkeeper.R.id.ck_tv_return_now);

            // Only the exact string "1" shows the new-limit badge; null or any other value hides
            // it.
            if ("1".equals(card.showLimitNew)) {
                limitNew.setVisibility(View.VISIBLE);
            } else {
                limitNew.setVisibility(View.GONE);
            }

            // Sets the default bank image first, so a row whose bankLogoUrl is empty or null still
            // shows an icon.
            cardType.setImageResource(com.zenvito.cardkeeper.R.drawable.boc_trade);
            if (!TextUtils.isEmpty(card.bankLogoUrl)) {
                Tools.setBankCardImg(card.bankLogoUrl, cardType);
            }
            String dayLimitStr = list.get(i).statusText;
            // Produces text such as "BankName(1234)" from the name and card tail.
            bankName.setText(card.bankName + "(" + card.cardTail + ")");
            if (!TextUtils.isEmpty(card.nickName)) {
                userName.setText(card.nickName);
            } else {
                userName.setText(card.userName);
            }

            dayLimit.setText(dayLimitStr);
            dateBlock.setText(list.get(i).repayDate);
            // statusType "1" is drawn green and "2" red. "0", null and any other value all get the
            // black style.
            if ("0".equals(card.statusType)) {
                dayLimit.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color._333333));
                dateBlock.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color._333333));
                dateBlock.setBackgroundResource(com.zenvito.cardkeeper.R.drawable.ck_bg_data_block_black);
            } else if ("1".equals(card.statusType)) {
                dayLimit.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color._7ED321));
                dateBlock.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color._7ED321));
                dateBlock.setBackgroundResource(com.zenvito.cardkeeper.R.drawable.ck_bg_data_block_green);
            } else if ("2".equals(card.statusType)) {
                dayLimit.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color.main_red));
                dateBlock.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color.main_red));
                dateBlock.setBackgroundResource(com.zenvito.cardkeeper.R.drawable.ck_bg_data_block);
            } else {
                dayLimit.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color._333333));
                dateBlock.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color._333333));
                dateBlock.setBackgroundResource(com.zenvito.cardkeeper.R.drawable.ck_bg_data_block_black);
            }

            // Picks the amount text by testing statusText against string resources in this order;
            // the first one it contains wins. The send-bill case shows billAmount, and every other
            // case shows remainReturn.
            if (dayLimitStr.contains(getString(com.zenvito.cardkeeper.R.string.ck_send_bill))) {
                // A missing or non-numeric billAmount or remainReturn is treated as negative; a
                // negative value means the amount is unknown and the placeholder text is shown instead.
                if (parseAmount(card.billAmount) < 0) {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_no_bill_amount, getString(com.zenvito.cardkeeper.R.string.ck_no_amount)));
                } else {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_no_bill_amount, card.billAmount));
                }
                // For the send-bill case the date block is always hidden, even when repayDate is
                // present.
                dateBlock.setVisibility(View.GONE);
            } else if (dayLimitStr.contains(getString(com.zenvito.cardkeeper.R.string.ck_repay_bill))) {
                if (parseAmount(card.remainReturn) < 0) {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_remain_return_hint, getString(com.zenvito.cardkeeper.R.string.ck_no_amount)));
                } else {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_remain_return_hint, card.remainReturn));
                }
                if (!TextUtils.isEmpty(list.get(i).repayDate)) {
                    dateBlock.setVisibility(View.VISIBLE);
                } else {
                    dateBlock.setVisibility(View.GONE);
                }
            } else if (dayLimitStr.contains(getString(com.zenvito.cardkeeper.R.string.ck_repay_lowest))) {
                if (parseAmount(card.remainReturn) < 0) {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_remain_return_hint, getString(com.zenvito.cardkeeper.R.string.ck_no_amount)));
                } else {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_remain_return_hint, card.remainReturn));
                }
                if (!TextUtils.isEmpty(list.get(i).repayDate)) {
                    dateBlock.setVisibility(View.VISIBLE);
                } else {
                    dateBlock.setVisibility(View.GONE);
                }
            } else if (dayLimitStr.contains(getString(com.zenvito.cardkeeper.R.string.ck_over_due))) {
                if (parseAmount(card.remainReturn) < 0) {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_remain_return_hint, getString(com.zenvito.cardkeeper.R.string.ck_no_amount)));
                } else {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_remain_return_hint, card.remainReturn));
                }
                if (!TextUtils.isEmpty(list.get(i).repayDate)) {
                    dateBlock.setVisibility(View.VISIBLE);
                } else {
                    dateBlock.setVisibility(View.GONE);
                }
            } else {
                if (parseAmount(card.remainReturn) < 0) {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_remain_return_hint, getString(com.zenvito.cardkeeper.R.string.ck_no_amount)));
                } else {
                    remainReturn.setText(getString(com.zenvito.cardkeeper.R.string.ck_remain_return_hint, card.remainReturn));
                }
                if (!TextUtils.isEmpty(list.get(i).repayDate)) {
                    dateBlock.setVisibility(View.VISIBLE);
                } else {
                    dateBlock.setVisibility(View.GONE);
                }
            }

            // The action text is set as given, and the branches below then restyle it. Two known
            // "repay" labels and an empty label give an enabled white button.
            returnNow.setText(list.get(i).actionText);
            if (getString(com.zenvito.cardkeeper.R.string.ck_go_repay).equals(list.get(i).actionText)) {
                returnNow.setEnabled(true);
                returnNow.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color.white));
                returnNow.setBackgroundResource(com.zenvito.cardkeeper.R.drawable.ck_bg_return_now_text);
            } else if (getString(com.zenvito.cardkeeper.R.string.ck_go_on_repay).equals(list.get(i).actionText)) {
                returnNow.setEnabled(true);
                returnNow.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color.white));
                returnNow.setBackgroundResource(com.zenvito.cardkeeper.R.drawable.ck_bg_return_now_text);
            } else if (TextUtils.isEmpty(list.get(i).actionText)) {
                // Empty or null actionText is replaced with the default go-repay label so the
                // button is never blank.
                returnNow.setText(getString(com.zenvito.cardkeeper.R.string.ck_go_repay));
                returnNow.setEnabled(true);
                returnNow.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color.white));
                returnNow.setBackgroundResource(com.zenvito.cardkeeper.R.drawable.ck_bg_return_now_text);
            } else {
                // Any other label becomes a disabled, non-clickable text-style button. The padding
                // values are raw pixels, not dp.
                returnNow.setClickable(false);
                returnNow.setEnabled(false);
                returnNow.setTextColor(ContextCompat.getColor(this, com.zenvito.cardkeeper.R.color._4886FF));
                returnNow.setPadding(7, 2, 0, 2);
            }
            // The row's list index is kept as its tag.
            cardView.setTag(i);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), UICreditDetail.class);
                    // card is final and captured per iteration, so each row opens the detail
                    // screen with its own bean under the "bean" extra.
                    intent.putExtra("bean", card);
                    startActivity(intent);
                }
            });
            returnNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An enabled action button only shows the no-service notice; it does not start
                    // any repayment flow.
                    Tools.showNotify(UIMainPage.this, getString(com.zenvito.cardkeeper.R.string.ck_no_service_hint));
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every row after the first gets a 30-pixel negative top margin, so each card overlaps
            // the one above it.
            if (i != 0) {
                params.setMargins(0, -30, 0, 0);
            }
            mCardList.addView(cardView, params);
        }
    }

    /**
     * Turns an amount string into a number, returning -1 for empty, null or unparseable input. For
     * example "12.5" gives 12.5 and "abc" gives -1. "-3" gives -3, which callers also treat as
     * unknown because they test for < 0.
     */
    private static double parseAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return -1;
        }
        try {
            return Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Holds the last recommended card given to showRecommend.
     */
    private CardListBean recommendbean;

    /**
     * Fills the recommendation panel. The bean is dereferenced at once, so the caller must pass a
     * non-null recommendCard.
     */
    private void showRecommend(CardListBean recommendbean) {
        this.recommendbean = recommendbean;
        mSuggestLab.setVisibility(View.VISIBLE);
        Tools.setBankCardImg(recommendbean.bankLogoUrl, mSuggestBank);
        // Bank name and card tail are combined through the bracket format resource, not by string
        // concatenation as in the list rows.
        mSuggestBankName.setText(getString(com.zenvito.cardkeeper.R.string.ck_text_bracket, recommendbean.bankName, recommendbean.cardTail));
        if (!TextUtils.isEmpty(recommendbean.nickName)) {
            mSuggestUserName.setText(recommendbean.nickName);
        } else {
            mSuggestUserName.setText(recommendbean.userName);
        }
        // The available amount is hidden either when the server sets amountHidden to "1" or when
        // it is negative, missing or non-numeric.
        if ("1".equals(recommendbean.amountHidden) || parseAmount(recommendbean.availableAmount) < 0) {
            mAvaliLimit.setText(getString(com.zenvito.cardkeeper.R.string.ck_avaliable_amount_hint, getString(com.zenvito.cardkeeper.R.string.ck_no_amount)));
        } else {
            mAvaliLimit.setText(getString(com.zenvito.cardkeeper.R.string.ck_avaliable_amount_hint, recommendbean.availableAmount));
        }
        // dayLimit is shown as received, with no parsing or fallback.
        mSuggestDayLimit.setText(recommendbean.dayLimit);
    }

    @OnClick({2131492997, 2131492996, 2131493018, 2131493023, 2131493022, 2131493024, 2131493002, 2131493072,
            2131493055, 2131493009, 2131493174, 2131492998})
    @Override
    public void onClick(View v) {
        if (v.getId() == com.zenvito.cardkeeper.R.id.ck_iv_right_service) {
            ARouter.getInstance().build("/feed/back").navigation();
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_iv_right_add) {
            startActivity(new Intent(this, UIImportBill.class));
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_ll_card_calendar) {
            Tools.figureCount(this, "click_planning");
            startActivity(new Intent(this, BillCalendarAty.class));
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_ll_card_payment) {
            Tools.figureCount(this, "click_card_repayment");
            // Visitor accounts get the complete-info dialog instead of the repay flow.
            if ("VISITOR".equals(AppPrefs.getInstance().getOtherTag())) {
                new CompleteInfoDialog(this).show();
            } else {
                processRepay();
            }
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_ll_card_online) {
            Tools.figureCount(this, "click_card_online");
            ARouter.getInstance().build("/card/online").navigation();
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_ll_card_strategy) {
            Tools.figureCount(this, "click_card_raiders");
            startActivity(new Intent(this, UICardStrategyList.class));
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_iv_suggest_question) {
            new SuggestCardDialog(this).show();
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_rl_suggest_root) {
            Tools.figureCount(this, "click_click_more");
            startActivity(new Intent(this, UIRecommendCardList.class));
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_rl_add_bill || v.getId() == com.zenvito.cardkeeper.R.id.ck_ll_add_bill) {
            Tools.figureCount(this, "load_import_bill");
            startActivity(new Intent(this, UIImportBill.class));
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_tv_retry) {
            // Retry reloads only when a network is present; otherwise it refreshes the no-network
            // text and keeps the error panel up.
            if (Tools.isNetAvail(this)) {
                mPresenterImpl.loadMainPage(false);
            } else {
                Tools.showNotify(this, getString(com.zenvito.cardkeeper.R.string.ck_no_net));
                mErrorHint.setText(getString(com.zenvito.cardkeeper.R.string.ck_no_net));
            }
        } else if (v.getId() == com.zenvito.cardkeeper.R.id.ck_iv_right_setting) {
            startActivity(new Intent(this, UICardKeeperSetting.class));
        }
    }

    /**
     * Repay flow: device check, then network check, then loadBindCardList. The result arrives in
     * getBindCardListSucc or getBindCardListFail.
     */
    private void processRepay() {
        // 检验有效Device
        if (initDevice()) {
            Logger.i("获取绑定卡列表");
            // Uses the base context for the network check and the notice, not the activity.
            if (Tools.isNetAvail(getBaseContext())) {
                mPresenterImpl.loadBindCardList();
            } else {
                Tools.showNotify(getBaseContext(), getString(com.zenvito.cardkeeper.R.string.ck_no_net));
            }
        }
    }

    /**
     * Returns true only when the db flag is set and getUpdateTime is not "N". That value is split
     * on commas and logged when it holds one entry; for example "a,b" splits into two entries and
     * returns true without logging. In every other case it opens the device-list route and returns
     * false, which stops the repay flow.
     */
    private boolean initDevice() {
        if (AppPrefs.getInstance().isDbFlag() && !"N".equals(AppPrefs.getInstance().getUpdateTime())) {
            String[] devices = AppPrefs.getInstance().getUpdateTime().split(",");
            if (devices.length == 1) {
                AppLog.logInfo("only one device:" + devices[0]);
            }
            return true;
        } else {
            ARouter.getInstance().build("/device/list").navigation();
            return false;
        }
    }

    @Override
    public void showMsg(String msg) {
        closeRefresh();
        Tools.showNotify(this, msg);
        // Messages containing 维护 leave the panels untouched; any other non-empty message replaces
        // the page with the network-error panel.
        if (!TextUtils.isEmpty(msg) && !msg.contains("维护")) {
            mRlNetError.setVisibility(View.VISIBLE);
            mErrorHint.setText(getString(com.zenvito.cardkeeper.R.string.ck_main_net_error));
            mRlEmptyState.setVisibility(View.GONE);
            mCardData.setVisibility(View.GONE);
            mRlSafeDeclare.setVisibility(View.GONE);
        }
    }

    @Override
    public void firstloginSucc() {
        mPresenterImpl.loadMainPage(false);
        AppPrefs.getInstance().setIsFirstLogin(false);
    }

    @Override
    public void uploadDateSuccess() {

    }

    @Override
    public void getBindCardListSucc(CreditCardListInfo bindCardBean) {
        // A null or empty card list sends the user to the scan route with from=main; one or more
        // bound cards opens the choose route.
        List<CreditCardListInfo.CardInfoBean> cardList = bindCardBean.object;
        if (cardList != null && cardList.size() > 0) {
            ARouter.getInstance().build("/credit/choose").navigation();
        } else {
            ARouter.getInstance().build("/credit/scan").withString("from", "main").navigation();
        }
    }

    @Override
    public void getBindCardListFail(String msg) {
        // Failure only shows the message; no panel changes.
        Tools.showNotify(this, msg);
    }

    @Override
    public void getMainPageDataSucc(JSONEntity<MainPageBean> response) {
        // Success for both the first load and refreshes. The spinner is stopped before the panels
        // are updated.
        closeRefresh();

        // The recommendation and the list are drawn only when cardList has entries. An empty or
        // null list shows the empty-state panel, and the recommendation views keep whatever they
        // held before.
        if (response.getObject().cardList != null && response.getObject().cardList.size() > 0) {
            mCardData.setVisibility(View.VISIBLE);
            mRlEmptyState.setVisibility(View.GONE);
            mRlNetError.setVisibility(View.GONE);
            showRecommend(response.getObject().recommendCard);
            showListData(response.getObject().cardList);
        } else {
            mRlEmptyState.setVisibility(View.VISIBLE);
            mRlNetError.setVisibility(View.GONE);
            mCardData.setVisibility(View.GONE);
        }
        // The safety declaration is shown after every successful load, whether or not cards exist.
        mRlSafeDeclare.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        // Gives the presenter the base context, not the activity.
        return getBaseContext();
    }

    @Override
    public void onRefresh() {
        if (Tools.isNetAvail(this)) {
            if (!AppPrefs.getInstance().getIsFirstLogin()) {
                mPresenterImpl.loadMainPage(true);
            } else {
                mPresenterImpl.checkFirstLogin();
            }
        } else {
            // The spinner is already running here because the user pulled, so it must be closed
            // before the offline panel is shown.
            closeRefresh();
            Tools.showNotify(this, getString(com.zenvito.cardkeeper.R.string.ck_no_net));
            mRlNetError.setVisibility(View.VISIBLE);
            mErrorHint.setText(getString(com.zenvito.cardkeeper.R.string.ck_no_net));
            mRlEmptyState.setVisibility(View.GONE);
            mCardData.setVisibility(View.GONE);
            mRlSafeDeclare.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the refresh spinner 500 ms later on the main thread. If no refresh is running it does
     * nothing, so calling it from every result callback costs nothing.
     */
    private void closeRefresh() {
        if (mSwipeRefresh.isRefreshing()) {
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    });
        }
    }
}
