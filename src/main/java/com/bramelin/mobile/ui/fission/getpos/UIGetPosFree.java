/*
 * Activity that shows a task's name and ID and collects a phone number, a province and city picked
 * from a two-wheel popup, and a detailed address, then submits them through the presenter. The
 * province wheel is filled from two parallel string arrays. Ending a province selection requests
 * its cities, and loadCitiesSuccess refills the city wheel. VerifyFrame checks the annotated
 * fields, calls verify for the two custom ones, and enables the submit button through
 * onAllowSubmit. A successful save sets RESULT_OK and finishes the activity.
 */
package com.bramelin.mobile.ui.fission.getpos;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.verify.Verify;
import com.zenvito.verify.VerifyFrame;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.extra.AreaBean;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.DoubleSpinner;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.okhttp.responseBean.City;
import com.ng8.okhttp.responseBean.PersonTaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIGetPosFree extends BaseActivity<GetPosFreePresenterImpl> implements GetPosFreeView, VerifyFrame.OnAllowSubmitListener, VerifyFrame.OnVerifyListener {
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
    private PersonTaskBean mTask;

    private PopupWindow mDoubleWindow;

    private ScrollerObjectPicker mParentPicker;
    private ScrollerObjectPicker mSubPicker;

    /**
     * Province code used before any selection. It is replaced by the text reported when a province
     * selection ends, then used as the required prefix of cityCode.
     */
    private String provinceCode = "11";
    private List<City.DataBean> cityByCode = new ArrayList<>();
    private City.DataBean mCity;
    private AreaBean mProvince;
    /**
     * Stays null until a city selection ends, and the finish button refuses to proceed while it is
     * null.
     */
    private String cityCode;
    private ArrayList<AreaBean> provinceList = new ArrayList<>();

    @Override
    public void initViews() {
        setTitle(R.string.fission_free_get);
        // The intent must carry a parcel under "task", because its name and ID are read straight
        // away.
        mTask = getIntent().getParcelableExtra("task");
        mTvName.setText(mTask.getUserName());
        mTvID.setText(mTask.getIdentityID());

        // The presenter must be created and attached before initPopWindow, because that method
        // calls findCitiesByCode at once.
        mPresenter = new GetPosFreePresenterImpl();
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
        Tools.figureCount(getBaseContext(), "load_fission_get_pos");
    }

    public void initPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_double_choose, null);
        // -1 is MATCH_PARENT for both width and height, and the false argument makes the window
        // not focusable.
        mDoubleWindow = new PopupWindow(view, -1, -1, false);
        mDoubleWindow.setOutsideTouchable(true);
        View mTvFinish = view.findViewById(R.id.tv_double_choose_finish);
        View mTvCancel = view.findViewById(R.id.tv_double_choose_cancel);
        // Finish and cancel clicks are handled by this activity's onClick.
        mTvFinish.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        TextView mTvTitle = (TextView) view.findViewById(R.id.tv_double_choose_title);
        mTvTitle.setText(R.string.invite_area_hint);
        DoubleSpinner mDoubleSpinner = (DoubleSpinner) view.findViewById(R.id.dp_date_picker);
        mParentPicker = mDoubleSpinner.getParentPicker();
        mSubPicker = mDoubleSpinner.getSubPicker();

        String[] province_array = getResources().getStringArray(R.array.province_array);
        String[] province_code = getResources().getStringArray(R.array.province_code);
        // Index i pairs a name with its code, so province_code needs at least as many entries as
        // province_array.
        for (int i = 0; i < province_array.length; i++) {
            provinceList.add(new AreaBean(province_array[i], province_code[i]));
        }

        mParentPicker.setData(provinceList);
        mParentPicker.setDefault(0);
        mParentPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text, String startDate) {
                // The reported text is stored as the province code and also sent as the lookup
                // code.
                provinceCode = text;
                mProvince = provinceList.get(id);
                mPresenter.findCitiesByCode(text);
            }

            @Override
            public void selecting(int id, String text, String startDate) {

            }
        });

        mSubPicker.setOnSelectListener(new ScrollerObjectPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String name, String code) {
                // id indexes cityByCode, which loadCitiesSuccess fills in the same order as the
                // wheel data.
                mCity = cityByCode.get(id);
                // The second argument, named name here, becomes cityCode and is checked against
                // provinceCode on finish.
                cityCode = name;
            }

            @Override
            public void selecting(int id, String name, String startDate) {

            }
        });
        // Before any scrolling, province 0 counts as selected, and the initial provinceCode is
        // looked up.
        mProvince = provinceList.get(0);
        mPresenter.findCitiesByCode(provinceCode);
    }

    @Override
    public void loadCitiesSuccess(ArrayList<City.DataBean> cityBeen) {
        // Replaces the list rather than appending to it, so wheel indices keep matching
        // cityByCode.
        cityByCode.clear();
        cityByCode.addAll(cityBeen);
        mSubPicker.setData(cityBeen);
        mSubPicker.setDefault(0);
    }

    @Override
    @OnClick({R.id.tv_address, R.id.btn_get})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_get:
                // saveInfo runs only when every registered field passes its check.
                if (mVerifyFrame.verify()) {
                    Tools.dataCount(getBaseContext(), "fission_activity", "fission_get_pos", "领取机具");
                    mPresenter.saveInfo(Tools.s(mTvName), Tools.s(mEtPhone), Tools.s(mTvArea), Tools.s(mTvAreaDetail));
                }
                break;
            case R.id.tv_double_choose_finish:
                HandlerUtils.hideKeyboard(this);
                // Rejects a city that does not belong to the current province. For example,
                // cityCode "1101" with provinceCode "12" fails the prefix test.
                if (cityCode == null || !cityCode.startsWith(provinceCode)) {
                    showMsg(getString(R.string.error_code_hint));
                    return;
                }
                // There is no break here, so control falls through to the cancel case and the
                // popup is also dismissed.
                mTvArea.setText(mProvince.getText() + mCity.getText());
            case R.id.tv_double_choose_cancel:
                mDoubleWindow.dismiss();
                break;

            case R.id.tv_address:
                mDoubleWindow.showAtLocation(mVLine, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public void onAllowSubmit(boolean allow) {
        mBtnGet.setEnabled(allow);
    }

    @Override
    public boolean verify(int id, String content) {
        switch (id) {
            case R.id.et_phone:
                // The phone number needs at least 11 characters, all digits. "1380013800" fails
                // the length test (10 characters), and "138-0013-8000" fails the pattern because
                // matches() tests the whole string.
                if (TextUtils.isEmpty(content) || content.length() < 11) {
                    Tools.showNotify(getApplicationContext(), getString(R.string.invite_phone_error));
                    return false;
                }
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(content);
                if (!isNum.matches()) {
                    Tools.showNotify(getApplicationContext(), getString(R.string.invite_phone_error));
                    return false;
                }
                break;
            case R.id.tv_address_detail:
                // The detailed address needs at least five characters, so "Room" (4) is rejected.
                if (TextUtils.isEmpty(content) || content.length() < 5) {
                    Tools.showNotify(getApplicationContext(), getString(R.string.invite_detailed_address_error));
                    return false;
                }
                break;
        }
        // Ids without a custom rule, and checks that pass, return true.
        return true;
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_get_pos_free;
    }

    @Override
    public void saveSuccess() {
        // Reports success to the calling activity before closing.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases the verifier registered in initViews.
        mVerifyFrame.destroy();
    }
}
