/*
 * Screen where the user fills in a delivery address and claims goods, and which also receives
 * WeChat API intents. initViews registers the WeChat API, builds a province/city popup and
 * attaches a VerifyFrame, which enables the submit button through onAllowSubmit and calls verify
 * for the custom-checked fields. Picking a province in the popup asks MobileExtraserverModel for
 * its cities, which refill the city picker. Confirming the popup writes the province and city
 * names into mTvArea. Submitting sends the form through posSale, and a success dialog then
 * finishes the activity when it is dismissed.
 */
package com.bramelin.mobile.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.extra.AreaBean;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.dialog.CommonSucFaceDialog;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.DoubleSpinner;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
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

public class WXPayEntryActivity extends BaseActivity implements DialogInterface.OnDismissListener, VerifyFrame.OnAllowSubmitListener, VerifyFrame.OnVerifyListener, IWXAPIEventHandler {

    /**
     * App id registered with the WeChat API in initViews.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Null until initViews runs; onNewIntent dereferences it, so initViews has to come first.
     */
    private IWXAPI api;
    @BindView(R.id.btn_get)
    Button mBtnGet;

    private Dialog mDialog;

    /**
     * Code of the picked city, set by the city picker's endSelect and checked against provinceCode
     * when the popup is confirmed.
     */
    private String cityCode;
    private City.DataBean mCity;
    /**
     * Holds the list last given to the city picker, so an index from its endSelect maps to a
     * City.DataBean. It is replaced only when a non-empty city list arrives.
     */
    private List<City.DataBean> cityByCode = new ArrayList<City.DataBean>();
    private DoubleSpinner mDoubleChooser;
    private PopupWindow mDoubleWindow;
    private ScrollerObjectPicker mParentPicker;
    private ScrollerObjectPicker mSubPicker;
    /**
     * Filled once in initPopWindow; the province picker's index selects from it.
     */
    private ArrayList<AreaBean> provinceList = new ArrayList<AreaBean>();
    private MobileExtraserverModel mMexModel = MobileExtraserverModel.getInstance();
    private String mFrom;

    /**
     * Initial code used for the first city request, then overwritten with the type of each
     * province chosen in the picker.
     */
    private String provinceCode = "11";
    private AreaBean mProvince;

    /**
     * True from submission until the save observer parses a result or reports an error, so a
     * second tap cannot send a duplicate request.
     */
    private boolean isSending;

    /**
     * The two fields marked customerVerify are the ones whose ids verify(int, String) checks.
     */
    @Verify
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @Verify(customerVerify = true)
    @BindView(R.id.et_phone)
    TextView mEtPhone;
    @Verify
    @BindView(R.id.et_person)
    TextView mEtPerson;
    @Verify(customerVerify = true)
    @BindView(R.id.et_tv_detailed_address)
    EditText mEtDetailedAddress;

    /**
     * Registered and given both listeners in initViews; destroy releases it and sets it to null.
     */
    private VerifyFrame mVerifyFrame;

    /**
     * Hands each redelivered intent to the WeChat API, which calls back onReq or onResp on this
     * activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * The WeChat API is set up before anything else so it is ready for onNewIntent. initPopWindow
     * also starts the first city request, and the VerifyFrame is registered last, after the views
     * it checks exist.
     */
    @Override
    public void initViews() {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(APP_ID);
        setTitle(R.string.invite_goods_address_title);
        mVerifyFrame = new VerifyFrame();
        mVLine.setVisibility(View.VISIBLE);
        mBtnGet.setText(R.string.invite_free_get);
        initPopWindow();
        initDialog();
        mFrom = getIntent().getStringExtra("from");
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnVerifyListener(this);
    }

