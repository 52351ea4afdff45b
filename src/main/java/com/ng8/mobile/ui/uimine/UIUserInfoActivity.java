/*
 * Shows the signed-in user's profile and lets them change the avatar, open the settlement card
 * screen or go back. The profile is a MinePageDataBean passed in the intent: it supplies the name,
 * a masked phone and ID number, and a masked bank card. Tapping the avatar starts
 * UITakePictureActivity for a result, and onActivityResult checks the returned photo_path, the
 * network and the customer number before uploading it through ApiRepository. The upload observer
 * sets the shared AppPreferences.isMachineRegistered flag and reloads the avatar, and onResume
 * reloads it whenever that flag is set. Both avatar loads build the image URL from stored
 * preferences, not from the bean.
 */
package com.ng8.mobile.ui.uimine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class UIUserInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.sv_user_image)
    ImageView mUserImage;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.tv_user_phone)
    TextView mUserPhone;
    @BindView(R.id.tv_user_id)
    TextView mUserId;
    @BindView(R.id.rl_user_card)
    RelativeLayout mRlUserCard;
    @BindView(R.id.tv_user_card)
    TextView mTvUserCard;

    /**
     * Guards against starting the picture screen twice; cleared when the avatar is tapped, set
     * again on any activity result.
     */
    private boolean isClickable = true;

    /**
     * 个人信息传递的对象
     */
    private MinePageDataBean mInfoBean;

    private ApiRepository mModel;

    /**
     * Event id passed with every click report from this screen, so the three buttons are grouped
     * under one page.
     */
    private String event_id = "user_info_page";

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_userinfo_myinfo));
        CommonUtils.reportStatus(this, "load_mine_my_info");
        // The bean may be absent, in which case the text views keep their layout defaults and only
        // the repository is set up.
        mInfoBean = (MinePageDataBean) getIntent().getSerializableExtra("mInfoBean");
        if (mInfoBean != null) {
            // The avatar URL comes from preferences: the MES base URL plus "user/downloadHeadImg"
            // with loginKey, customerNo and phoneNo as query parameters.
            CommonUtils.loadRoundAvatar(this,AppPreferences.getMesUrl()+("user/downloadHeadImg?loginKey=" + AppPreferences.getTerminalInfo() + "&customerNo="
                    + AppPreferences.getCustomerNo() + "&phoneNo=" + AppPreferences.getLoginName()), mUserImage);
            mUserName.setText(mInfoBean.getName());
            mUserPhone.setText(CommonUtils.maskFirst3Last4(mInfoBean.getPhone()));
            mUserId.setText(CommonUtils.maskFirst3Last4Long(mInfoBean.getCertNo()));
            if(!TextUtils.isEmpty(mInfoBean.getCardNo())) {
                // The card shows as bank name, the first four characters, a fixed " **** **** "
                // block and then the lastFourDigits result, e.g. "6222..." gives "Bank 6222 ****
                // **** " followed by that suffix; skipped when the card number is empty.
                mTvUserCard.setText(mInfoBean.getBankName()+" "+mInfoBean.getCardNo().substring(0,4)+ " **** **** " +
                        CommonUtils.lastFourDigits(mInfoBean.getCardNo()));
            }

        }
        // The repository is fetched after the bean is read and before any upload, which
        // onActivityResult needs.
        mModel = ApiRepository.getInstance();
    }


    @OnClick({R.id.sv_user_image, R.id.tv_header_left_btn,R.id.rl_user_card})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sv_user_image:
                CommonUtils.reportTradeEvent(this,event_id,"user_info",getResources().getString(R.string.ui_userinfo_modifyimg));
                // Only the first tap launches the picker; later taps still send the report but do
                // nothing until a result comes back.
                if (isClickable) {
                    isClickable = false;
                    startActivityForResult(new Intent(this, UITakePictureActivity.class), 0);
                    overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
                }
                break;
            case R.id.tv_header_left_btn:
                CommonUtils.reportTradeEvent(this,event_id,"user_info",getResources().getString(R.string.btn_back));
                finish();
                break;
            case R.id.rl_user_card:
                CommonUtils.reportTradeEvent(this,event_id,"user_info",getResources().getString(R.string.sd_settle_title));
                // The settlement card screen opens only when checkCustomerNoFour returns true.
                if (CommonUtils.checkCustomerNoFour(this)) {
                    startActivity(new Intent(this, UISettleCard.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reset before any check, so a cancelled or failed pick still lets the avatar be tapped
        // again.
        isClickable = true;
        AppLog.logVerbose("onActivityResult---photo_path---resultCode---" + resultCode);
        // A result counts only when data came back with RESULT_OK; requestCode is not checked.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            final String photo_path = intent
                    .getStringExtra("photo_path");
            if (TextUtils.isEmpty(photo_path)) {
                Toast.makeText(this,
                        getResources().getString(
                                R.string.ui_userinfo_wrongloctation),
                        Toast.LENGTH_SHORT).show();
            } else {
                AppLog.logVerbose("图片路径---" + photo_path);
                if (!CommonUtils.isNetworkConnected(this)) {
                    CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
                } else {
                    // The preference value "noCustomerNo" is treated as having no customer number,
                    // so no upload is made and a notice is shown.
                    if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                        System.out.println("准备上传");
                        showProgress();
                        // The progress shown here is hidden in the observer's success path.
                        addSubscription(mModel.uploadHeadImg(photo_path, mUploadHeadeImgCall));
                    } else {
                        CommonUtils.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
                    }
                }
            }
        }
    }

    /**
     * 上传头像
     */
    private SimpleObserver<JSONEntity<Object>> mUploadHeadeImgCall = new SimpleObserver<JSONEntity<Object>>() {

        @Override
        public void onParse(JSONEntity<Object> o) {
            handleUploadResult(o);
        }


        private void handleUploadResult(JSONEntity<Object> response) {
            hideProgress();
            AppLog.logVerbose("图片上传返回");
            // A non-null response is taken as success; its return code is not checked.
            if (response != null) {
                CommonUtils.showNotify(UIUserInfoActivity.this, getResources().getString(R.string.ui_userinfo_updatesucc));
                // Setting this shared flag makes onResume reload the avatar whenever the screen
                // comes back.
                AppPreferences.isMachineRegistered = true;
                // 设置响应头像
                setHeaderImg();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            AppLog.logVerbose("图片上传失败--" + e.toString());

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (AppPreferences.isMachineRegistered) {
            // 设置头像
            setHeaderImg();
        }
    }

    /**
     * 设置头像
     */
    private void setHeaderImg() {
        // Same URL as in initViews, so a reload fetches whatever image the server now holds for
        // this user.
        CommonUtils.loadRoundAvatar(this, AppPreferences.getMesUrl() + ("user/downloadHeadImg?loginKey=" + AppPreferences.getTerminalInfo() + "&customerNo="
                + AppPreferences.getCustomerNo() + "&phoneNo=" + AppPreferences.getLoginName()), mUserImage);
    }

    @Override
    public int layoutResId() {
        return R.layout.userinfo_layout;
    }


}
