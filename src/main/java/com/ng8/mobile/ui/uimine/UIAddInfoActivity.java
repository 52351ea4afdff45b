/*
 * Form for extra identity details: the address on the ID card, the start and end dates of its
 * validity, the occupation and the employer. The occupation comes from a full-screen popup picker
 * filled with thirteen fixed options, and confirming writes the chosen text into the occupation
 * view and its id into that view's tag. Save checks every field in a fixed order, then submits the
 * values through the gateway service behind a progress indicator. The observer hides the progress,
 * shows the server message and closes the screen on code "0000".
 */
package com.ng8.mobile.ui.uimine;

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

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.extra.IdTextItem;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.ScrollerObjectPicker;
import com.ng8.mobile.widget.SingleSpinner;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.List;

public class UIAddInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_certificates_data_begin)
    EditText mEtDataBegin;

    @BindView(R.id.et_certificates_data_end)
    EditText mEtDataEnd;

    @BindView(R.id.tv_add_info_occupation)
    TextView mTvOccupation;

    @BindView(R.id.et_add_info_work_unit)
    EditText mEtWorkUnit;

    @BindView(R.id.et_certificates_address)
    EditText mCertificatesAddress;

    private GatewayService mModel;

    private PopupWindow mSingleWindow;
    private ScrollerObjectPicker mSinglePicker;
    private TextView mTvPopTitle;
    /**
     * Occupation options in picker order; the picker's selected position indexes straight into
     * this list.
     */
    private List<IdTextItem> mDateArray = new ArrayList<>();


    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_userinfo_add_info));
        mModel = GatewayService.getInstance();
        initSinglePopWindow();
    }

    /**
     * Builds the occupation popup once. Its finish and cancel buttons use this activity as their
     * listener, so onClick handles them alongside the bound views.
     */
    private void initSinglePopWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_single_choose, null);

        SingleSpinner singleSpinner = (SingleSpinner) contentView.findViewById(R.id.dp_date_picker);
        mSingleWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        mSingleWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.tv_single_choose_finish).setOnClickListener(this);
        contentView.findViewById(R.id.tv_single_choose_cancel).setOnClickListener(this);

        mTvPopTitle = (TextView) contentView.findViewById(R.id.tv_single_choose_title);

        // The picker belongs to the SingleSpinner in the popup layout; it receives the option list
        // and starts at position 0.
        mSinglePicker = singleSpinner.getChooser();
        mDateArray.add(new OptionItem("公务员","1"));
        mDateArray.add(new OptionItem("事业单位员工","2"));
        mDateArray.add(new OptionItem("公司员工","3"));
        mDateArray.add(new OptionItem("军人警察","4"));
        mDateArray.add(new OptionItem("工人","5"));
        mDateArray.add(new OptionItem("管理人员","6"));
        mDateArray.add(new OptionItem("技术人员","7"));
        mDateArray.add(new OptionItem("农民","8"));
        mDateArray.add(new OptionItem("私营业主","9"));
        mDateArray.add(new OptionItem("文体明星","10"));
        mDateArray.add(new OptionItem("自由职业者","11"));
        mDateArray.add(new OptionItem("学生","12"));
        mDateArray.add(new OptionItem("无职业","13"));

        mSinglePicker.setData(mDateArray);
        // Position 0 is the first option, so confirming without scrolling picks the first listed
        // occupation, whose id is "1".
        mSinglePicker.setDefault(0);
    }

    @Override
    @OnClick({R.id.rl_occupation_info, R.id.tv_add_info_save, R.id.tv_header_left_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_occupation_info:
                mSingleWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                mTvPopTitle.setText("请选择职业");
                break;
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_single_choose_finish:
                int index = mSinglePicker.getSelected();
                IdTextItem item = mDateArray.get(index);
                mTvOccupation.setText(item.getText());
                // The tag holds the option id, which save later sends instead of the displayed
                // text. There is no break, so control continues into the cancel case and the popup
                // is dismissed.
                mTvOccupation.setTag(item.getId());
            case R.id.tv_single_choose_cancel:
                if (mSingleWindow != null && mSingleWindow.isShowing()) {
                    mSingleWindow.dismiss();
                }
                break;
            case R.id.tv_add_info_save:
                if (!valid()) {
                    return;
                }
                showProgress();
                // Sends the occupation id from the tag, then the work unit, start date, end date
                // and address, each with spaces removed by getTextNoSpaces; mUploadCall receives
                // the reply.
                addSubscription(
                        mModel.submitExtInfo(mTvOccupation.getTag().toString(),
                        CommonUtils.getTextNoSpaces((TextView) mEtWorkUnit),
                        CommonUtils.getTextNoSpaces((TextView) mEtDataBegin),
                        CommonUtils.getTextNoSpaces((TextView) mEtDataEnd),
                        CommonUtils.getTextNoSpaces((TextView) mCertificatesAddress), mUploadCall));
                break;
            default:
                break;
        }
    }

    /**
     * Checks the address, the start date, the end date, the occupation and the work unit in that
     * order. It stops at the first empty one with that field's own notice, so one tap shows one
     * message.
     */
    private boolean valid() {
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mCertificatesAddress))) {
            CommonUtils.showNotify("请输入身份证地址");
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtDataBegin))) {
            CommonUtils.showNotify("请输入证件有效期开始日期");
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtDataEnd))) {
            CommonUtils.showNotify("请输入证件有效期结束日期");
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mTvOccupation))) {
            CommonUtils.showNotify("请选择职业");
            return false;
        }
        if (TextUtils.isEmpty(CommonUtils.getTextNoSpaces((TextView) mEtWorkUnit))) {
            CommonUtils.showNotify("请输入工作单位");
            return false;
        }
        return true;
    }

    /**
     * Every outcome hides the progress shown before submit. A non-null reply shows its message,
     * and only code "0000" closes the screen.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<Object>> mUploadCall = new GatewayEncryptionSimpleObserver<JSONEntity<Object>>() {
        @Override
        public void onParse(JSONEntity<Object> result) {
            handleResult(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            UIAddInfoActivity.this.hideProgress();
            CommonUtils.showNotify(UIAddInfoActivity.this,"信息提交失败，请重试");
        }

        public void handleResult(JSONEntity<Object> result) {
            UIAddInfoActivity.this.hideProgress();
            if (result != null) {
                CommonUtils.showNotify(UIAddInfoActivity.this, result.getMsg());
                if (TextUtils.equals(result.getCode(), "0000")) {
                    UIAddInfoActivity.this.finish();
                }
            } else {
                CommonUtils.showNotify(UIAddInfoActivity.this,"信息提交失败，请重试");
            }
        }
    };

    @Override
    public int layoutResId() {
        return R.layout.add_info_layout;
    }

    /**
     * Plain id and text pair behind each picker option; it keeps its own fields and overrides the
     * getters and setters of IdTextItem.
     */
    class OptionItem extends IdTextItem{

        OptionItem(String text, String id) {
            this.text = text;
            this.id = id;
        }
        private  String text ;

        private String id;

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

    @Override
    public void onBackPressed() {
        // Back first closes an open popup and leaves the screen only when no popup is showing.
        if (mSingleWindow != null && mSingleWindow.isShowing()) {
            mSingleWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void destroy() {
        // Dismisses the popup if it is still showing when the activity is torn down.
        if (mSingleWindow != null && mSingleWindow.isShowing()) {
            mSingleWindow.dismiss();
        }
    }
}