    /**
     * 提交成功弹出的提示信息
     */
    private void initDialog() {
        CommonSucFaceDialog.Builder builder = new CommonSucFaceDialog.Builder(this);
        builder.setTypeFlag(0);
        builder.setMessage(getString(R.string.invite_get_success_label));
        builder.setSureButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialog = builder.create();
        // Cannot be cancelled by back or an outside touch, so the confirm button is the way out,
        // and its dismiss reaches onDismiss, which finishes the activity.
        mDialog.setCancelable(false);
        mDialog.setOnDismissListener(this);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the province/city popup at full width and height (-1 is MATCH_PARENT) without focus.
     * It fills the province picker from resources, links province selection to a city request and
     * city selection to cityCode, and then preselects the first province.
     */
    public void initPopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_double_choose, null);
        mDoubleWindow = new PopupWindow(popView, -1, -1, false);
        mDoubleWindow.setOutsideTouchable(true);
        popView.findViewById(R.id.tv_double_choose_finish).setOnClickListener(this);
        popView.findViewById(R.id.tv_double_choose_cancel).setOnClickListener(this);
        TextView title = ((TextView) popView.findViewById(R.id.tv_double_choose_title));
        title.setText(R.string.invite_area_hint);
        mDoubleChooser = ((DoubleSpinner) popView.findViewById(R.id.dp_date_picker));
        mParentPicker = mDoubleChooser.getParentPicker();
        mSubPicker = mDoubleChooser.getSubPicker();

