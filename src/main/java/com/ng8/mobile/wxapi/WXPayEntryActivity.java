/*
 * Collects a delivery address (contact person, phone, province and city, detailed address) and
 * submits it through ApiRepository.submitPosSale, while also registering an IWXAPI instance and
 * passing redelivered intents to it so onReq and onResp are called here. initViews builds the
 * province/city popup, the success dialog and the VerifyFrame validation. Ending a scroll on the
 * province picker starts a city lookup, whose result refills the city picker and cityByCode; the
 * popup's finish button writes both names into the area field. A successful submit shows the
 * dialog, and dismissing that dialog finishes the activity. Back handling either opens UINavi or
 * finishes, depending on AppPreferences.lastUserName and the "from" extra.
 */
package com.ng8.mobile.wxapi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.extra.AreaBean;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.dialog.CommonFaceDialog;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.DoubleSpinner;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own click listener for the popup buttons, its own dismiss listener for the success
 * dialog, and VerifyFrame's callback target.
 */
public class WXPayEntryActivity extends BaseActivity implements Dialog.OnDismissListener, VerifyFrame
        .OnAllowSubmitListener, VerifyFrame.OnVerifyListener, IWXAPIEventHandler {

    /**
     * Created in initViews, so onNewIntent relies on initViews having run first.
     */
    private IWXAPI api;

    /**
     * The two fields marked customerVerify are exactly the two ids that verify(int, String) checks
     * by hand.
     */
    private VerifyFrame mVerifyFrame;
    @Verify(customerVerify = true)
    @BindView(R.id.et_tv_detailed_address)
    EditText mEtDetailedAddress;
    @Verify
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @Verify(customerVerify = true)
    @BindView(R.id.et_phone)
    TextView mEtPhone;
    @Verify
    @BindView(R.id.et_person)
    TextView mEtPerson;
    @BindView(R.id.btn_get)
    Button mBtnGet;
    /**
     * Success dialog; because this activity is its dismiss listener, closing it ends the screen.
     */
    private Dialog mDialog;

    private DoubleSpinner mDoubleChooser;
    /**
     * Stays null until the city picker ends a selection, which the popup's finish button rejects.
     */
    private String cityCode;
    private AreaBean mProvince;
    private City.DataBean mCity;
    private ScrollerObjectPicker mParentPicker;
    private ScrollerObjectPicker mSubPicker;
    private PopupWindow mDoubleWindow;
    /**
     * Kept in the same order as the city picker's data, so a picker index can be used directly as
     * a list index.
     */
    private List<City.DataBean> cityByCode = new ArrayList<>();
    private ArrayList<AreaBean> provinceList = new ArrayList<>();
    private ApiRepository mMexModel = ApiRepository.getInstance();
    /**
     * Drives the initial city lookup before any province is scrolled to, and is the prefix that
     * cityCode must start with.
     */
    private String provinceCode = "11";
    private String mFrom;
    /**
     * One shared observer handles every city lookup, so whichever response is parsed last fills
     * the picker.
     */
    private GatewayEncryptionSimpleObserver<City> mFindCityObserver = new
            GatewayEncryptionSimpleObserver<City>() {
                @Override
                public void onParse(City city) {
                    handleCityData(city);
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    CommonUtils.showNotify(getApplicationContext(), getResources().getString(R.string.error_final_server));
                }

                @Override
                public void onCompleted() {
                }

                public void handleCityData(City data) {
                    // An empty or missing list returns early, leaving the previous province's
                    // cities in both cityByCode and the picker.
                    if (data.data == null || data.data.isEmpty())
                        return;
                    cityByCode.clear();
                    cityByCode.addAll(data.data);
                    mSubPicker.setData(data.data);
                    mSubPicker.setDefault(0);
                }
            };
    /**
     * Stops duplicate submissions; it is set before the request and cleared on a parsed response
     * or an error.
     */
    private boolean isSending;
    private SimpleObserver<JSONEntity> mSaveObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity jsonEntity) {
            handleSaveResponse(jsonEntity);
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            hideProgress();
            isSending = false;
            CommonUtils.showNotify(getApplicationContext(), getResources().getString(R.string.error_final_server));
        }

        public void handleSaveResponse(JSONEntity response) {
            hideProgress();
            isSending = false;
            // Any success value other than "true" (in any letter case) shows the server's reason
            // instead of the dialog.
            if ("true".equalsIgnoreCase(response.getSuccess())) {
                // This is the same flag that the back paths set when they leave without going to
                // UINavi.
                AppPreferences.lastUserPhone = "YES";
                mDialog.show();
            } else {
                CommonUtils.showNotify(getApplicationContext(), response.getReason());
            }
        }
    };

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Responses are only logged; no result is acted on.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        AppLog.logVerbose(baseResp.toString());
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_goods_address;
    }

    /**
     * Passes a redelivered intent to the API so that it can call onReq or onResp on this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void initViews() {
        // The API is created before anything else so that a later onNewIntent finds it set.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        setTitle(R.string.invite_goods_address_title);
        mVerifyFrame = new VerifyFrame();
        mVLine.setVisibility(View.VISIBLE);
        mBtnGet.setText(R.string.invite_free_get);
        // Building the popup also starts the first city lookup, so cities are requested as soon as
        // the screen opens.
        initPopWindow();
        initDialog();
        Intent intent = getIntent();
        mFrom = intent.getStringExtra("from");
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnVerifyListener(this);

    }

    /**
     * The dialog is neither cancelable nor closed by outside touches, so only its confirm button
     * dismisses it, which then triggers onDismiss and finish.
     */
    private void initDialog() {
        CommonFaceDialog.CommonFaceDialogBuilder builder = new CommonFaceDialog.CommonFaceDialogBuilder(WXPayEntryActivity.this);
        builder.setImageType(0);
        builder.setMessage((CharSequence) getString(R.string.invite_get_success_label));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.setOnDismissListener(this);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void initPopWindow() {
        final View pickerView = LayoutInflater.from(this).inflate(R.layout.dialog_double_choose, null);
        mDoubleWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        mDoubleWindow.setOutsideTouchable(true);
        pickerView.findViewById(R.id.tv_double_choose_finish).setOnClickListener(this);
        pickerView.findViewById(R.id.tv_double_choose_cancel).setOnClickListener(this);
        ((TextView) pickerView.findViewById(R.id.tv_double_choose_title)).setText(R.string.invite_area_hint);
        mDoubleChooser = (DoubleSpinner) pickerView.findViewById(R.id.dp_date_picker);
        mParentPicker = mDoubleChooser.getParentPicker();
        mSubPicker = mDoubleChooser.getSubPicker();

        // The two arrays are paired by index, so provinceCodes needs at least as many entries as
        // provinceName, or the loop throws.
        String[] provinceName = getResources().getStringArray(R.array.province_array);
        String[] provinceCodes = getResources().getStringArray(R.array.province_code);
        AreaBean bean;
        for (int i = 0; i < provinceName.length; i++) {
            bean = new AreaBean(provinceName[i], provinceCodes[i]);
            provinceList.add(bean);
        }
        mParentPicker.setData(provinceList);
        mParentPicker.setDefault(0);
        mParentPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String code, String text) {
                // Province state changes at once, but the city list keeps the old province's
                // entries until the lookup response arrives.
                provinceCode = code;
                mProvince = provinceList.get(id);
                GatewayService.getInstance().findCitysByCode(code, mFindCityObserver);
            }

            @Override
            public void selecting(int id, String code, String text) {
            }
        });

        mSubPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String code, String text) {
                // The id indexes cityByCode, which mirrors the city picker's data.
                mCity = cityByCode.get(id);
                cityCode = code;
            }

            @Override
            public void selecting(int id, String code, String text) {
            }
        });
        // Matches setDefault(0), so a first province exists without any scroll, and cities for the
        // default code are requested straight away.
        mProvince = provinceList.get(0);
        GatewayService.getInstance().findCitysByCode(provinceCode, mFindCityObserver);
    }

    @Override
    @OnClick({R.id.btn_get, R.id.tv_area, R.id.tv_header_left_btn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                // Only when lastUserName is "YES" and the screen was not opened with from =
                // "invite" does it go on to UINavi; every other case simply finishes.
                if ("YES".equals(AppPreferences.lastUserName)
                        && !"invite".equals(mFrom)) {
                    Intent intent = new Intent(this, UINavi.class);
                    startActivity(intent);
                    finish();
                } else {
                    AppPreferences.lastUserPhone = "YES";
                    finish();
                }
                break;
            case R.id.btn_get:
                // Because of short-circuiting, validation runs only when no request is in flight,
                // and a failed validation leaves isSending false.
                if (!isSending && mVerifyFrame.verify()) {
                    isSending = true;
                    showProgress();
                    // Field text is sent with spaces removed, along with a fixed discount type and
                    // price.
                    Map<String, String> map = new HashMap<>();
                    map.put("linkMan", CommonUtils.getTextNoSpaces(mEtPerson));
                    map.put("sPhone", CommonUtils.getTextNoSpaces(mEtPhone));
                    map.put("location", CommonUtils.getTextNoSpaces(mTvArea));
                    map.put("address", CommonUtils.getTextNoSpaces(mEtDetailedAddress));
                    map.put("discountType", "1");
                    map.put("posPrice", "0.0");
                    mMexModel.submitPosSale(map, mSaveObserver);
                }
                break;
            case R.id.tv_area:
                mDoubleWindow
                        .showAtLocation(mVLine, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_double_choose_cancel:
                if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                    mDoubleWindow.dismiss();
                }
                break;
            case R.id.tv_double_choose_finish:
                HandlerUtils.hideKeyboard(this);
                // This rejects a missing city or one left over from another province, for example
                // provinceCode "11" with cityCode "2101".
                if (cityCode == null || !cityCode.startsWith(provinceCode)) {
                    CommonUtils.showNotify(this, getString(R.string.error_code_hint));
                    return;
                }
                // Province and city names are joined with no separator.
                mTvArea.setText(mProvince.getText()
                        + mCity.getText());
                mDoubleWindow.dismiss();
                break;
            case R.id.botton_ok:
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Back closes an open popup first and consumes the key; otherwise it takes the same route as
     * the header back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                mDoubleWindow.dismiss();
                return true;
            }
            if ("YES".equals(AppPreferences.lastUserName) && !"invite".equals(mFrom)) {
                Intent intent = new Intent(this, UINavi.class);
                startActivity(intent);
                finish();
            } else {
                AppPreferences.lastUserPhone = "YES";
                finish();
            }
        }
        // When the popup was not showing, the back key still reaches the superclass after finish
        // has been called.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onAllowSubmit(boolean enable) {
        // VerifyFrame reports whether every registered field allows submission, and the get button
        // follows that result.
        mBtnGet.setEnabled(enable);
    }

    /**
     * Ids without a case return true; a false result also shows a message to the user.
     */
    @Override
    public boolean verify(int id, String text) {
        switch (id) {
            case R.id.et_phone:
                //验证手机号是否正确
                if (TextUtils.isEmpty(text) || text.length() < 11) {
                    CommonUtils.showNotify(getApplicationContext(), getString(R.string.invite_phone_error));
                    return false;
                } else {
                    // matches() tests the whole string, so any non-digit character, such as a
                    // space or "+", rejects the number.
                    Pattern pattern = Pattern.compile("[0-9]*");
                    Matcher isNum = pattern.matcher(text);
                    if (!isNum.matches()) {
                        CommonUtils.showNotify(getApplicationContext(), getString(R.string.invite_phone_error));

                        return false;
                    }
                }
                break;
            case R.id.et_tv_detailed_address:
                // A detailed address shorter than 5 characters, or an empty one, fails.
                if (TextUtils.isEmpty(text) ||
                        text.length() < 5) {
                    CommonUtils.showNotify(getApplicationContext(), getString(R.string.invite_detailed_address_error));
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void destroy() {
        // The frame is released and cleared; the activity must not verify after this.
        mVerifyFrame.destroy();
        mVerifyFrame = null;
    }
}
