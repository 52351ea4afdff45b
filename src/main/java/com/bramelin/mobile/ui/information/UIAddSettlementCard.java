/*
 * Lets the user add or change the settlement bank card tied to their identity, then submit it
 * through AddSettlementCardPresenter. Each resume asks the presenter for user info, and the reply
 * fills the name and masked ID panel. A card number of 15 or more characters, whether typed or
 * confirmed after a camera scan, starts a bank lookup that lands in getBankSuccess or
 * getBankFailed. The province and city come from a two-wheel popup whose city list the presenter
 * loads for each province, and the branch comes back from UISearchBranch through onActivityResult.
 * Save checks every field, then calls submit or change depending on the "type" extra, and the
 * "from" extra decides where the screen goes after success or back.
 */
package com.bramelin.mobile.ui.information;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.BaseActivity;
import com.zenvito.widget.LogTextView;
import com.galreza.bankcard.camera.Devcode;
import com.galreza.smartvision_in.BankCardInfo;
import com.galreza.smartvision_in.ScanInfo;
import com.dornenex.mobile.dialog.PermissionsDialog;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.client.bean.extra.AreaBean;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.UISearchBranch;
import com.bramelin.mobile.ui.invite.UIInviteActivity;
import com.bramelin.mobile.ui.login.CompareBankCardInfo;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.widget.DoubleSpinner;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.bramelin.mobile.wxapi.WXPayEntryActivity;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.LoginBean;
import com.ng8.okhttp.responseBean.RegistBankInfo;
import com.ng8.okhttp.responseBean.UserInfoBean;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * The "type" and "from" extras read in initViews drive the title, which presenter call save makes,
 * and the navigation after success or back.
 */