        // Parallel arrays: code i belongs to name i, and the loop is sized by the names, so the
        // code array must be at least as long.
        String[] mProvinceName = getResources().getStringArray(R.array.province_array);
        String[] mProvinceCode = getResources().getStringArray(R.array.province_code);
        for (int i = 0; i < mProvinceName.length; i++) {
            provinceList.add(new AreaBean(mProvinceName[i], mProvinceCode[i]));
        }
        mParentPicker.setData(provinceList);
        mParentPicker.setDefault(0);
        mParentPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String type, String text) {
                // type is the chosen province's code; the city request that follows refills
                // cityByCode only if it returns cities.
                provinceCode = type;
                mProvince = provinceList.get(id);
                mMexModel.findCitysByCode(type, mFindCityObserver);
            }

            @Override
            public void selecting(int id, String text, String text1) {
            }
        });

        mSubPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String type, String text) {
                // id indexes cityByCode, the list most recently set on this picker.
                mCity = cityByCode.get(id);
                cityCode = type;
            }

            @Override
            public void selecting(int id, String text, String text1) {
            }
        });

        // Matches setDefault(0), so confirming without touching the province picker uses the first
        // province. Cities are loaded for the initial provinceCode.
        mProvince = provinceList.get(0);
        mMexModel.findCitysByCode(provinceCode, mFindCityObserver);
    }

    /**
     * Shared handler for the header back button, the area field, the popup's finish and cancel
     * buttons, and the submit button.
     */
    @Override
    @OnClick({R.id.tv_area, R.id.btn_get, R.id.tv_header_left_btn})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                // An app opened from a browser goes on to UINavi, unless it was opened with from =
                // "invite"; every other case sets isNeedClear before finishing.
                if ("YES".equals(AppContext.isFromBrowser) && !"invite".equals(mFrom)) {//从浏览器过来的
                    Intent intent = new Intent(this, UINavi.class);
                    startActivity(intent);
                    finish();
                } else {
                    AppContext.isNeedClear = "YES";
                    finish();
                }
                break;
            case R.id.tv_area:
                // mVLine serves only as the anchor; the popup fills the screen.
                mDoubleWindow.showAtLocation(mVLine, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_double_choose_cancel:
                if (mDoubleWindow != null && mDoubleWindow.isShowing())
                    mDoubleWindow.dismiss();
                break;
            case R.id.tv_double_choose_finish:
                HandlerUtils.hideKeyboard(this);
                // City codes begin with their province code, for example province "11" with a city
                // like "1101". A mismatch means the city list has not yet refreshed for a new
                // province. cityCode is null until a city is chosen or loaded, which is treated
                // the same as a mismatch.
                if (cityCode != null && cityCode.startsWith(provinceCode)) {
                    // 省名+市名
                    mTvArea.setText(mProvince.getText() + mCity.getText());
                    mDoubleWindow.dismiss();
                } else {
                    // Shown when no city was chosen or the city list still belongs to another
                    // province.
                    Tools.showNotify(this, getString(R.string.error_code_hint));
                }
                break;
            case R.id.btn_get:
                // verify runs the VerifyFrame checks, which include verify(int, String) for the
                // custom fields. Only a passing check with no request in flight sets isSending and
                // sends.
                if (!isSending && mVerifyFrame.verify()) {
                    isSending = true;
                    showProgress();
                    Map<String, String> map = new HashMap<>();
                    map.put("linkMan", Tools.s(mEtPerson));
                    map.put("sPhone", Tools.s(mEtPhone));
                    map.put("location", Tools.s(mTvArea));
                    map.put("address", Tools.s(mEtDetailedAddress));
                    // Fixed discount type and a zero price are sent with every claim.
                    map.put("discountType", "1");
                    map.put("posPrice", "0.0");

                    mMexModel.posSale(map, mSaveObserver);
                }
                break;
            case R.id.botton_ok:
                mDialog.dismiss();
                break;
        }
    }

    /**
     * A null or empty city list leaves the old cities and cityCode in place. For example, after
     * "11" loaded a "11…" city, choosing a province with no cities keeps that code, so confirming
     * fails the prefix check.
     */
    private SimpleObserver<City> mFindCityObserver = new SimpleObserver<City>() {
        @Override
        public void onParse(City fresh1) {
            if (fresh1.data != null && !fresh1.data.isEmpty()) {
                cityByCode.clear();
                cityByCode.addAll(fresh1.data);
                mSubPicker.setData(fresh1.data);
                // The first city is preselected each time a new list arrives.
                mSubPicker.setDefault(0);
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A failed city request only shows a notice, and the previous city list remains.
            Tools.showNotify(getApplicationContext(), getResources().getString(R.string.error_final_server));
        }
    };

    /**
     * Handles the posSale reply. Success is the string "true" in any letter case; anything else
     * shows the server's reason.
     */
    private SimpleObserver<JSONEntity> mSaveObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity t) {
            hideProgress();
            // Cleared before the branch, so a rejected claim can be resubmitted.
            isSending = false;
            if ("true".equalsIgnoreCase(t.getSuccess())) {
                AppContext.isNeedClear = "YES";
                // Dismissing this dialog finishes the activity through onDismiss.
                mDialog.show();
            } else {
                Tools.showNotify(getApplicationContext(), t.getReason());
            }
        }

        @Override
        public void onCompleted() {
            // Only hides progress; isSending is reset in onParse and onError.
            hideProgress();

        }

        @Override
        public void onError(Throwable e) {
            hideProgress();
            // Reset so the user can retry after a network or server failure.
            isSending = false;
            Tools.showNotify(getApplicationContext(), getResources().getString(R.string.error_final_server));
        }
    };

    @Override
    public int layoutResId() {
        return R.layout.layout_goods_address;
    }

    /**
     * When the popup is open, back closes it and is consumed. Otherwise back behaves like the
     * header back button before being passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果选择框开着，返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mDoubleWindow != null && mDoubleWindow.isShowing()) {
                mDoubleWindow.dismiss();
                return true;
            }
            if ("YES".equals(AppContext.isFromBrowser) && !"invite".equals(mFrom)) {//从浏览器过来的
                Intent intent = new Intent(this, UINavi.class);
                startActivity(intent);
                finish();
            } else {
                AppContext.isNeedClear = "YES";
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The only dialog given this listener is the success dialog, so closing it ends the screen.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void destroy() {
        mVerifyFrame.destroy();
        mVerifyFrame = null;
    }

    /**
     * Checks the custom fields. The address needs at least 5 characters. The phone needs at least
     * 11 characters, all digits: "1380013800" fails on length and "1380013800a" fails on the digit
     * test. Any other id passes.
     */
    @Override
    public boolean verify(int id, String text) {
        switch (id) {
            case R.id.et_tv_detailed_address:
                if (TextUtils.isEmpty(text) || text.length() < 5) {
                    Tools.showNotify(getApplicationContext(), getString(R.string.invite_detailed_address_error));
                    return false;
                }
                break;
            case R.id.et_phone:
                if (TextUtils.isEmpty(text) || text.length() < 11) {
                    Tools.showNotify(getApplicationContext(), getString(R.string.invite_phone_error));
                    return false;
                }
                // matches() tests the whole string, so any non-digit fails; longer digit strings
                // still pass.
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(text);
                if (!isNum.matches()) {
                    Tools.showNotify(getApplicationContext(), getString(R.string.invite_phone_error));
                    return false;
                }
                break;
        }
        return true;
    }

    @Override
    public void onAllowSubmit(boolean b) {
        // The submit button's enabled state follows VerifyFrame's decision.
        mBtnGet.setEnabled(b);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // WeChat responses are only logged.
        A.e(resp.toString());
    }
}
