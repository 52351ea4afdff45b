/*
 * Shows one credit card: a summary header, a list area that switches between a bill-detail tab and
 * a repayment-record tab, controls to mark full or partial repayment, and a row to refresh or
 * import bills. initViews creates and attaches the presenter and asks it to refreshCard with the
 * bill id. Its callbacks do the rest: topViewData fills the header, and requestSuccees stores the
 * current bill's year, month and amount and passes the card id to the visible tab fragment. Saving
 * a repayment or deleting a record reloads the card the same way. An update click starts a server
 * refresh, then polls its status every two seconds for up to two minutes before reloading.
 */
package com.zenvito.cardkeeper.ui.carddetail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvito.base.BaseActivity;
import com.zenvito.cardkeeper.R;
import com.zenvito.cardkeeper.ui.carddetail.dialog.LoadingDialog;
import com.zenvito.cardkeeper.ui.carddetail.presenter.CardDetailPresenter;
import com.zenvito.cardkeeper.ui.carddetail.bean.BillBean;
import com.zenvito.cardkeeper.ui.carddetail.bean.CardBean;
import com.zenvito.cardkeeper.ui.carddetail.bean.Wrapper;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespFreshStatusModel;
import com.zenvito.cardkeeper.ui.carddetail.fragment.BillDetailFragment;
import com.zenvito.cardkeeper.ui.carddetail.fragment.RepayRecordFragment;
import com.zenvito.cardkeeper.ui.carddetail.view.CardDetailView;
import com.zenvito.cardkeeper.ui.emailimport.activity.UIEmailImport;
import com.zenvito.cardkeeper.ui.mainpage.bean.CardListBean;
import com.zenvito.cardkeeper.ui.manualinput.activity.UIManualInput;
import com.zenvito.cardkeeper.ui.setbill.activity.UISetBill;
import com.zenvito.utils.NumberUtils;
import com.zenvito.utils.Tools;

import java.util.List;

/**
 * 功能：信用卡详情
 */
public class UICreditDetail extends BaseActivity<CardDetailPresenter> implements CardDetailView {
    @BindView(R.id.ck_tv_repay_amount)
    TextView mTvRepayAmount;
    @BindView(R.id.ck_tv_repay_date)
    TextView mTvRepayDate;
    @BindView(R.id.ck_tv_balance_amount)
    TextView mTvBalanceAmount;
    @BindView(R.id.ck_tv_total_amount)
    TextView mTvTotalAmount;
    @BindView(R.id.ck_v_left)
    View mVLeft;
    @BindView(R.id.ck_v_right)
    View mVRight;
    @BindView(R.id.ck_tv_toolbar)
    TextView mTvToolbar;
    @BindView(R.id.ck_cb_repay_record_label)
    TextView mTvRepayRecord;
    @BindView(R.id.ck_tv_repay_part)
    TextView mTvPart;
    @BindView(R.id.ck_tv_update)
    TextView mTvUpdate;
    @BindView(R.id.ck_rl_update)
    View mRlUpdate;
    @BindView(R.id.ck_tv_score)
    TextView mTvScore;
    @BindView(R.id.ck_fl_root)
    View mFlRoot;
    @BindView(R.id.ck_cb_bill_detail_label)
    TextView mTvBillDetail;
    @BindView(R.id.ck_tv_go_repay)
    TextView rePayBtn;
    @BindView(R.id.ck_tv_repay_minimum)
    TextView mTvRepayMinimum;
    @BindView(R.id.ck_rl_repay_part)
    RelativeLayout mRlRepayPart;
    @BindView(R.id.ck_rl_repay_none)
    RelativeLayout mRlRepayNone;
    @BindView(R.id.ck_tv_repay_none)
    TextView mTvNone;
    @BindView(R.id.ck_iv_repay_none)
    ImageView mIvRepayNone;
    @BindView(R.id.ck_tv_repay_day)
    TextView mTvRepayDay;
    @BindView(R.id.ck_iv_updating)
    ImageView updataIcon;
    @BindView(R.id.ck_tv_bill_date)
    TextView mTvBillDate;
    /**
     * Card summary from the intent extra "bean". When present, its billId is the key for every
     * refreshCard call and takes precedence over the plain billid extra.
     */
    private CardListBean bean;
    /**
     * Latest card from topViewData. It stays null until the first load returns, so the settings,
     * full-repay and partial-submit actions do nothing before then.
     */
    private CardBean cardBean;
    private BillDetailFragment mBillDetailFragment;
    private RepayRecordFragment mRepayRecordFragment;
    /**
     * Year, month, amount and pay-off flag of the first bill in the last response that had bills.
     * They stay null until such a response arrives, and the repayment calls pass them along
     * unchanged.
     */
    private String mMonth;
    private String mYear;
    private String mCurrentAmount;
    private String mIsPayOff;
    private String mSource;
    private String billid;
    private MarkRepayPartPopup mPopKeyboard;
    private Animation mAnimation;  //旋转动画
    /**
     * Records which tab fragment is in the list container, compared with detailPage and repayPage,
     * so that requestSuccees refreshes only the visible one.
     */
    private String showPage = "";
    private String detailPage = "detail";
    private String repayPage = "repay";

