/*
 * Lets a user enter a settlement bank card, look up its issuing bank, choose the account's
 * province, city and branch, and optionally give an occupation and work unit. It then submits the
 * card as a new binding (type 0) or as an update (any other type). Typing, scanning and picker
 * choices fill shared fields such as mBankCode, mAreaCode, mCnapsNo and mClearNo. Presenter
 * callbacks (userInfo, getBankSuccess/getBankFailed, findCitySuccess) and activity results also
 * fill them, and the save click reads them all. Scanning runs as a chain: permission request,
 * ScanInfo, a 9999 result, CompareBankCardInfo, then a 4005 result that writes the card number.
 * Writing the card number fires the same bank lookup that typing does.
 */
package com.ng8.mobile.ui.information;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.BaseActivity;
import com.zenvito.utils.MMKVConstant;
import com.zenvito.utils.MMKVManager;
import com.zenvito.widget.LogTextView;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.BankCardInfo;
import com.galreza.smartvision_in.ScanInfo;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.extra.AreaBean;
import com.ng8.mobile.client.bean.extra.IdTextItem;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UISearchBranch;
import com.ng8.mobile.ui.invite.UIInviteActivity;
import com.ng8.mobile.ui.login.CompareBankCardInfo;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.keyboard.KeyboardTouchListener;
import com.ng8.mobile.utils.keyboard.KeyboardUtil;
import com.ng8.mobile.widget.DoubleSpinner;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.mobile.widget.SingleSpinner;
import com.ng8.mobile.wxapi.WXPayEntryActivity;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.ng8.okhttp.responseBean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加或者绑定银行卡
 */
