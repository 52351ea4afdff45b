/*
 * Connects the views of one inflated layout to the fields and the click handler of a
 * UIMineActivity. The constructor looks up each view by resource id in source and stores it on the
 * matching target field. For each clickable view it attaches a debouncing listener that forwards
 * the click to target.onClick, and it also keeps that view in a private field of this binding.
 * unbind is meant to be called once after construction: it nulls the target's view fields, removes
 * each stored listener and then drops the target, so a second call throws.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * The type parameter lets one binding class serve UIMineActivity or any subclass of it. The fields
 * it writes are still those declared on UIMineActivity.
 */
public class UIMineActivity_ViewBinding<T extends UIMineActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind tests it for null to detect a repeated call.
     */
    protected T target;
    /**
     * Each private View field holds a view that was given a click listener, so unbind can set that
     * listener back to null. Views bound only to a target field, with no listener, are not kept
     * here.
     */
    private View headerImgView;
    private View nickNameView;
    private View userNumberView;
    private View promoteView;
    private View settleInfoView;
    private View subsidyView;
    private View jiHuoMaView;
    private View integralRecordView;
    private View addInfoView;
    private View notGrantedMarkView;
    private View grantedMarkView;
    private View useIntegralView;
    private View tradeManageView;
    private View settleCardView;
    private View myIshuaView;
    private View discountCouponView;
    private View settingView;
    private View freezeView;

    /**
     * Runs on the main thread because it reads the view tree and sets listeners. If an id is
     * missing from source, or a view is not the requested class, the lookup throws. Binding then
     * stops partway, and the target fields assigned before that point stay set.
     */
    @UiThread
    public UIMineActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts in one step. The quoted description is used
        // only in the error message when the view is absent or of another type.
        target.mTvExitLogin = Utils.findRequiredViewAsType(source, R.id.tv_header_right_btn, "field 'mTvExitLogin'", TextView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mLeftBtn'", TextView.class);
        // A view that is both a field and a click source is found once as a plain View and then
        // cast separately. The same object therefore backs the target field, the private field and
        // the listener.
        View headerImg = Utils.findRequiredView(source, R.id.sv_header_img, "field 'mHeaderImg' and method 'onClick'");
        target.mHeaderImg = Utils.castView(headerImg, R.id.sv_header_img, "field 'mHeaderImg'", ImageView.class);
        headerImgView = headerImg;
        // The debouncing listener drops a click that arrives while an earlier debounced click is
        // still being handled in the same main-thread turn, so a fast double tap reaches onClick
        // once. Every listener in this constructor forwards to the same onClick, which must tell
        // the sources apart by v.getId().
        headerImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View nickName = Utils.findRequiredView(source, R.id.tv_nick_name, "field 'mNickName' and method 'onClick'");
        target.mNickName = Utils.castView(nickName, R.id.tv_nick_name, "field 'mNickName'", TextView.class);
        nickNameView = nickName;
        nickName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View userNumber = Utils.findRequiredView(source, R.id.tv_user_number, "field 'mTvUserNumber' and method 'onClick'");
        target.mTvUserNumber = Utils.castView(userNumber, R.id.tv_user_number, "field 'mTvUserNumber'", TextView.class);
        userNumberView = userNumber;
        userNumber.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These are display-only views: they are bound to target fields with no listener, so
        // unbind only nulls them.
        target.mline = Utils.findRequiredViewAsType(source, R.id.line_promote_limit, "field 'mline'", ImageView.class);
        target.mDividline = Utils.findRequiredViewAsType(source, R.id.iv_settle_divide, "field 'mDividline'", ImageView.class);
        target.mUbind = Utils.findRequiredViewAsType(source, R.id.tv_unbind, "field 'mUbind'", TextView.class);
        target.mTodaySwip = Utils.findRequiredViewAsType(source, R.id.tv_today_swip, "field 'mTodaySwip'", TextView.class);
        target.mTodayRemain = Utils.findRequiredViewAsType(source, R.id.tv_today_remain, "field 'mTodayRemain'", TextView.class);
        View promote = Utils.findRequiredView(source, R.id.rl_promote_limit, "field 'mPromote' and method 'onClick'");
        // mPromote, mSettleinfo and mRlSubsidy receive the found View with no cast, so those
        // target fields must accept a plain View.
        target.mPromote = promote;
        promoteView = promote;
        promote.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View settleInfo = Utils.findRequiredView(source, R.id.rl_settle_info, "field 'mSettleinfo' and method 'onClick'");
        target.mSettleinfo = settleInfo;
        settleInfoView = settleInfo;
        settleInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View subsidy = Utils.findRequiredView(source, R.id.rl_subsidy_account, "field 'mRlSubsidy' and method 'onClick'");
        target.mRlSubsidy = subsidy;
        subsidyView = subsidy;
        subsidy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View jiHuoMa = Utils.findRequiredView(source, R.id.rl_discount_jihuoma, "field 'mRlJiHuoMa' and method 'onClick'");
        target.mRlJiHuoMa = Utils.castView(jiHuoMa, R.id.rl_discount_jihuoma, "field 'mRlJiHuoMa'", RelativeLayout.class);
        jiHuoMaView = jiHuoMa;
        jiHuoMa.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mActivityCode = Utils.findRequiredViewAsType(source, R.id.tv_my_activitycode, "field 'mActivityCode'", TextView.class);
        // Found without a cast, so llMineParent holds the view as a plain View. Like the other
        // lookups, it throws if the id is absent.
        target.llMineParent = Utils.findRequiredView(source, R.id.ll_mine_parent, "field 'llMineParent'");
        target.ivArrorw = Utils.findRequiredViewAsType(source, R.id.iv_arrow2, "field 'ivArrorw'", ImageView.class);
        View integralRecord = Utils.findRequiredView(source, R.id.rl_integral_record, "field 'mIntegralRecord' and method 'onClick'");
        target.mIntegralRecord = Utils.castView(integralRecord, R.id.rl_integral_record, "field 'mIntegralRecord'", RelativeLayout.class);
        integralRecordView = integralRecord;
        integralRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View addInfo = Utils.findRequiredView(source, R.id.rl_add_info, "field 'mAddInfo' and method 'onClick'");
        target.mAddInfo = Utils.castView(addInfo, R.id.rl_add_info, "field 'mAddInfo'", RelativeLayout.class);
        addInfoView = addInfo;
        addInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTotalScoreTip = Utils.findRequiredViewAsType(source, R.id.total_score_tip, "field 'mTotalScoreTip'", TextView.class);
        target.mGrantedTotalScoreTip = Utils.findRequiredViewAsType(source, R.id.granted_total_score_tip, "field 'mGrantedTotalScoreTip'", TextView.class);
        View notGrantedMark = Utils.findRequiredView(source, R.id.not_granted_mark, "field 'mNotGrantedMark' and method 'onClick'");
        target.mNotGrantedMark = Utils.castView(notGrantedMark, R.id.not_granted_mark, "field 'mNotGrantedMark'", ImageView.class);
        notGrantedMarkView = notGrantedMark;
        notGrantedMark.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View grantedMark = Utils.findRequiredView(source, R.id.granted_mark, "field 'mGrantedMark' and method 'onClick'");
        target.mGrantedMark = Utils.castView(grantedMark, R.id.granted_mark, "field 'mGrantedMark'", ImageView.class);
        grantedMarkView = grantedMark;
        grantedMark.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTotalIntegral = Utils.findRequiredViewAsType(source, R.id.total_integral, "field 'mTotalIntegral'", TextView.class);
        target.mGrantedTotalIntegral = Utils.findRequiredViewAsType(source, R.id.granted_total_integral, "field 'mGrantedTotalIntegral'", TextView.class);
        View useIntegral = Utils.findRequiredView(source, R.id.use_integral, "field 'mUseIntegral' and method 'onClick'");
        target.mUseIntegral = Utils.castView(useIntegral, R.id.use_integral, "field 'mUseIntegral'", TextView.class);
        useIntegralView = useIntegral;
        useIntegral.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFivePointedStarLL = Utils.findRequiredViewAsType(source, R.id.five_pointed_star_ll, "field 'mFivePointedStarLL'", LinearLayout.class);
        // These five views get only a click handler and no target field. The private fields of
        // this binding are the only place they are held, which lets unbind detach their listeners.
        View tradeManage = Utils.findRequiredView(source, R.id.rl_trade_manage, "method 'onClick'");
        tradeManageView = tradeManage;
        tradeManage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View settleCard = Utils.findRequiredView(source, R.id.rl_settle_card, "method 'onClick'");
        settleCardView = settleCard;
        settleCard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View myIshua = Utils.findRequiredView(source, R.id.rl_my_ishua, "method 'onClick'");
        myIshuaView = myIshua;
        myIshua.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View discountCoupon = Utils.findRequiredView(source, R.id.rl_discount_coupon, "method 'onClick'");
        discountCouponView = discountCoupon;
        discountCoupon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View setting = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
        settingView = setting;
        setting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This is the last lookup. Every id bound above must exist in source; any one missing
        // aborts the constructor.
        View freeze = Utils.findRequiredView(source, R.id.rl_freeze, "method 'onClick'");
        freezeView = freeze;
        freeze.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws here, before it could reach the
        // listener fields that were nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this block the activity no longer refers to views of this layout, and any code
        // that reads these fields later sees null.
        target.mTvExitLogin = null;
        target.mLeftBtn = null;
        target.mHeaderImg = null;
        target.mNickName = null;
        target.mTvUserNumber = null;
        target.mline = null;
        target.mDividline = null;
        target.mUbind = null;
        target.mTodaySwip = null;
        target.mTodayRemain = null;
        target.mPromote = null;
        target.mSettleinfo = null;
        target.mRlSubsidy = null;
        target.mRlJiHuoMa = null;
        target.mActivityCode = null;
        target.llMineParent = null;
        target.ivArrorw = null;
        target.mIntegralRecord = null;
        target.mAddInfo = null;
        target.mTotalScoreTip = null;
        target.mGrantedTotalScoreTip = null;
        target.mNotGrantedMark = null;
        target.mGrantedMark = null;
        target.mTotalIntegral = null;
        target.mGrantedTotalIntegral = null;
        target.mUseIntegral = null;
        target.mFivePointedStarLL = null;

        // The anonymous listeners capture target. Setting each listener to null removes them from
        // the views, so the views no longer reach the activity through them.
        headerImgView.setOnClickListener(null);
        headerImgView = null;
        nickNameView.setOnClickListener(null);
        nickNameView = null;
        userNumberView.setOnClickListener(null);
        userNumberView = null;
        promoteView.setOnClickListener(null);
        promoteView = null;
        settleInfoView.setOnClickListener(null);
        settleInfoView = null;
        subsidyView.setOnClickListener(null);
        subsidyView = null;
        jiHuoMaView.setOnClickListener(null);
        jiHuoMaView = null;
        integralRecordView.setOnClickListener(null);
        integralRecordView = null;
        addInfoView.setOnClickListener(null);
        addInfoView = null;
        notGrantedMarkView.setOnClickListener(null);
        notGrantedMarkView = null;
        grantedMarkView.setOnClickListener(null);
        grantedMarkView = null;
        useIntegralView.setOnClickListener(null);
        useIntegralView = null;
        tradeManageView.setOnClickListener(null);
        tradeManageView = null;
        settleCardView.setOnClickListener(null);
        settleCardView = null;
        myIshuaView.setOnClickListener(null);
        myIshuaView = null;
        discountCouponView.setOnClickListener(null);
        discountCouponView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        freezeView.setOnClickListener(null);
        freezeView = null;

        // Cleared last, after the listener views, so a repeated call is caught by the null check
        // at the top.
        this.target = null;
    }
}