@Route(path = "/improve/information")
public class UIAddSettlementCard extends BaseActivity<AddSettlementCardPresenter>
        implements AddSettlementCardView {
    @BindView(R.id.tv_header_title)
    TextView mTvTitle;
    @BindView(R.id.rl_add_user)
    View mRlAddUser;
    @BindView(R.id.rl_user_info)
    View mRlUserInfo;
    @BindView(R.id.tv_settlement_card_name)
    TextView mTvName;
    @BindView(R.id.tv_settlement_card_id_card)
    TextView mTvIdCardNo;
    @BindView(R.id.tv_settle_card_label)
    LogTextView mTvSettleLabel;
    @BindView(R.id.et_settlement_card_card_no)
    EditText mEtCardNo;
    @BindView(R.id.tv_settlement_card_open_bank_lable)
    LogTextView mTvOpenBankLabel;
    @BindView(R.id.tv_settlement_card_open_bank)
    TextView mTvOpenBank;
    @BindView(R.id.tv_settlement_card_province_lable)
    LogTextView mTvProvinceLabel;
    @BindView(R.id.tv_settlement_card_province)
    TextView mTvProvince;
    @BindView(R.id.tv_settlement_card_branch)
    TextView mTvBranch;
    @BindView(R.id.tv_settlement_card_branch_lable)
    LogTextView mTvBranchLabel;
    @BindView(R.id.tv_settlement_card_save)
    TextView mTvSubmit;
    @BindView(R.id.tv_user_info_tip)
    LogTextView mTvInfoTip;
    @BindView(R.id.tv_settlement_modify)
    TextView mTvModify;

    /**
     * Request code for the identity screen. An OK result stores the returned photo URLs and
     * reloads user info, and a cancel restores the tip text.
     */
    private final int ADD_USER_INFO = 1;// 新增用户信息

    /**
     * The popup and both wheels are created once in initPopWindow. mParentPicker shows
     * provinceList and mSubPicker shows cityByCode.
     */
    private DoubleSpinner mDoubleChooser;
    private PopupWindow mDoubleWindow;
    private ScrollerObjectPicker mParentPicker;
    private ScrollerObjectPicker mSubPicker;
    /**
     * mProvince, mCity and mAreaCode are set only by the popup's finish button, and they are kept
     * separate for the submit call.
     */
    private String mProvince;
    private String mCity;
    private String mAreaCode; //地区代码
    /**
     * mBankCode and mBankName are set by an accepted getBankSuccess and emptied by getBankFailed.
     */
    private String mBankCode;// 银行卡代码
    private String mBankName;
    /**
     * The branch name and the two bank numbers below it are filled only from the CHOOSE_BRANCH
     * result.
     */
    private String mBranchesBank;// 结算支行
    private String mCnapsNo;// 小额汇款结算行号
    private String mClearNo;// 大额系统汇款清算行号
    /**
     * These URLs are handed to the identity screen, filled back from its result, and set to null
     * just before a save that passes valid().
     */
    private String mFrontUrl;// 身份信息正面照
    private String mBackUrl;// 身份信息背面照
    private RxPermissions mRxPermissions;
    /**
     * Read from the "type" extra with default 0. initViews shows the change title only for 1,
     * while save submits a new card only for 0 and calls change for any other value.
     */
    private int mType; // 类型 0 新增 1 修改
    private RigntsHintDialog mRigntsHintDialog;
    /**
     * With "register", back goes to UINavi. With "invite", or when the browser flag is "YES", a
     * successful save shows the rights dialog instead of the success screen.
     */
    private String mFrom;
    /**
     * provinceList is filled once in the order of province_array, so the parent wheel's selected
     * index maps straight to an entry.
     */
    private ArrayList<AreaBean> provinceList = new ArrayList<>();
    /**
     * Mirrors the city wheel's data so the finish handler can turn the selected index back into a
     * bean. It is emptied whenever a province scroll ends, and while it is empty the popup cannot
     * be opened.
     */
    private List<City.DataBean> cityByCode = new ArrayList<>();

    @Override
    public void initViews() {
        Tools.figureCount(this, "load_addcard");
        mType = getIntent().getIntExtra("type", 0);
        // The presenter must exist before initPopWindow, because the province wheel listener calls
        // mPresenter.findCity.
        mPresenter = new AddSettlementCardPresenter();
        mPresenter.attachView(this);
        if (mType == 1) {
            mTvTitle.setText(R.string.change_settlement_card_title);
        } else {
            mTvTitle.setText(R.string.add_settlement_card_title);
        }
        mRxPermissions = new RxPermissions(this);
        Devcode.setDevCode("YOUR_DEV_CODE");
        initPopWindow();
        mFrom = getIntent().getStringExtra("from");
        // mCommonBack is a field initializer, so it is already set when this runs. With back and
        // outside touch both disabled, the dialog closes only through its callbacks.
        mRigntsHintDialog = new RigntsHintDialog(this, "18", mCommonBack);
        mRigntsHintDialog.setCanceledOnTouchOutside(false);
        mRigntsHintDialog.setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is queried on every resume, so returning from any screen refreshes the panel.
        // This runs after onActivityResult as well.
        mPresenter.queryUserInfo();
    }

    @Override
    public void userInfo(UserInfoBean userInfoBean) {
        // Any user info reply swaps the add-user prompt for the info panel, and nothing here hides
        // the panel again.
        mRlAddUser.setVisibility(View.GONE);
        mRlUserInfo.setVisibility(View.VISIBLE);
        mTvName.setText(userInfoBean.getAccountName());
        mTvIdCardNo.setText(Tools.encryptIdNo(userInfoBean.getIdNo()));

        // The modify link shows only when not in change mode and the server flag is exactly the
        // string "true".
        if (mType != 1 && "true".equals(userInfoBean.getModifyIndentityFlag())) {
            mTvModify.setVisibility(View.VISIBLE);
        } else {
            mTvModify.setVisibility(View.GONE);
        }
    }

    /**
     * The label, the shown name, mBankName and mBankCode are updated only when checkBankCard
     * accepts the result. A rejected card clears the shown name and bank code, as a failed lookup
     * does.
     */
    @Override
    public void getBankSuccess(RegistBankInfo registBankInfo) {
        if (checkBankCard(registBankInfo)) {
            mTvOpenBankLabel.setText(R.string.add_settlement_card_open_bank);
            mTvOpenBank.setText(registBankInfo.getAgencyName());
            mBankName = registBankInfo.getAgencyName();
            mBankCode = registBankInfo.getBankNum();
        } else {
            getBankFailed();
        }
    }


    @Override
    public void findCitySuccess(ArrayList<City.DataBean> list) {
        // The reply replaces the city list, and the city wheel is reset to its first entry.
        this.cityByCode.clear();
        this.cityByCode.addAll(list);
        this.mSubPicker.setData(list);
        this.mSubPicker.setDefault(0);
    }

    @Override
    public void getBankFailed() {
        // Emptying the shown bank name makes valid() and the branch button reject until a later
        // lookup is accepted.
        mTvOpenBank.setText("");
        mBankName = "";
        mBankCode = "";
    }


    @OnTextChanged(R.id.et_settlement_card_card_no)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A before count above zero means characters were removed or replaced, so any bank name on
        // screen no longer matches the number.
        if (before > 0) {
            mTvOpenBank.setText("");
        }
        // An empty field skips this block, so only the clearing above applies.
        if (!TextUtils.isEmpty(s)) {
            mTvSettleLabel.setInfoText(R.string.add_settlement_card_bank_card);
            // The lookup fires on every change while the length is 15 or more. For example, typing
            // a 16-digit number sends two requests, one at 15 and one at 16.
            if (Tools.s(mEtCardNo).length() >= 15) { //判定银行卡位数 15位之后 显示正确的银行卡信息
                mPresenter.getRegistBankCardInfo(Tools.s(mEtCardNo));
            } else {
                mTvOpenBank.setText("");
            }
        }
    }

    @Override
    public void updateSuccess() {
        // Called by the presenter after an update, and it only closes the screen.
        finish();
    }

    @Override
    public void submitSettleSuccess(LoginBean loginBean) {
        Tools.figureCount(UIAddSettlementCard.this, "click_addcard_success");
        // The customer type from the reply is stored and the perfect-info value is set to null
        // before any navigation.
        AppContext.setCustomerType(UIAddSettlementCard.this, loginBean.ct);
        AppContext.setPerfectInfo(UIAddSettlementCard.this, null);
        // Only when "from" is not "invite" and the browser flag is not "YES" does the screen open
        // the success page and close. Otherwise the rights dialog's callbacks handle navigation.
        if (!"invite".equals(mFrom) && !"YES".equals(AppContext.isFromBrowser)) {
            Intent intent = new Intent(this, UIAddSettleCardSuccess.class);
            startActivity(intent);
            finish();
        } else {
            mRigntsHintDialog.show();
        }
    }

    @Override
    public void submitSettleFail(String msg) {
        // Only this exact server message becomes an inline error on the card label. Every other
        // message is counted and shown through showMsg.
        if ("结算卡号与身份信息不匹配".equals(msg)) {
            mTvSettleLabel.setErrorText("结算卡的开户信息与身份信息必须一致");
        } else {
            Tools.figureCount(UIAddSettlementCard.this, "click_addcard_error");
            showMsg(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the register flow opens UINavi with "from" set to "login" instead of returning
        // to the back stack, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && "register".equals(mFrom)) {
            Intent intent = new Intent(getBaseContext(), UINavi.class);
            intent.putExtra("from", "login");
            startActivity(intent);
            finish();
            return true;
        } else {
            // Every other key, including back from any other flow, sets the clear flag before the
            // default handling runs.
            AppContext.isNeedClear = "YES";
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.tv_header_left_btn, R.id.tv_settlement_card_save,
            R.id.tv_settlement_card_open_bank, R.id.tv_settlement_card_province,
            R.id.tv_settlement_card_branch, R.id.iv_settlement_card_scan,
            R.id.btn_add_user, R.id.iv_add, R.id.tv_settlement_modify})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These three IDs all open the identity screen, passing the current photo URLs so it
            // can show what was already taken.
            case R.id.iv_add://新增用户信息
            case R.id.btn_add_user:
            case R.id.tv_settlement_modify:
                mTvInfoTip.setInfoText(R.string.add_settlement_tips);
                Intent intent = new Intent(getBaseContext(), UIImproveInformation.class);
                intent.putExtra("front", mFrontUrl);
                intent.putExtra("back", mBackUrl);
                startActivityForResult(intent, ADD_USER_INFO);
                break;
            case R.id.tv_header_left_btn:
                Tools.figureCount(UIAddSettlementCard.this, "click_addcard_back");
                // The header back button mirrors the register branch of onKeyDown but does not set
                // the clear flag.
                if ("register".equals(mFrom)) {
                    intent = new Intent(getBaseContext(), UINavi.class);
                    intent.putExtra("from", "login");
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.tv_settlement_card_save:
                // The URLs are dropped only when validation passes. The change call takes the
                // clear number instead of the bank code, and puts the CNAPS number before the
                // branch name.
                if (valid()) {
                    mBackUrl = null;
                    mFrontUrl = null;
                    if (mType == 0) {
                        mPresenter.submitSetttlementCard(Tools.s(mEtCardNo), mProvince, mCity,
                                mAreaCode, mBankCode, mBranchesBank, mCnapsNo);
                    } else {
                        mPresenter.changeSetttlementCard(Tools.s(mEtCardNo), mProvince, mCity, mAreaCode,
                                mCnapsNo, mBranchesBank, mClearNo);
                    }
                }
                break;
            case R.id.tv_settlement_card_open_bank:
                // 必须先输入银行卡,才能自动拉取开户行
                if (TextUtils.isEmpty(Tools.s(mEtCardNo))) {
                    mTvSettleLabel.setErrorText(R.string.add_settlement_card_null_hint);
                    return;
                } else if (Tools.s(mEtCardNo).length() < 15) {
                    mTvSettleLabel.setErrorText(R.string.add_settlement_card_error_hint);
                    return;
                }
                // The name is cleared first so that only the new lookup's result fills it again.
                mTvOpenBankLabel.setInfoText(R.string.add_settlement_card_open_bank);
                mTvOpenBank.setText("");
                mPresenter.getRegistBankCardInfo(Tools.s(mEtCardNo));
                break;
            case R.id.tv_settlement_card_province:
                mTvProvinceLabel.setInfoText(R.string.add_settlement_card_province_hint);
                // A tap toggles the popup, but it opens only once findCitySuccess has delivered
                // cities. Right after a province scroll empties the list, a tap does nothing.
                if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                    mDoubleWindow.dismiss();
                } else if (null != mDoubleWindow && !cityByCode.isEmpty()) {
                    mDoubleWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.tv_settlement_card_branch: // 选择支行
                // UISearchBranch needs both mBankCode and mAreaCode, so the bank and the province
                // must be shown first.
                if (TextUtils.isEmpty(Tools.s(mTvOpenBank))) {
                    mTvOpenBankLabel.setErrorText(getString(R.string.branch_open_hint));
                    return;
                }

                if (TextUtils.isEmpty(Tools.s(mTvProvince))) {
                    mTvProvinceLabel.setErrorText(getString(R.string.branch_open_hint1));
                    return;
                }

                intent = new Intent(this, UISearchBranch.class);
                intent.putExtra("bankCode", mBankCode);
                intent.putExtra("areaCode", mAreaCode);
                startActivityForResult(intent, AppConfig.CHOOSE_BRANCH);
                break;
            // These two IDs belong to the popup buttons wired in initPopWindow, not to the
            // @OnClick list.
            case R.id.tv_double_choose_finish:
                if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                    mDoubleWindow.dismiss();
                    // For example, parent index 2 and sub index 0 read provinceList entry 2 and
                    // cityByCode entry 0. If sub is past the list's end, the popup closes and
                    // nothing else changes.
                    int index = mParentPicker.getSelected();
                    int sub = mSubPicker.getSelected();
                    if (cityByCode.size() > sub) {
                        City.DataBean bean = cityByCode.get(sub);
                        if (bean == null) {
                            return;
                        }
                        mCity = bean.getText();
                        mAreaCode = bean.getId();
                        mProvince = provinceList.get(index).getText();
                        // The label joins province and city with no separator, while the fields
                        // keep them apart.
                        mTvProvince.setText(provinceList.get(index).getText() + bean.getText());
                    }
                }
                break;
            case R.id.tv_double_choose_cancel:
                if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                    mDoubleWindow.dismiss();
                }
                break;
            case R.id.iv_settlement_card_scan:
                Tools.dataCount(this, "improve_main", "bank_way", "扫描识别");
                // RxPermissions emits true only when all three permissions are granted, and a
                // single denial leads to the settings dialog.
                addSubscription(
                        mRxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE)
                                .subscribe(aBoolean -> {
                                    if (aBoolean) {
                                        ScanInfo.scaningBankCard(UIAddSettlementCard.this);
                                    } else {
                                        showDenyDialog();
                                    }
                                })
                );

                break;
        }
    }

    /**
     * 判断用户输入信息是否有效
     */
    private boolean valid() {
        // Every check runs without stopping at the first failure, so each bad field shows its
        // error at the same time.
        boolean valid = true;
        // The "noCustomerNo" marker means no identity has been added yet.
        if ("noCustomerNo".equals(AppContext.getCustomerNo())) {
            mTvInfoTip.setErrorText(R.string.add_settlement_add_user);
            valid = false;
        }
        if (TextUtils.isEmpty(Tools.s(mEtCardNo))) {
            mTvSettleLabel.setErrorText(R.string.add_settlement_card_null_hint);
            valid = false;
        } else if (Tools.s(mEtCardNo).length() < 15) {
            mTvSettleLabel.setErrorText(getString(R.string.add_settlement_card_error_hint));
            valid = false;
        }
        // The bank is judged by the shown text, which getBankFailed and a shortened number both
        // clear.
        if (TextUtils.isEmpty(Tools.s(mTvOpenBank))) {
            mTvOpenBankLabel.setErrorText(getString(R.string.branch_open_hint));
            valid = false;
        }
        if (TextUtils.isEmpty(Tools.s(mTvProvince))) {
            mTvProvinceLabel.setErrorText(getString(R.string.branch_open_hint1));
            valid = false;
        }
        if (TextUtils.isEmpty(Tools.s(mTvBranch))) {
            mTvBranchLabel.setErrorText(getString(R.string.add_settlement_card_branch_hint));
            valid = false;
        }
        return valid;
    }

    private void showDenyDialog() {
            Uri localUri = Uri.parse("package:com.zenvito.qpay");
            final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", localUri);
            // The button that opens the settings page is offered only when some activity can
            // handle that intent. Otherwise a dialog with just a confirm button is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                PermissionsDialog dialog = new PermissionsDialog.Builder(this)
                        .setTitle("授权")
                        .setMessage("*如无法扫描请手动输入*")
                        .setContent("扫描银行卡需要系统授权请点击按钮开启相机访问权限")
                        .setNegativeButton("取消", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .setPositiveButton("立即开启", (dialogInterface, i) -> {
                            startActivity(intent);
                            dialogInterface.dismiss();
                        })
                        .create();
                dialog.show();
            } else {
                PermissionsDialog dialog = new PermissionsDialog.Builder(this)
                        .setTitle("授权")
                        .setMessage("*如果无法找到设置选项请咨询手机厂家*")
                        .setContent("扫描银行卡需要系统授权请点击按钮开启相机访问权限")
                        .setNegativeButton("确定", (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .create();
                dialog.show();
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to MPermissionUtils after the base class handles it.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than OK and canceled are ignored.
        if (resultCode == Activity.RESULT_OK) {
            activityResultOk(requestCode, data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            activityResultCancel(requestCode, data);
        }
    }

    private void activityResultCancel(int requestCode, Intent data) {
        // A cancel matters only for the identity screen, where it restores the add-user tip.
        if (requestCode == ADD_USER_INFO) {
            mTvInfoTip.setInfoText(R.string.add_settlement_add_user);
        }
    }

    private void activityResultOk(int requestCode, Intent data) {
        switch (requestCode) {
            // 添加结算卡 完善用户信息的结果
            case ADD_USER_INFO:
                // Photo URLs are read only when data is present, but user info is requeried either
                // way.
                if (data != null) {
                    mFrontUrl = data.getStringExtra("front");
                    mBackUrl = data.getStringExtra("back");
                }
                mPresenter.queryUserInfo();
                break;
            case AppConfig.CHOOSE_BRANCH:
                if (data != null) {
                    // The label is reset to its info text, the branch name and both bank numbers
                    // are stored, and the branch text takes the title color.
                    mTvBranchLabel.setInfoText(R.string.add_settlement_card_branch);
                    mBranchesBank = data.getStringExtra("branchesBank");
                    mCnapsNo = data.getStringExtra("cnapsNo");
                    mClearNo = data.getStringExtra("clearNo");
                    mTvBranch.setText(mBranchesBank);
                    mTvBranch.setTextColor(color(R.color.title_text));
                }
                break;
            // For request code 9999, a non-empty "error" extra shows a notice and stops. Otherwise
            // the card number from BankCardInfo and the "PicR" array go to CompareBankCardInfo for
            // confirmation.
            case 9999:
                if (data != null) {
                    String errorText = data.getStringExtra("error");
                    if (!TextUtils.isEmpty(errorText)) {
                        Tools.showNotify(this, "识别失败，请手动输入");
                        return;
                    } else {
                        BankCardInfo cardInfo = (BankCardInfo) data.getSerializableExtra("bankCardInfo");
                        int[] pic = data.getIntArrayExtra("PicR");
                        Intent intent = new Intent(UIAddSettlementCard.this, CompareBankCardInfo.class);
                        intent.putExtra("cardno", cardInfo.getCardNo());
                        intent.putExtra("pic", pic);
                        startActivityForResult(intent, AppConfig.COMPARE_BANK_CARD_NO);
                    }
                }
                break;
            // setText fires onTextChanged, so a confirmed number of 15 or more characters starts a
            // bank lookup. The cursor is then moved to the end.
            case AppConfig.COMPARE_BANK_CARD_NO:
                if (data != null) {
                    String bankNo = data.getStringExtra("cardNo");
                    mEtCardNo.setText(bankNo);
                    mEtCardNo.setSelection(Tools.s(mEtCardNo).length());
                }
                break;
        }
    }



    /**
     * Builds the full-screen province and city popup once, without focus and dismissible by
     * outside touch, and sends its two buttons to onClick.
     */
    public void initPopWindow() {
        //获取省市选择布局的视图
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_double_choose, null, false);
        // 创建全屏的PopupWindow实例
        mDoubleWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        mDoubleWindow.setOutsideTouchable(true);
        View popInvest = customView.findViewById(R.id.tv_double_choose_finish);
        popInvest.setOnClickListener(this);
        popInvest = customView.findViewById(R.id.tv_double_choose_cancel);
        popInvest.setOnClickListener(this);
        TextView tvTitle = (TextView) customView.findViewById(R.id.tv_double_choose_title);
        tvTitle.setText("请选择开户省市");
        mDoubleChooser = (DoubleSpinner) customView.findViewById(R.id.dp_date_picker);
        mParentPicker = mDoubleChooser.getParentPicker();
        mSubPicker = mDoubleChooser.getSubPicker();

        String[] prvinces = getResources().getStringArray(R.array.province_array);
        String[] code = getResources().getStringArray(R.array.province_code);

        // province_code must have at least as many entries as province_array, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < prvinces.length; i++) {
            provinceList.add(new AreaBean(prvinces[i], code[i]));
        }

        mParentPicker.setData(provinceList);
        mParentPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text, String text1) {
                // Each finished province scroll empties the city list and asks the presenter for
                // that province's cities by its text, and findCitySuccess refills the list.
                cityByCode.clear();
                mPresenter.findCity(text);
            }

            @Override
            public void selecting(int id, String text, String text1) {


            }
        });
        // The city wheel needs no listener logic, because its selection is read only when finish
        // is pressed.
        mSubPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text, String text1) {

            }

            @Override
            public void selecting(int id, String text, String text1) {

            }
        });
        // The wheel starts on the first province.
        mParentPicker.setDefault(0);

    }

    /**
     * 校验扫码、手输的银行信息是否是有效的信息
     *
     * @param registBankInfo
     */
    private boolean checkBankCard(final RegistBankInfo registBankInfo) {

        // A null reply or a null provider code rejects the card without a label error. An
        // unsupported card, or any card type other than exactly "DEBIT" (a "CREDIT" card, for
        // example), sets the matching error on the card label.
        if (null == registBankInfo) {
            return false;
        }

        if (null == registBankInfo.getProviderCode()) {
            return false;
        }

        if (!"true".equals(registBankInfo.getIsSupport())) {
            mTvSettleLabel.setErrorText(R.string.add_settlement_error_hint1);
            return false;
        }

        // 银行卡类型必须为DEBIT
        if (!"DEBIT".equals(registBankInfo.getCardType())) {
            mTvSettleLabel.setErrorText(R.string.add_settlement_error_hint2);
            return false;
        }
        return true;
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_add_settlement_card;
    }

    /**
     * Both callbacks copy this screen's intent with its extras and retarget it, confirm to
     * WXPayEntryActivity and cancel to UIInviteActivity. Each then dismisses the dialog and closes
     * the screen.
     */
    private RigntsHintDialog.CommonCallback mCommonBack = new RigntsHintDialog.CommonCallback() {
        @Override
        public void handleConfirm() {
            Intent intent1 = new Intent(UIAddSettlementCard.this.getIntent());
            intent1.setClass(UIAddSettlementCard.this, WXPayEntryActivity.class);
            startActivity(intent1);
            mRigntsHintDialog.dismiss();
            UIAddSettlementCard.this.finish();
        }

        @Override
        public void handleCancel() {
            Intent intent1 = new Intent(UIAddSettlementCard.this.getIntent());
            intent1.setClass(UIAddSettlementCard.this, UIInviteActivity.class);
            startActivity(intent1);
            mRigntsHintDialog.dismiss();
            UIAddSettlementCard.this.finish();
        }
    };
}