@Route(path = "/improve/information")
public class UIAddSettlementCard extends BaseActivity<AddSettlementCardPresenter> implements AddSettlementCardView {
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.tv_settle_card_label)
    LogTextView mTvSettleLabel;
    @BindView(R.id.et_settlement_card_card_no)
    EditText mEtCardNo;
    @BindView(R.id.tv_settlement_card_open_bank)
    TextView mTvOpenBank;
    @BindView(R.id.tv_settlement_card_branch)
    TextView mTvBranch;
    @BindView(R.id.tv_settlement_card_open_bank_lable)
    LogTextView mTvOpenBankLabel;
    @BindView(R.id.tv_settlement_card_branch_lable)
    LogTextView mTvBranchLabel;
    @BindView(R.id.rl_add_user)
    View mRlAddUser;/*添加用户*/
    @BindView(R.id.rl_user_info)
    View mRlUserInfo;/*用户信息View*/
    @BindView(R.id.tv_user_info_tip)
    LogTextView mTvInfoTip;/*用户信息校验提示*/
    @BindView(R.id.tv_settlement_card_name)
    TextView mTvName;/*用户名*/
    @BindView(R.id.tv_settlement_card_id_card)
    TextView mTvIdCardNo;/*用户身份证*/
    @BindView(R.id.tv_settlement_modify)
    TextView mTvModify;/*修改用户信息*/
    @BindView(R.id.sv_add_card)
    ScrollView mScrollView;//滚动view
    @BindView(R.id.rl_occupation_info)
    RelativeLayout mRlOccupationInfo;//职业信息
    @BindView(R.id.tv_settlement_card_occupation_label)
    LogTextView mTvOccupationLabel;
    @BindView(R.id.tv_settlement_card_occupation)
    TextView mTvOccupation;//职业
    @BindView(R.id.tv_settlement_card_work_unit_label)
    LogTextView mWorkUnitLabel;
    @BindView(R.id.et_settlement_card_work_unit)
    EditText mEtWorkUnit;//工作单位

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;//整个xml
    @BindView(R.id.tv_settlement_card_save)
    TextView mTvSubmit;
    @BindView(R.id.tv_settlement_card_province_lable)
    LogTextView mTvProvinceLabel;
    @BindView(R.id.tv_settlement_card_province)
    TextView mTvProvince;//地址

    /**
     * Read from the "type" extra, defaulting to 0. A value of 1 sets the "add" title and always
     * hides the modify link. On save, only 0 calls submitSettlement; any other value, 1 included,
     * calls updateBankInfo.
     */
    private int mType;
    /**
     * Request code for UIImproveInformation; both activityResultOk and activityResultCancel switch
     * on it.
     */
    private final int ADD_USER_INFO = 1;
    private String mBranchesBank;//银行支行名称
    /**
     * mBranchesBank, mCnapsNo and mClearNo are set only from the branch-search result (request
     * 3004) and are read only on save.
     */
    private String mCnapsNo;//支行行号
    private String mClearNo;//数据项ID
    /**
     * mFrontUrl and mBackUrl come back from UIImproveInformation and are sent to it again when it
     * is reopened; the save click nulls both.
     */
    private String mFrontUrl;//图片路径
    private String mBackUrl;//图片路径
    /**
     * mBankName and mBankCode are set by getBankSuccess and emptied by getBankFailed. mBankCode
     * feeds both branch search and submitSettlement.
     */
    private String mBankName;//开户行名字
    private String mBankCode;//开户行号
    /**
     * mProvince, mCity and mAreaCode are assigned only when the province/city picker's finish
     * button succeeds.
     */
    private String mProvince;//用户填写的省/直辖
    private String mCity; //市
    private String mAreaCode;//用户填写的市
    /**
     * Occupation options; index i here is index i in mSinglePicker, because the picker's data is
     * this same list.
     */
    private List<IdTextItem> mDateArray = new ArrayList<>();//职业集合
    private TextView mTvPopTitle; //职业标题
    private PopupWindow mSingleWindow;//单选
    private PopupWindow mDoubleWindow;//双选
    private ScrollerObjectPicker mParentPicker;//省
    private ScrollerObjectPicker mSubPicker;//市
    private ScrollerObjectPicker mSinglePicker;//单选
    private HintDialog remindDialog;//注册流程获取个人信息弹窗
    private DoubleSpinner mDoubleChooser;//双选juhe
    private KeyboardUtil keyboardUtil;
    /**
     * Built once in initPopWindow from two parallel resource arrays; its indices match
     * mParentPicker.
     */
    private ArrayList<AreaBean> provinceList = new ArrayList<>();//省/直辖市
    /**
     * Refilled by findCitySuccess for the province last chosen, and cleared when a new province is
     * chosen; its indices match mSubPicker.
     */
    private List<City.DataBean> cityByCode = new ArrayList<>();//市
    /**
     * "register" changes where both back paths go; "invite" triggers the rights dialog after a
     * successful submit.
     */
    private String mFrom;
    private CommonHintDialog mRightsHintDialog;//权益购买

    @Override
    public void initViews() {
        // The presenter is attached before initPopWindow, because the province picker's listener
        // calls mPresenter.queryCities.
        CommonUtils.reportStatus(this, "load_addcard");
        mType = this.getIntent().getIntExtra("type", 0);
        mPresenter = new AddSettlementCardPresenter();
        mPresenter.attachView(this);
        //展示职业信息
        if ("Y".equals(MMKVManager.decodeString(MMKVConstant.NEED_SET_USER_INFO))) {
            // The section shows only when the stored flag is exactly "Y". Its visibility later
            // decides whether valid() requires an occupation and a work unit.
            mRlOccupationInfo.setVisibility(View.VISIBLE);
        } else {
            mRlOccupationInfo.setVisibility(View.GONE);
        }

        if (mType == 1) {
            //type 为1 说明是添加结算卡
            mTvTitle.setText(R.string.add_settlement_card_title);
        } else {
            mTvTitle.setText(R.string.bind_settlement_card_title);
        }
        // Registers the developer code with the card-camera library before any scan can be
        // launched.
        Devcode.setDevCode("YOUR_DEV_CODE");
        initPopWindow();
        initSinglePopWindow();
        mEtWorkUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the work unit is non-empty, its label goes back to info text, replacing an
                // error set by valid().
                if (!TextUtils.isEmpty(s.toString())) {
                    mWorkUnitLabel.setInfoText(R.string.add_settlement_card_work_unit);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mFrom = getIntent().getStringExtra("from");
        // The dialog cannot be cancelled by touch or back, so it closes only through one of
        // mCommonBack's two actions, and each of those finishes this screen.
        mRightsHintDialog = new CommonHintDialog(this, "18", mCommonBack);
        mRightsHintDialog.setCanceledOnTouchOutside(false);
        mRightsHintDialog.setCancelable(false);
        // Must run before the focus listener below can fire, since gaining focus uses keyboardUtil
        // without a null check.
        initMoveKeyBoard();
        mEtCardNo.setOnFocusChangeListener((view, hasFocus) -> {
            // Focus on the card field shows the in-app keyboard (type 1); losing focus hides it if
            // it is showing.
            if (hasFocus) {
                keyboardUtil.setKeyboardType(1);
                keyboardUtil.showKeyboard();
            } else if (keyboardUtil != null && keyboardUtil.isShow) {
                keyboardUtil.hideKeyboardLayout();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is re-queried on every resume, so returning from any child screen refreshes
        // the name and ID shown.
        mPresenter.queryUserInfo();
    }

    private void initMoveKeyBoard() {
        // The keyboard helper gets the root layout and the scroll view. Touching the card field
        // goes through KeyboardTouchListener with the same keyboard type 1.
        keyboardUtil = new KeyboardUtil(this, mLlRoot, mScrollView);
        KeyboardTouchListener touchListener = new KeyboardTouchListener(keyboardUtil, 1, -1);
        mEtCardNo.setOnTouchListener(touchListener);
    }

    @Override
    public void userInfo(UserInfoBean bean) {
        // A user-info response swaps the add-user prompt for the filled user block; the ID number
        // is shown with its middle masked.
        mRlAddUser.setVisibility(View.GONE);
        mRlUserInfo.setVisibility(View.VISIBLE);
        mTvName.setText(bean.getAccountName());
        mTvIdCardNo.setText(CommonUtils.maskCardNumberMiddle(bean.getIdNo()));
        // The modify link shows only in bind mode and only when the flag is exactly "true"; null
        // or any other value hides it.
        if (mType == 1 || !"true".equals(bean.getModifyIndentityFlag())) {
            //是否允许修改个人信息标识 true 可以修改, false 不可以修改
            mTvModify.setVisibility(View.GONE);
        } else {
            mTvModify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getBankSuccess(RegistBankInfo bean) {
        // The bank name and code are kept only when the card passes checkBankCard; otherwise they
        // are cleared, as a failed lookup does.
        if (checkBankCard(bean)) {
            // Resetting the label to info text clears any support or debit error left by an
            // earlier lookup.
            mTvOpenBankLabel.setText(R.string.add_settlement_card_open_bank);
            mTvOpenBank.setText(bean.getAgencyName());
            this.mBankName = bean.getAgencyName();
            this.mBankCode = bean.getBankNum();
        } else {
            getBankFailed();
        }
    }

    @Override
    public void findCitySuccess(ArrayList<City.DataBean> result) {
        // The list is replaced before the picker gets the same data, so the finish handler's index
        // lookup in cityByCode matches what the picker shows. The picker is also reset to its
        // first city.
        cityByCode.clear();
        cityByCode.addAll(result);
        mSubPicker.setData(result);
        mSubPicker.setDefault(0);
    }

    @Override
    public void getBankFailed() {
        // Clearing the displayed bank name makes both valid() and the branch button fail until a
        // new lookup succeeds.
        mTvOpenBank.setText("");
        mBankName = "";
        mBankCode = "";
    }

    @OnTextChanged(value = R.id.et_settlement_card_card_no, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A non-zero before means characters were removed or replaced, so the bank shown no longer
        // matches the number. Only the text is cleared; mBankCode keeps its old value until the
        // next lookup answers.
        if (before > 0) {
            mTvOpenBank.setText("");
        }
        if (!TextUtils.isEmpty(s)) {
            mTvSettleLabel.setInfoText(R.string.add_settlement_card_bank_card);
            // Spaces are stripped before counting. For example, "6222 0212 3456 789" is 15 digits
            // and queries the bank with false; 14 digits only clear the bank text. This runs on
            // every later keystroke, so each edit past 15 digits sends another query.
            if (CommonUtils.getTextNoSpaces(mEtCardNo).length() >= 15) {
                mPresenter.queryBankInfo(CommonUtils.getTextNoSpaces(mEtCardNo), false);
            } else {
                mTvOpenBank.setText("");
            }
        }
    }

    @Override
    public void updateSuccess() {
        finish();
    }

    @Override
    public void submitSettleSuccess(LoginBean bean) {
        // Stores the returned customer type and drops the cached profile info before deciding
        // where to go next.
        CommonUtils.reportStatus(this, "click_addcard_success");
        //保存卡类别
        AppPreferences.setCustomerType(this, bean.ct);
        //清除缓存中的useinfo
        AppPreferences.savePerfectInfo(this, null);
        // For an invite flow, or when lastUserName is "YES", the rights dialog opens and finishing
        // is left to its actions. Otherwise the success screen opens and this one finishes.
        if ("invite".equals(mFrom) || "YES".equals(AppPreferences.lastUserName)) {
            //如果是邀请，则提示一定金额权益购买提示
            mRightsHintDialog.show();
        } else {
            startActivity(new Intent(this, UIAddSettleCardSuccess.class));
            finish();
        }

    }

    @Override
    public void submitSettleFail(String errorMsg) {
        // Only this exact server message becomes an inline error on the card label. Any other
        // message is reported and shown as a plain message.
        if ("结算卡号与身份信息不匹配".equals(errorMsg)) {
            mTvSettleLabel.setErrorText("结算卡的开户信息与身份信息必须一致");
        } else {
            CommonUtils.reportStatus(this, "click_addcard_error");
            showMsg(errorMsg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the in-app keyboard is open, back only hides it; the key is not passed to
            // super.
            if (keyboardUtil != null && keyboardUtil.isShow) {
                keyboardUtil.hideKeyboardLayout();
                return false;
            }
            // Coming from registration, back opens UINavi with from=login and finishes, instead of
            // returning to the previous screen.
            if ("register".equals(mFrom)) {
                Intent intent = new Intent(getBaseContext(), UINavi.class);
                intent.putExtra("from", "login");
                startActivity(intent);
                finish();
                return true;
            }
        }
        // Every key that reaches this line, not only back, sets lastUserPhone to "YES" before
        // default handling.
        AppPreferences.lastUserPhone = "YES";
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The popup buttons (double and single choose finish/cancel) are not listed here.
     * initPopWindow and initSinglePopWindow register them by hand, and they land in this same
     * switch.
     */
    @OnClick(value = {
            R.id.tv_settlement_modify,
            R.id.btn_add_user,
            R.id.iv_add,
            R.id.tv_settlement_card_open_bank,
            R.id.tv_settlement_card_province,
            R.id.tv_settlement_card_branch,
            R.id.tv_settlement_card_save,
            R.id.tv_header_left_btn,
            R.id.tv_get_info_remind,
            R.id.tv_settlement_card_occupation_label, //选择职业
            R.id.tv_settlement_card_occupation, //选择职业
            R.id.iv_arrow_occupation, //选择职业
            R.id.iv_settlement_card_scan})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three entry points open UIImproveInformation with the last image paths; the
            // outcome returns under ADD_USER_INFO.
            case R.id.tv_settlement_modify://修改个人信息
            case R.id.btn_add_user://添加用户
            case R.id.iv_add:
                mTvInfoTip.setInfoText(R.string.add_settlement_tips);
                Intent intent = new Intent(getBaseContext(), UIImproveInformation.class);
                intent.putExtra("front", mFrontUrl);
                intent.putExtra("back", mBackUrl);
                startActivityForResult(intent, ADD_USER_INFO);
                break;
            case R.id.tv_double_choose_finish://完成
                // The window is dismissed first. City and province are stored only if the sub
                // index lies inside cityByCode: with 3 cities loaded, index 2 is stored, while
                // index 5 stores nothing. The province name comes from provinceList at the parent
                // index, and the field shows province and city joined.
                if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                    mDoubleWindow.dismiss();
                    int parentIndex = mParentPicker.getSelected();
                    int subIndex = mSubPicker.getSelected();
                    if (cityByCode.size() > subIndex) {
                        City.DataBean bean = cityByCode.get(subIndex);
                        if (bean == null) {
                            return;
                        }
                        mCity = bean.getText();
                        mAreaCode = bean.getId();
                        mProvince = provinceList.get(parentIndex).getText();
                        mTvProvince.setText(provinceList.get(parentIndex).getText() + bean.getText());
                    }
                }
                break;
            case R.id.tv_double_choose_cancel://取消
                if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                    mDoubleWindow.dismiss();
                }
                break;
            case R.id.tv_get_info_remind://获取个人信息注意事项
                // A fresh dialog is built on each tap, so the isShowing check always sees a dialog
                // that has not yet been shown.
                if (remindDialog != null) {
                    remindDialog = null;
                }
                remindDialog = new HintDialog.Builder(this)
                        .setTitle(getString(R.string.req_inputf_idno_tips21))
                        .setContent(getString(R.string.get_info_remind_content))
                        .setLeftAligned(true)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setPositiveButton(getString(R.string.uinon_pay_iknow),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                }).create();
                if (!remindDialog.isShowing()) {
                    remindDialog.show();
                }
                break;
            case R.id.tv_header_left_btn:
                // The header back button always finishes. Only in the register flow does it first
                // open UINavi, mirroring the hardware back path but without setting lastUserPhone.
                CommonUtils.reportStatus(this, "click_addcard_back");
                if (keyboardUtil != null && keyboardUtil.isShow) {
                    keyboardUtil.hideKeyboardLayout();
                }
                if ("register".equals(mFrom)) {
                    Intent intent1 = new Intent(getBaseContext(), UINavi.class);
                    intent1.putExtra("from", "login");
                    startActivity(intent1);
                }
                finish();
                break;
            case R.id.tv_settlement_card_province: //切换开发行地址
                // A second tap closes the picker. It opens only once cityByCode holds data, so it
                // stays shut until a city query for a province has answered.
                mTvProvinceLabel.setInfoText(R.string.add_settlement_card_province_hint);
                if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                    mDoubleWindow.dismiss();
                } else if (mDoubleWindow != null && !cityByCode.isEmpty()) {
                    mDoubleWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_settlement_card_open_bank:
                // Runs the same empty and 15-digit checks as valid(), then clears the bank text
                // and queries with true, where typing passes false.
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtCardNo))) {
                    mTvSettleLabel.setErrorText(R.string.add_settlement_card_null_hint);
                    return;
                }
                if (CommonUtils.getTextNoSpaces(mEtCardNo).length() < 15) {
                    mTvSettleLabel.setErrorText(R.string.add_settlement_card_error_hint);
                    return;
                }
                mTvOpenBankLabel.setInfoText(R.string.add_settlement_card_open_bank);
                mTvOpenBank.setText("");
                mPresenter.queryBankInfo(CommonUtils.getTextNoSpaces(mEtCardNo), true);
                break;
            case R.id.tv_settlement_card_branch://查询支行
                // Branch search needs a displayed bank and a chosen province. It sends mBankCode
                // and mAreaCode, and the pick returns under 3004.
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvOpenBank))) {
                    mTvOpenBankLabel.setErrorText(getString(R.string.branch_open_hint));
                    return;
                }
                if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvProvince))) {
                    mTvProvinceLabel.setErrorText(getString(R.string.branch_open_hint1));
                    return;
                }
                Intent branchIntent = new Intent(this, UISearchBranch.class);
                branchIntent.putExtra("bankCode", mBankCode);//需要用到银行code
                branchIntent.putExtra("areaCode", mAreaCode);//需要用到区域code
                startActivityForResult(branchIntent, 3004);
                break;
            case R.id.tv_settlement_card_save:
                if (!valid()) { //校验提交信息
                    return;
                }
                // Image paths are dropped only after validation passes, so a later visit to
                // UIImproveInformation starts without them. The occupation id sent is the tag
                // stored by the single-choice finish.
                mBackUrl = null;
                mFrontUrl = null;
                if (mType == 0) {//绑定卡
                    // Binding sends the bank code; the update call sends mClearNo from the branch
                    // result instead.
                    mPresenter.submitSettlement(CommonUtils.getTextNoSpaces(mEtCardNo), mProvince, mCity, mAreaCode, mBankCode, mBranchesBank,
                            mCnapsNo, mTvOccupation.getTag().toString(), CommonUtils.getTextNoSpaces(mEtWorkUnit));
                } else {
                    mPresenter.updateBankInfo(CommonUtils.getTextNoSpaces(mEtCardNo), mProvince, mCity, mAreaCode, mCnapsNo, mBranchesBank, mClearNo,
                            mTvOccupation.getTag().toString(), CommonUtils.getTextNoSpaces(mEtWorkUnit));
                }
                break;
            case R.id.tv_single_choose_finish://单选完成
                // Stores the chosen occupation's text for display and its id as the view tag. With
                // no break, it falls through to the cancel case so the window closes too.
                mTvOccupationLabel.setInfoText(getString(R.string.add_settlement_card_occupation));
                int currentItem = mSinglePicker.getSelected();
                IdTextItem item = mDateArray.get(currentItem);
                mTvOccupation.setText(item.getText());
                mTvOccupation.setTag(item.getId());
                //继续执行单选窗口消失
            case R.id.tv_single_choose_cancel://单选取消
                if (mSingleWindow != null && mSingleWindow.isShowing()) {
                    mSingleWindow.dismiss();
                }
                break;
            case R.id.iv_arrow_occupation:
            case R.id.tv_settlement_card_occupation_label://选择职业
            case R.id.tv_settlement_card_occupation: //选择职业
                // Opens the occupation picker and sets its title; the picker keeps whatever index
                // was last left selected.
                mSingleWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                mTvPopTitle.setText("请选择职业");
                break;
            case R.id.iv_settlement_card_scan: //扫描
                // Reports the scan choice, then asks for permissions; scanning starts only from
                // the granted callback.
                CommonUtils.reportTradeEvent(this, "improve_main", "bank_way", "扫描识别");
                requestPermission(getString(R.string.permission_content_bank_card_ocr));
                break;
            default:
                break;
        }
    }

    /***
     * 权限获取
     * @param content 提示
     */
    private void requestPermission(String content) {
        // Asks for camera, phone-state and storage permissions under request code 16. Granting
        // starts the scan; denial shows a confirm dialog with the same text. The answer reaches
        // this callback through onRequestPermissionsResult.
        PermissionUtils.requestPermissions(this, 16, content, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startScan();
                    }

                    @Override
                    public void onDenied() {
                        PermissionHelper.getInstance().showConfirmDialog(UIAddSettlementCard.this, content);
                    }
                });
    }

    private void startScan() {
        // A failure to create the storage folders only shows a notice; the scan is launched either
        // way.
        if (!CommonUtils.createStorageDirs()) {
            CommonUtils.showNotify(this, this.getString(R.string.make_dir_failed_remind));
        }
        ScanInfo.scaningBankCard(this);
    }

    private boolean valid() {
        // Every check runs instead of returning at the first failure, so all invalid fields show
        // their errors at once. The result is false if any check failed.
        boolean check = true;
        // A customer number of "noCustomerNo" means no user info has been added yet.
        if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            mTvInfoTip.setErrorText(R.string.add_settlement_add_user);
            check = false;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtCardNo))) {
            mTvSettleLabel.setErrorText(R.string.add_settlement_card_null_hint);
            check = false;
        } else if (CommonUtils.getTextNoSpaces(mEtCardNo).length() < 15) {
            mTvSettleLabel.setErrorText(getString(R.string.add_settlement_card_error_hint));
            check = false;
        }
        // Occupation and work unit are required only while their section is visible.
        if (mRlOccupationInfo.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvOccupation))) {
                mTvOccupationLabel.setErrorText(R.string.add_settlement_card_null_occupation);
                check = false;
            }
            if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mEtWorkUnit))) {
                mWorkUnitLabel.setErrorText(R.string.add_settlement_card_null_work_unit);
                check = false;
            }
        }
        // Bank, province and branch are checked through their displayed text, not through
        // mBankCode, mAreaCode or mCnapsNo.
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvOpenBank))) {
            mTvOpenBankLabel.setErrorText(getString(R.string.branch_open_hint));
            check = false;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvProvince))) {
            mTvProvinceLabel.setErrorText(getString(R.string.branch_open_hint1));
            check = false;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvBranch))) {
            mTvBranchLabel.setErrorText(getString(R.string.add_settlement_card_branch_hint));
            check = false;
        }
        return check;
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to PermissionUtils is what reaches the onGranted and onDenied callbacks set
        // in requestPermission.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK and cancelled results are handled; any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            activityResultOk(requestCode, data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            activityResultCancel(requestCode, data);
        }
    }

    private void activityResultCancel(int requestCode, Intent data) {
        // Cancelling the user-info screen resets the tip to prompt adding the user again.
        if (ADD_USER_INFO == requestCode) {
            //当添加个人信息失败后应该提示 重新添加
            mTvInfoTip.setInfoText(R.string.add_settlement_add_user);
        }
    }

    private void activityResultOk(int requestCode, Intent data) {
        switch (requestCode) {
            case ADD_USER_INFO:
                // Image paths are kept only when the result carries data, but user info is
                // re-queried in either case.
                if (data != null) {
                    mFrontUrl = data.getStringExtra("front");
                    mBackUrl = data.getStringExtra("back");
                }
                mPresenter.queryUserInfo();
                break;
            case 3004:
                // Branch name, CNAPS number and data-item id arrive together. The branch text is
                // also recoloured to normal title text.
                if (data != null) {
                    mTvBranchLabel.setInfoText(R.string.add_settlement_card_branch); //文件提示
                    mBranchesBank = data.getStringExtra("branchesBank");
                    mCnapsNo = data.getStringExtra("cnapsNo");
                    mClearNo = data.getStringExtra("clearNo");//数据项ID
                    mTvBranch.setText(mBranchesBank);
                    mTvBranch.setTextColor(color(R.color.title_text));
                }
                break;
            case 9999:
                // A non-empty "error" extra stops here with a notice. Otherwise the recognised
                // card number and the "PicR" corner points go to CompareBankCardInfo, and its
                // result comes back under 4005.
                if (data != null) {
                    String error = data.getStringExtra("error");
                    if (!TextUtils.isEmpty(error)) {//当前识别出现问题
                        CommonUtils.showNotify(this, "识别失败，请手动输入");
                        break;
                    }
                    BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                    int[] point = data.getIntArrayExtra("PicR");//角点
                    Intent intent = new Intent(this, CompareBankCardInfo.class);
                    intent.putExtra("cardno", bankCardInfo.getCardNo());//银行卡号
                    intent.putExtra("pic", point);
                    startActivityForResult(intent, 4005);
                }
                break;
            case 4005:
                if (data != null) {
                    //返回卡号
                    String cardNo = data.getStringExtra("cardNo");
                    // Setting the text fires onTextChanged, which queries the bank once the number
                    // has at least 15 digits. The cursor is then placed using the spaceless
                    // length.
                    mEtCardNo.setText(cardNo);
                    mEtCardNo.setSelection(CommonUtils.getTextNoSpaces(mEtCardNo).length());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_add_settlement_card;
    }

    public void initPopWindow() {
        // A full-screen, non-focusable popup. Its finish and cancel buttons route to onClick,
        // under the same ids handled there.
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_double_choose, null);
        mDoubleWindow = new PopupWindow(root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        mDoubleWindow.setOutsideTouchable(true);
        View submit = root.findViewById(R.id.tv_double_choose_finish);
        submit.setOnClickListener(this);
        View cancel = root.findViewById(R.id.tv_double_choose_cancel);
        cancel.setOnClickListener(this);
        TextView mTvTitle = (TextView) root.findViewById(R.id.tv_double_choose_title);
        mTvTitle.setText("请选择开户省市");
        mDoubleChooser = (DoubleSpinner) root.findViewById(R.id.dp_date_picker);
        mParentPicker = mDoubleChooser.getParentPicker();//获取parent控件
        mSubPicker = mDoubleChooser.getSubPicker();//获取child控件
        String[] provinceArray = getResources().getStringArray(R.array.province_array);
        String[] provinceCode = getResources().getStringArray(R.array.province_code);
        // Province names and codes pair by index, so province_code needs at least as many entries
        // as province_array.
        for (int i = 0; i < provinceArray.length; i++) {
            provinceList.add(new AreaBean(provinceArray[i], provinceCode[i]));
        }
        /* 父项控件*/
        mParentPicker.setData(provinceList);
        mParentPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void selecting(int id, String text, String code) {

            }

            @Override
            public void endSelect(int id, String text, String code) {
                // Finishing a scroll on a province empties the cities and asks for that province's
                // cities by name. cityByCode stays empty until findCitySuccess answers.
                cityByCode.clear();
                mPresenter.queryCities(text);
            }
        });
        // The city picker needs no live listener; its selection is read only when finish is
        // tapped.
        mSubPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void selecting(int id, String text, String code) {
            }

            @Override
            public void endSelect(int id, String text, String code) {
            }
        });
        mParentPicker.setDefault(0);
    }

    /**
     * 初始化职业选择窗口
     */
    private void initSinglePopWindow() {
        // Builds the occupation popup the same way as the province one, with finish and cancel
        // also routed to onClick.
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_single_choose, null);
        SingleSpinner singleSpinner = (SingleSpinner) root.findViewById(R.id.dp_date_picker);
        mSingleWindow = new PopupWindow(root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        mSingleWindow.setOutsideTouchable(true);
        View submit = root.findViewById(R.id.tv_single_choose_finish);
        submit.setOnClickListener(this);
        View cancel = root.findViewById(R.id.tv_single_choose_cancel);
        cancel.setOnClickListener(this);
        mTvPopTitle = (TextView) root.findViewById(R.id.tv_single_choose_title);
        mSinglePicker = singleSpinner.getChooser();
        // Thirteen fixed options with ids "1" to "13". Selecting the default index does not set
        // the occupation tag; only the finish button does.
        mDateArray.add(new OccupationOption("公务员", "1"));
        mDateArray.add(new OccupationOption("事业单位员工", "2"));
        mDateArray.add(new OccupationOption("公司员工", "3"));
        mDateArray.add(new OccupationOption("军人警察", "4"));
        mDateArray.add(new OccupationOption("工人", "5"));
        mDateArray.add(new OccupationOption("管理人员", "6"));
        mDateArray.add(new OccupationOption("技术人员", "7"));
        mDateArray.add(new OccupationOption("农民", "8"));
        mDateArray.add(new OccupationOption("私营业主", "9"));
        mDateArray.add(new OccupationOption("文体明星", "10"));
        mDateArray.add(new OccupationOption("自由职业者", "11"));
        mDateArray.add(new OccupationOption("学生", "12"));
        mDateArray.add(new OccupationOption("无职业", "13"));
        mSinglePicker.setData(mDateArray);
        mSinglePicker.setDefault(0);
    }

    /**
     * 校验银行卡规则：是否支持、是否借记卡、是否有银行编码
     *
     * @param bankInfo 银行卡信息
     * @return 是否通过校验
     */
    private boolean checkBankCard(RegistBankInfo bankInfo) {
        // A null response fails with no error text shown.
        boolean check = false;
        if (bankInfo == null) {
            return check;
        }
        // 判断是否支持
        if (!"true".equals(bankInfo.getIsSupport())) {
            // The card must be marked supported by the exact string "true"; anything else, null
            // included, shows the first error.
            mTvSettleLabel.setErrorText(R.string.add_settlement_error_hint1);
            return check;
        }
        // 判断是不是借记卡
        if (!"DEBIT".equals(bankInfo.getCardType())) {
            // Only cards of type "DEBIT" pass. For example, a supported "CREDIT" card stops here
            // with the second error.
            mTvSettleLabel.setErrorText(R.string.add_settlement_error_hint2);
            return check;
        }
        // A card that is supported and debit still fails, without any error text, when it has no
        // provider code.
        if (bankInfo.getProviderCode() != null) {
            check = true;
        }
        return check;
    }

    @Override
    public void onBackPressed() {
        // Each back press closes at most one popup, the province one first; the activity closes
        // only when neither is showing.
        if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
            mDoubleWindow.dismiss();
            return;
        }
        if (mSingleWindow != null && mSingleWindow.isShowing()) {
            mSingleWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void destroy() {
        // Dismisses whichever popups are still showing when the screen is torn down.
        if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
            mDoubleWindow.dismiss();
        }
        if (mSingleWindow != null && mSingleWindow.isShowing()) {
            mSingleWindow.dismiss();
        }
    }

    /**
     * 购买权益回调
     */
    private CommonHintDialog.ActionListener mCommonBack = new CommonHintDialog.ActionListener() {
        @Override
        public void onCancelClick() {
            //当为暂不购买，则跳转至邀请页
            Intent intent = new Intent(getIntent());
            // "Not now" copies the launching intent with its extras, points it at the invite
            // screen, then closes the dialog and this screen.
            intent.setClass(UIAddSettlementCard.this, UIInviteActivity.class);
            UIAddSettlementCard.this.startActivity(intent);
            mRightsHintDialog.dismiss();
            finish();
        }

        @Override
        public void onConfirmClick() {
            //购买权益时打开购买页，关闭弹窗并结束当前页面
            Intent intent = new Intent(getIntent());
            // Confirming reuses the launching intent, aimed at the pay screen instead, then closes
            // the dialog and this screen.
            intent.setClass(UIAddSettlementCard.this, WXPayEntryActivity.class);
            UIAddSettlementCard.this.startActivity(intent);
            mRightsHintDialog.dismiss();
            finish();
        }
    };


    /**
     * Occupation entry that keeps its own text and id and returns them through IdTextItem's
     * accessors; getId supplies the tag stored on the occupation view.
     */
    class OccupationOption extends IdTextItem {
        private String text;//项目显示值
        private String id; //项目ID值

        OccupationOption(String text, String id) {
            this.text = text;
            this.id = id;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }
    }

}
