/*
 * A screen where a user fills in phone, area and detailed address to request a free POS device,
 * with name and ID prefilled from the task passed in the intent. A full-screen popup with two
 * linked pickers selects a province and then a city. Ending a province selection asks the
 * presenter for that province's cities, which come back through loadCitiesSuccess and fill the
 * second picker. VerifyFrame enables the submit button and checks fields, calling verify for the
 * phone and the detailed address. A passing submit sends the form through the presenter, and
 * success returns RESULT_OK and closes the screen.
 */
package com.ng8.mobile.ui.fission.getpos;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.extra.AreaBean;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.DoubleSpinner;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.PersonTaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class UIGetPosFree extends BaseActivity<GetPosPresenter> implements VerifyFrame.OnAllowSubmitListener, VerifyFrame.OnVerifyListener, GetPosView {
    @BindView(R.id.tv_id_no)
    @Verify
    TextView mTvID;
    @BindView(R.id.tv_name)
    @Verify
    TextView mTvName;
    @BindView(R.id.tv_address)
    @Verify
    TextView mTvArea;

    @BindView(R.id.et_phone)
    @Verify(customerVerify = true)
    EditText mEtPhone;

    @BindView(R.id.tv_address_detail)
    @Verify(customerVerify = true)
    TextView mTvAreaDetail;
    @BindView(R.id.btn_get)
    View mBtnGet;


    private VerifyFrame mVerifyFrame;
    private AreaBean mProvince;
    private City.DataBean mCity;

    private ScrollerObjectPicker mParentPicker;
    private ScrollerObjectPicker mSubPicker;
    private PopupWindow mDoubleWindow;
    /**
     * Code of the province whose cities are loaded first, before any province is picked. The
     * finish check requires cityCode to start with it.
     */
    private String provinceCode = "11";
    private String cityCode;
    private List<City.DataBean> cityByCode = new ArrayList<>();
    private ArrayList<AreaBean> provinceList = new ArrayList<>();

    private PersonTaskBean mTask;

    @Override
    public void initViews() {
        setTitle(R.string.fission_free_get);
        // The extra must be present, since the next two lines read it without a null check.
        mTask = getIntent().getParcelableExtra("task");

        mTvName.setText(mTask.getUserName());
        mTvID.setText(mTask.getIdentityID());

        // The presenter is created before initPopWindow because that method already calls
        // mPresenter.loadCities.
        mPresenter = new GetPosPresenter();
        mPresenter.attachView(this);
        mPresenter.onCreate();

        initPopWindow();

        mVerifyFrame = new VerifyFrame();
        mVerifyFrame.register(this);
        mVerifyFrame.setOnAllowSubmitListener(this);
        mVerifyFrame.setOnVerifyListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.reportStatus(this.getBaseContext(), "load_fission_get_pos");

    }

    public void initPopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_double_choose, null);
        // The popup fills the screen and is created non-focusable.
        mDoubleWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mDoubleWindow.setOutsideTouchable(true);

        // Finish and cancel in the popup are routed to this activity's onClick, not bound through
        // the view binding.
        popView.findViewById(R.id.tv_double_choose_finish).setOnClickListener(this);
        popView.findViewById(R.id.tv_double_choose_cancel).setOnClickListener(this);
        ((TextView) popView.findViewById(R.id.tv_double_choose_title)).setText(R.string.invite_area_hint);

        DoubleSpinner spinner = (DoubleSpinner) popView.findViewById(R.id.dp_date_picker);
        mParentPicker = spinner.getParentPicker();
        mSubPicker = spinner.getSubPicker();

        String[] provinces = getResources().getStringArray(R.array.province_array);
        String[] codes = getResources().getStringArray(R.array.province_code);
        // Names and codes are paired by index, so the code array must be at least as long as the
        // name array.
        for (int i = 0; i < provinces.length; i++) {
            provinceList.add(new AreaBean(provinces[i], codes[i]));
        }
        mParentPicker.setData(provinceList);
        mParentPicker.setDefault(0);
        mParentPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String code, String text) {
                // Only province state changes here. cityCode keeps the old city until a new city
                // is picked, and the prefix check on finish catches that mismatch.
                provinceCode = code;
                mProvince = provinceList.get(id);
                mPresenter.loadCities(code);
            }

            @Override
            public void selecting(int id, String code, String text) {

            }
        });
        mSubPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String code, String text) {
                // Indexes cityByCode, which loadCitiesSuccess fills with the same list given to
                // this picker, so id lines up with the picker's entries.
                mCity = cityByCode.get(id);
                cityCode = code;
            }

            @Override
            public void selecting(int id, String code, String text) {

            }
        });
        // Starts with the first listed province and loads cities for provinceCode.
        mProvince = provinceList.get(0);
        mPresenter.loadCities(provinceCode);
    }

    @Override
    public void loadCitiesSuccess(ArrayList<City.DataBean> cities) {
        // Replaces the cached list rather than appending, so it matches the picker after each
        // province change.
        cityByCode.clear();
        cityByCode.addAll(cities);
        mSubPicker.setData(cities);
        mSubPicker.setDefault(0);
    }

    @Override
    @OnClick({R.id.btn_get, R.id.tv_address})
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get:
                // Submits only when verification passes. Values are sent in linkman, phone, area,
                // detail order, with spaces removed.
                if (mVerifyFrame.verify()) {
                    CommonUtils.reportTradeEvent(this.getBaseContext(), "fission_activity", "fission_get_pos", "领取机具");
                    mPresenter.submitGetPos(CommonUtils.getTextNoSpaces(mTvName),
                            CommonUtils.getTextNoSpaces((TextView) mEtPhone),
                            CommonUtils.getTextNoSpaces(mTvArea),
                            CommonUtils.getTextNoSpaces(mTvAreaDetail)
                    );
                }
                break;
            case R.id.tv_address:
                mDoubleWindow.showAtLocation(mVLine, Gravity.CENTER, 0, 0);
                break;
            // With no break, a successful pick falls through to the cancel case, which dismisses
            // the popup.
            case R.id.tv_double_choose_finish: {
                HandlerUtils.hideKeyboard(this);
                // Rejects a missing city code, or one that does not start with the chosen province
                // code, such as one picked from the earlier province's list while new cities were
                // still loading. The popup stays open.
                if (cityCode == null || !cityCode.startsWith(provinceCode)) {
                    showMsg(getString(R.string.error_code_hint));
                    return;
                }
                // cityCode is only set together with mCity, so once the check passes mCity is
                // non-null.
                mTvArea.setText(mProvince.getText() + mCity.getText());
            }
            case R.id.tv_double_choose_cancel:
                mDoubleWindow.dismiss();
                break;
        }
    }

    @Override
    public void onAllowSubmit(boolean allow) {
        mBtnGet.setEnabled(allow);
    }

    @Override
    public boolean verify(int resId, String val) {
        // The phone must be at least 11 characters and digits only: 10 digits fail the length
        // check, and "123-4567-8901" fails the pattern. The detailed address needs at least 5
        // characters. Any other id passes.
        switch (resId) {
            //手机号码
            case R.id.et_phone:
                if (TextUtils.isEmpty(val) || val.length() < 11) {
                    CommonUtils.showNotify(this.getApplicationContext(), this.getString(R.string.invite_phone_error));
                    return false;
                }
                Pattern pattern = Pattern.compile("[0-9]*");
                if (!(pattern.matcher(val).matches())) {
                    CommonUtils.showNotify(this.getApplicationContext(), this.getString(R.string.invite_phone_error));
                    return false;
                }
                break;
            case R.id.tv_address_detail:
                if (TextUtils.isEmpty(val) || val.length() < 5) {
                    CommonUtils.showNotify(this.getApplicationContext(), this.getString(R.string.invite_detailed_address_error));
                    return false;
                }
                break;
        }
        return true;
    }

    @Override
    public void saveSuccess() {
        // Reports RESULT_OK to the calling screen and closes this one.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_get_pos_free;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the VerifyFrame registered in initViews.
        mVerifyFrame.destroy();
    }
}