    private LoadingDialog mCarddetailDialog;

    @Override
    public int layoutResId() {
        return R.layout.ck_activity_credit_detail;
    }

    @Override
    public void initViews() {
        bean = getIntent().getParcelableExtra("bean");
        billid = getIntent().getStringExtra("billid");
        mBillDetailFragment = BillDetailFragment.newInstance();
        mRepayRecordFragment = RepayRecordFragment.newInstance();
        // The bill-detail fragment goes into the container before any load, which matches the
        // default showPage set next.
        getSupportFragmentManager().beginTransaction().replace(R.id.ck_fl_list, mBillDetailFragment).commit();
        showPage = detailPage;  //默认第一页是账单明细
        // The presenter must be created and attached before refreshCard, because the results come
        // back through this view's callbacks.
        mPresenter = new CardDetailPresenter();
        mPresenter.attachView(this);

        // If neither the bean nor the billid extra supplies an id, nothing is requested.
        if (null != bean) {
            mPresenter.refreshCard(bean.billId);
        } else if (!TextUtils.isEmpty(billid)) {
            mPresenter.refreshCard(billid);
        }
        //删除了一个还款记录
        mRepayRecordFragment.setOnDeletItemListener(new RepayRecordFragment.DeleteItemListener() {
            @Override
            public void onDeleteItem() {
                // Deleting a repayment record changes the card's totals, so the whole card is
                // reloaded using the same id choice as at start-up.
                if (null != bean) {
                    mPresenter.refreshCard(bean.billId);
                } else if (!TextUtils.isEmpty(billid)) {
                    mPresenter.refreshCard(billid);
                }
            }
        });
        if (null != bean) {
            // Only these two labels from the card list are copied to the button; any other text
            // falls back to the default repay label.
            if ("立即还款".equals(bean.repayText) || "继续还款".equals(bean.repayText)) {
                rePayBtn.setText(bean.repayText);
            } else {
                rePayBtn.setText(getString(R.string.ck_go_repay));
            }

        }
        initPop();
    }

