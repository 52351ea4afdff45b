/*
 * Shows the signed-in user's profile, lets the user pick and upload a new head picture, and opens
 * the settle-card screen. initViews fills the name, masked phone, masked id number and card text
 * from the MinePageDataBean passed under the extra key "mInfoBean". It loads the head picture from
 * a URL built from AppContext values. Tapping the picture starts UITakePictureActivity for a
 * result; onActivityResult reads the returned "photo_path" and, when the network and customer
 * number allow, uploads it through MobileExtraserverModel. A successful upload sets
 * AppContext.hasNewHeaderImg, and onResume reloads the picture whenever that flag is set.
 */
package com.bramelin.mobile.ui.uimine;

import com.ng8.mobile.ui.uimine.UITakePictureActivity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class UIUserInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.sv_user_image)
    ImageView mUserImage;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.tv_user_phone)
    TextView mUserPhone;
    @BindView(R.id.tv_user_id)
    TextView mUserId;
    @BindView(R.id.tv_user_card)
    TextView mTvUserCard;
    @BindView(R.id.rl_user_card)
    RelativeLayout mRlUserCard;
    private MinePageDataBean mInfoBean;
    /**
     * Blocks a second picture request while one is open; onClick clears it and onActivityResult
     * sets it back whatever the result.
     */
    private boolean isClickable = true;
    private MobileExtraserverModel mModel;
    /**
     * Event id sent with every Tools.dataCount call from this screen.
     */
    private String event_id = "user_info_page";

    @Override
    public int layoutResId() {
        return R.layout.userinfo_layout;
    }

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.sv_user_image, R.id.rl_user_card})
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before the switch; each branch also reports a dataCount
        // event labelled with the button's string resource.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                Tools.dataCount(this, event_id, "user_info", getResources().getString(R.string.btn_back));
                finish();
                break;
            case R.id.sv_user_image:
                Tools.dataCount(this, event_id, "user_info", getResources().getString(R.string.ui_userinfo_modifyimg));
                if (isClickable) {
                    isClickable = false;
                    Intent intent = new Intent(this, UITakePictureActivity.class);
                    // onActivityResult does not check request code 0 and handles any result that
                    // comes back.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);

                }
                break;
            case R.id.rl_user_card:
                Tools.dataCount(this, event_id, "user_info", getResources().getString(R.string.sd_settle_title));
                // The settle-card screen opens only when Tools.checkIsBindCustomer returns true.
                if (Tools.checkIsBindCustomer(this)) {
                    Intent toSettleIntent = new Intent(this, UISettleCard.class);
                    VdsAgent.startActivity((Context) this, toSettleIntent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_userinfo_myinfo));
        Tools.figureCount(UIUserInfoActivity.this, "load_mine_my_info");
        // When the extra is absent, the text views keep their layout values and no picture is
        // loaded here, though mModel is still set below.
        mInfoBean = (MinePageDataBean) getIntent().getSerializableExtra("mInfoBean");
        if (null != mInfoBean) {
            // The URL joins the base from getLefuMes with the path and the query parameters
            // loginKey, customerNo and phoneNo; setHeaderImg builds the same URL.
            String imgUrl = AppContext.getLefuMes() + "user/downloadHeadImg?loginKey=" + AppContext.getLoginKey() + "&customerNo="
                    + AppContext.getCustomerNo() + "&phoneNo=" + AppContext.getUserName();
            Tools.setUserHeadPic(this, imgUrl, mUserImage);
            mUserName.setText(mInfoBean.getName());
            mUserPhone.setText(Tools.hidePhoneNoWithPodint(mInfoBean.getPhone()));
            mUserId.setText(Tools.hideIdNoWithPoint(mInfoBean.getCertNo()));

            if (!TextUtils.isEmpty(mInfoBean.getCardNo())) {
                // Example: bank name "X" and cardNo "1234567812345678" give "X 1234 ···· ···· "
                // followed by whatever Tools.showLastFour returns for that number.
                String userCard = mInfoBean.getBankName()+" "+mInfoBean.getCardNo().substring(0, 4)+" ···· ···· "+Tools.showLastFour(mInfoBean.getCardNo());
                mTvUserCard.setText(userCard);
            }
        }
        // Set here so that uploads started from onActivityResult have a model to call.
        mModel = MobileExtraserverModel.getInstance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the picture tap for any result, including a cancel, so the user can try
        // again.
        isClickable = true;
        A.e("onActivityResult---photo_path---" + "resultCode---" + resultCode);
        // Only RESULT_OK with a non-null intent carries a path; any other result does nothing
        // more.
        if (null != data && resultCode == RESULT_OK) {
            String imgPath = data.getStringExtra("photo_path");
            if (TextUtils.isEmpty(imgPath)) {
                Toast toast = Toast.makeText(UIUserInfoActivity.this,
                        getResources().getString(R.string.ui_userinfo_wrongloctation),
                        Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            } else {
                A.e("图片路径---" + imgPath);
                if (!Tools.isNetAvail(UIUserInfoActivity.this)) {
                    Tools.showNotify(UIUserInfoActivity.this,
                            getResources().getString(R.string.no_net));
                } else if ("noCustomerNo".equals(AppContext.getCustomerNo())) {
                    // When getCustomerNo equals "noCustomerNo", the upload is skipped and the
                    // empty-customer-number message is shown.
                    Tools.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
                } else {
                    // Both callbacks of mUploadHeadeImgCall hide the progress shown here.
                    showProgress();
                    addSubscription(mModel.upLoadHeadImage(imgPath,
                            mUploadHeadeImgCall));
                }
            }
        }
    }

    private SimpleObserver<JSONEntity<Object>> mUploadHeadeImgCall = new SimpleObserver<JSONEntity<Object>>() {

        @Override
        public void onParse(JSONEntity<Object> jsonEntity) {
            hideProgress();
            A.e("图片上传返回");
            // Any non-null response is treated as success; no return code is read.
            if (null != jsonEntity) {
                Tools.showNotify(UIUserInfoActivity.this, getResources().getString(R.string.ui_userinfo_updatesucc));
                // This shared flag stays set, so onResume here reloads the picture on every later
                // resume.
                AppContext.hasNewHeaderImg = true;
                setHeaderImg();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            hideProgress();
            A.e("图片上传失败--" + throwable.toString());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (AppContext.hasNewHeaderImg) {
            setHeaderImg();
        }
    }

    /**
     * Rebuilds the URL from the current AppContext values, so a changed login key or customer
     * number is picked up.
     */
    private void setHeaderImg() {
        String imgUrl = AppContext.getLefuMes() + "user/downloadHeadImg?loginKey=" + AppContext.getLoginKey() + "&customerNo="
                + AppContext.getCustomerNo() + "&phoneNo=" + AppContext.getUserName();
        Tools.setUserHeadPic(this, imgUrl, mUserImage);
    }
}