    @OnClick({2131493191, 2131492933, 2131492935, 2131493069, 2131493068, 2131492985, 2131492999, 2131493132})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ck_tv_toolbar) {  //返回
            this.finish();
        } else if (id == R.id.ck_iv_feedback) {  //意见反馈
            ARouter.getInstance().build("/feed/back").navigation(getBaseContext());
        } else if (id == R.id.ck_iv_setup) {  //设置
            if (null != cardBean) {
                Intent intent = null;
                // Source "1" opens manual input in set-up mode and "0" opens the bill settings
                // screen; the card goes along as the CARE_BEAN extra.
                if ("1".equals(cardBean.getSource())) {
                    intent = new Intent(UICreditDetail.this, UIManualInput.class);
                    intent.putExtra("PAGE_FLAG", "SET_UP");
                } else if ("0".equals(cardBean.getSource())) {
                    intent = new Intent(UICreditDetail.this, UISetBill.class);
                }
                intent.putExtra("CARE_BEAN", cardBean);
                startActivity(intent);
            }
        } else if (id == R.id.ck_rl_repay_part) {  //部分还款
            Tools.figureCount((Context) this, "click_return_part");
            // The popup is anchored to the root view at bottom centre. The amount it returns is
            // saved through the listener set in initPop.
            mPopKeyboard.showAtLocation(mFlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else if (id == R.id.ck_rl_repay_none) {  //全部还款
            if (null != cardBean) {
                Tools.figureCount((Context) this, "click_paid_off");
                // Marks the current bill as fully repaid: it sends the first bill's amount with
                // flag "1", and the stored year and month select the bill.
                mPresenter.saveRepayment(String.valueOf(cardBean.getCardId()), mCurrentAmount, "1", mYear, mMonth);
            }
        } else if (id == R.id.ck_cb_bill_detail_label) {  //账单明细
            mVLeft.setVisibility(View.VISIBLE);
            mVRight.setVisibility(View.GONE);
            mTvBillDetail.setTextColor(color(R.color._4886FF));
            mTvRepayRecord.setTextColor(color(R.color._999999));
            // showPage is updated along with the fragment, so a later requestSuccees targets this
            // tab. Data is pushed now only if the card and its source are already known.
            getSupportFragmentManager().beginTransaction().replace(R.id.ck_fl_list, mBillDetailFragment).commit();
            showPage = detailPage;
            if (null != cardBean && !TextUtils.isEmpty(mSource)) {
                mBillDetailFragment.setData(String.valueOf(cardBean.getCardId()), mSource);
            }
        } else if (id == R.id.ck_cb_repay_record_label) {  //还款纪录
            mVLeft.setVisibility(View.GONE);
            mVRight.setVisibility(View.VISIBLE);
            mTvBillDetail.setTextColor(color(R.color._999999));
            mTvRepayRecord.setTextColor(color(R.color._4886FF));
            getSupportFragmentManager().beginTransaction().replace(R.id.ck_fl_list, mRepayRecordFragment).commit();
            showPage = repayPage;
            if (null != cardBean) {
                mRepayRecordFragment.setData(String.valueOf(cardBean.getCardId()));
            }
        } else if (id == R.id.ck_tv_go_repay) {  //立即还款，暂时没有服务
            Tools.showNotify(this, getString(R.string.ck_no_service_hint));
        }
    }

    public void initPop() {
        mPopKeyboard = new MarkRepayPartPopup(this);
        mPopKeyboard.setOnClickSubmitRepayListener(new MarkRepayPartPopup.SubmitRepayListener() {
            @Override
            public void onSubmit(String money) {
                if (null != cardBean) {
                    // A partial repayment saves the typed amount with flag "0", against the same
                    // year and month as a full repayment.
                    mPresenter.saveRepayment(String.valueOf(cardBean.getCardId()), money, "0", mYear, mMonth);
                }

            }
        });
    }

    private void setDrawableTop(TextView textView, int id) {
        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables draws with the bounds it is given, so the icon is fixed at 40 by 40
        // pixels rather than its intrinsic size.
        drawable.setBounds(0, 0, 40, 40);
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void topViewData(CardBean cardBean) {
        this.cardBean = cardBean;

        //判断是否全额还款
        if ("0".equals(cardBean.getPayOff())) {
            // Pay-off flag "0" keeps the full-repay row active; any other value shows the repaid
            // label and disables the row.
            mRlRepayNone.setEnabled(true);
            mIvRepayNone.setImageResource(R.drawable.ck_icon_all);
            mTvNone.setText(getString(R.string.ck_repay_none));
        } else {
            mTvNone.setText(getString(R.string.ck_repay_ok));
            mRlRepayNone.setEnabled(false);
            mIvRepayNone.setImageResource(R.drawable.ck_icon_all_notchoose);
        }

        String minus = getString(R.string.ck_minus);

        if (!TextUtils.isEmpty(cardBean.getCardName())) {
            // The title falls back to the cardholder's name when the card has no name of its own.
            mTvToolbar.setText(getString(R.string.ck_toolbar_label, cardBean.getBankName(), cardBean.getNumbers(), cardBean.getCardName()));
        } else {
            mTvToolbar.setText(getString(R.string.ck_toolbar_label, cardBean.getBankName(), cardBean.getNumbers(), cardBean.getCardholder()));
        }

        mTvBillDate.setText(getString(R.string.ck_bill_date_label, cardBean.getShowBillDay()));  //账单日
        mTvRepayDate.setText(getString(R.string.ck_repay_date_label, cardBean.getShowDueDay()));  //还款日
        try {
            // Parsing throws for a null or non-numeric value. In that case, or when the balance is
            // negative, the minus placeholder string is shown instead of a number.
            if (Double.parseDouble(cardBean.getRemainingCredits()) < 0) {

                mTvBalanceAmount.setText(getString(R.string.ck_balance_amount, minus));  //余额
            } else {
                mTvBalanceAmount.setText(getString(R.string.ck_balance_amount, cardBean.getRemainingCredits()));  //余额
            }
        } catch (Exception e) {
            mTvBalanceAmount.setText(getString(R.string.ck_balance_amount, minus));  //余额
        }

        // Like the balance, a missing or non-numeric credit limit shows the "--" placeholder.
        try {
            if (Double.parseDouble(cardBean.getCredits()) < 0) {
                mTvTotalAmount.setText(getString(R.string.ck_total_amount, "--"));  //额度
            } else {
                mTvTotalAmount.setText(getString(R.string.ck_total_amount, cardBean.getCredits()));  //额度
            }
        } catch (Exception e) {
            mTvTotalAmount.setText(getString(R.string.ck_total_amount, "--"));  //额度
        }
        if (TextUtils.isEmpty(cardBean.getIntegral())) {
            mTvScore.setText(getString(R.string.ck_score, minus));  //积分
        } else {
            mTvScore.setText(getString(R.string.ck_score, cardBean.getIntegral()));  //积分
        }

        // Due amount is the bill amount minus repayments, and the minimum still owed is the
        // minimum minus repayments. Example: bill 1000, repaid 300, minimum 500 gives due 700 and
        // minimum left 200. With 600 repaid, the minimum line shows the ck_repay_minimum text
        // instead of a number.
        double billAmount = NumberUtils.toDouble(cardBean.getBillAmount());
        double repayment = NumberUtils.toDouble(cardBean.getRepayment());
        double minimum = NumberUtils.toDouble(cardBean.getMinimum());

        double consumption;
        double amount = billAmount - repayment;
        double repayment2 = minimum - repayment;

        String billNote = cardBean.getBillNote();
        mTvRepayDay.setText(billNote);

        //显示应还金额和最低还款额
        if (!TextUtils.isEmpty(billNote) && billNote.contains("天后出账单")) {  //未出账单不显示应还最低还款额
            // Before the statement is issued there is no minimum to show, and the due figure is
            // the current consumption rather than the bill minus repayments.
            mTvRepayMinimum.setText(getString(R.string.ck_minimum, "- -"));
            consumption = NumberUtils.toDouble(cardBean.getConsumption());
            if (consumption >= 0) {
                mTvRepayAmount.setText(String.valueOf(consumption));  //应还金额
            } else {
                mTvRepayAmount.setText(minus);  //应还金额
            }
        } else {

            if (repayment2 > 0) {
                mTvRepayMinimum.setText(getString(R.string.ck_minimum, String.valueOf(repayment2)));  //最低还款额度
            } else {
                mTvRepayMinimum.setText(getString(R.string.ck_repay_minimum));  //最低还款额度
            }
            // A negative due amount shows the minus placeholder, e.g. bill 500 with 650 repaid
            // gives -150.
            if (amount >= 0) {
                mTvRepayAmount.setText(String.valueOf(amount));  //应还金额
            } else {
                mTvRepayAmount.setText(minus);  //应还金额
            }
        }
    }

    /*请求返回正确数据*/
    @Override
    public void requestSuccees(Wrapper wrapper) {
        if (null != wrapper.getCard()) {
            // The source is saved first because the bill-detail tab needs it and the update row
            // below is configured from it.
            mSource = wrapper.getCard().getSource();
            if (null != wrapper.getCard()) {
                // Only the fragment currently shown receives the card id and a refresh; the other
                // gets the id when its tab is selected.
                if (showPage.equals(detailPage)) {
                    mBillDetailFragment.setData(String.valueOf(wrapper.getCard().getCardId()), mSource);
                    mBillDetailFragment.refresh();
                } else if (showPage.equals(repayPage)) {
                    mRepayRecordFragment.setData(String.valueOf(wrapper.getCard().getCardId()));
                    mRepayRecordFragment.refresh();
                }
            }
            // Source "0" gets the refresh action, labelled with the last update time or a prompt.
            // Source "1" gets a shortcut to the email import screen. Any other value leaves the
            // row as it was.
            if ("0".equals(mSource)) {  //email
                if (null != wrapper.getCard()) {
                    CardBean card = wrapper.getCard();
                    if (TextUtils.isEmpty(card.getLastUpdateTime())) {
                        mTvUpdate.setText(R.string.ck_update_email);
                    } else {
                        mTvUpdate.setText(String.valueOf(card.getLastUpdateTime()));
                    }
                }
                mRlUpdate.setOnClickListener(mUpdateListener);
                updataIcon.setImageResource(R.drawable.ck_icon_update);
            } else if ("1".equals(mSource)) {  //人工录入
                mTvUpdate.setText(R.string.ck_import_email);
                mRlUpdate.setOnClickListener(mImportListener);
                updataIcon.setImageResource(R.drawable.ck_icon_email_blue);
            }

            List<BillBean> bills = wrapper.getBills();
            if (null != bills && bills.size() != 0) {
                // The first bill is treated as the current one, and its year, month and amount are
                // what the repay actions send. A response with no bills keeps the earlier values.
                BillBean billBean = bills.get(0);  //当前主账单
                mIsPayOff = billBean.getIsPayOff();
                mMonth = billBean.getMonth();
                mYear = billBean.getYear();
                mCurrentAmount = billBean.getAmount();
            }
        }
    }

    /*立即更新成功*/
    @Override
    public void refreshCreditBillSuccees() {
        //延迟2秒后请求更新状态的接口
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Handler() posts to the looper of the thread that delivered this callback. The
                // two-second wait comes before the first status poll.
                mPresenter.fetchRefreshStatus();
            }
        }, 2000);
    }

    /*立即更新失败*/
    @Override
    public void refreshCreditBillDefeated() {
        updataIcon.clearAnimation();  //图标停止旋转
        mTvUpdate.setText(getString(R.string.ck_update_email));
        showMsg(getString(R.string.ck_update_complete_defeated));
    }

    /*标记还款成功*/
    @Override
    public void saveCreditRepaymentSuccees(String isPayOff) {
        //判断是否全额还款， 0：未全额   1：已全额
        if ("1".equals(isPayOff)) {
            // A full repayment switches the label and icon to the repaid state at once; the reload
            // below then brings fresh totals through topViewData.
            mTvNone.setText(getString(R.string.ck_repay_ok));
            mTvNone.setEnabled(false);
            mIvRepayNone.setImageResource(R.drawable.ck_icon_all_notchoose);
        } else {
            Tools.showNotify(this, "标记还款成功");
        }
        //重新请求卡详情
        if (null != bean) {
            mPresenter.refreshCard(bean.billId);
        } else if (!TextUtils.isEmpty(billid)) {
            mPresenter.refreshCard(billid);
        }

    }
    /*找到刷新状态信息*/
    @Override
    public void findRefreshStatus(RespFreshStatusModel status) {
        // Refresh is done when every bill is analysed; otherwise polling repeats every 2 seconds.
        final int end = status.getBillNumber();
        final int start = status.getAnalyzedNum();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each status response is handled two seconds after it arrives, so polls are
                // spaced about two seconds apart. Refresh is complete when the analysed count
                // equals the bill count, e.g. 3 of 3; 2 of 3 keeps polling.
                if (end == start) {
                    showMsg(getString(R.string.ck_update_complete));
                    updataIcon.clearAnimation();  //图标停止旋转
                    updataIcon.setImageResource(R.drawable.ck_icon_update_complete);
                    //更新成功或者更新失败，请求卡详情
                    if (null != bean) {
                        mPresenter.refreshCard(bean.billId);
                    } else if (!TextUtils.isEmpty(billid)) {
                        mPresenter.refreshCard(billid);
                    }
                    // Restores the full two-minute budget so the next update click starts over.
                    requestTime = 120000;
                } else {
                    // Each incomplete round spends 2000 ms. Starting from 120000, the 60th such
                    // round reaches 0, which stops polling, resets the budget and reloads the card
                    // without the completion message.
                    requestTime -= 2000;
                    if (requestTime > 0) {
                        mPresenter.fetchRefreshStatus();
                    } else {
                        updataIcon.clearAnimation();  //超出请求的120秒，转圈图标停止，请求改回最初状态
                        requestTime = 120000;
                        mTvUpdate.setText(getString(R.string.ck_update_email));
                        if (null != bean) {
                            mPresenter.refreshCard(bean.billId);
                        } else if (!TextUtils.isEmpty(billid)) {
                            mPresenter.refreshCard(billid);
                        }
                    }
                }
            }
        }, 2000);
    }

    /**
     * Polling budget in milliseconds, shared by all findRefreshStatus rounds; it is reset to
     * 120000 whenever polling ends.
     */
    private int requestTime = 120000;  //两分钟

    /*立即更新*/
    private View.OnClickListener mUpdateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPresenter.refreshCreditBill();  //更新三步操作：1.更新信用卡账单   2.找到刷新状态   3.请求卡详情
            //开始图标旋转动画
            mAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.ck_rotate_anim);
            LinearInterpolator interpolator = new LinearInterpolator();
            // A linear interpolator keeps the spin at constant speed instead of easing on each
            // repeat. The spin stops on failure, on completion or when polling times out.
            mAnimation.setInterpolator(interpolator);
            updataIcon.startAnimation(mAnimation);
            mTvUpdate.setText(getString(R.string.ck_update_complete_now));
        }
    };

    /*导入邮箱(去导入邮箱页面)*/
    private View.OnClickListener mImportListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(getBaseContext(), UIEmailImport.class));
        }
    };

    @Override
    public void showProgress() {
        // One dialog is created lazily and reused for every load; hideProgress does nothing if no
        // dialog was ever created.
        if (null == mCarddetailDialog) {
            mCarddetailDialog = new LoadingDialog(this);
        }
        mCarddetailDialog.show();
    }

    @Override
    public void hideProgress() {
        if (null != mCarddetailDialog) {
            mCarddetailDialog.cancel();
        }
    }

}
