/*
 * Runs the online customer service screen. It fills a four-column grid of question categories,
 * opens a question list for a tapped category, and links to search, the user guide, feedback and a
 * web support page. initViews attaches the presenter, wires the grid to an adapter that shares
 * iconFunctionList, and asks for the icon list; setIconInfo receives the data, resizes the grid to
 * fit every row, and refreshes the adapter. The web support URL is built once at setup. The header
 * button offers a hotline call, which needs the CALL_PHONE permission on Android 6.0 and later.
 */
package com.bramelin.mobile.ui.onLineService;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.feedback.UIFeedback;
import com.ng8.mobile.ui.guide.UIUserGuide;
import com.ng8.mobile.utils.TokenEncoder;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;

import java.util.ArrayList;
import com.ng8.mobile.ui.onLineService.IconFunctionInfo;
import com.ng8.mobile.ui.onLineService.UIOnLineWebShow;

/**
 * 在线客服页面
 */
public class UIOnLineService extends BaseActivity<OnLineServicePresenter> implements OnLineServiceView, AdapterView
        .OnItemClickListener {
    @BindView(R.id.gv_question_classification)
    GridView mGvQuestion;
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;
    private AdptQuestionFuc adptQuestionFuc;
    /**
     * The adapter holds this same list instance, so setIconInfo only has to add to it and notify.
     * Grid positions index straight into it.
     */
    private ArrayList<IconFunctionInfo> iconFunctionList = new ArrayList<>();
    //在线客服页面地址
    private String service_url = "";
    /**
     * Both %s slots are filled in initViews: the first with the TokenEncoder-encrypted customer
     * string, the second with A.KF_CLASSIFY.
     */
    private final String AKF_URL = "https://support.service.example/aikefu-front/transfer/redirectView?aikfToken=%s&type=h5&classify=%s&source=app";

    @Override
    public void initViews() {
        setTitle(R.string.ui_mine_online_service);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.icon_service_phone);
        // The presenter is created and attached here, before getOnLineIconList is called at the
        // end of setup.
        mPresenter = new OnLineServicePresenter();
        mPresenter.attachView(this);
        // The adapter is given the shared list reference, not a copy. Replacing iconFunctionList
        // with a new list would leave the grid showing stale data.
        adptQuestionFuc = new AdptQuestionFuc(this, iconFunctionList);
        mGvQuestion.setOnItemClickListener(this);
        mGvQuestion.setAdapter(adptQuestionFuc);
        mGvQuestion.setNumColumns(4);
        mPresenter.getOnLineIconList();
        try {
            TokenEncoder kfDESUtil = new TokenEncoder();
            // The plaintext is the channel code and the customer number joined by a comma. For
            // customer number 123 it is "YOUR_CHANNEL_CODE,123".
            service_url = String.format(AKF_URL, kfDESUtil.encrypt(new StringBuffer()
                    .append("YOUR_CHANNEL_CODE").append(",").append(AppContext.getCustomerNo()).toString()
            ), A.KF_CLASSIFY);
        } catch (Exception e) {
            // On any failure service_url keeps its empty value, so tapping the robot service entry
            // then does nothing.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.et_search_question, R.id.iv_new_customer_guide, R.id.rl_robot_service, R.id.rl_feedback, R.id
            .iv_header_right_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_search_question://进入搜索问题页面
                startActivity(new Intent(this, UISearchQuestion.class));
                break;
            case R.id.iv_new_customer_guide:
                startActivity(new Intent(this, UIUserGuide.class));
                break;
            case R.id.rl_robot_service:
                // Guards against opening the web page with no URL when encryption failed in
                // initViews.
                if (!TextUtils.isEmpty(service_url)) {
                    startActivity(new Intent(this, UIOnLineWebShow.class)
                            .putExtra("url", service_url)
                            .putExtra("title", "在线客服")
                    );
                }
                break;
            case R.id.rl_feedback:
                // Feedback opens only when Tools.checkIsBindCustomer returns true; otherwise the
                // tap has no effect here.
                if (Tools.checkIsBindCustomer(this)) {
                    startActivity(new Intent(this, UIFeedback.class));
                }
                break;
            case R.id.iv_header_right_btn:
                new CommonDialog.Builder(this)
                        .setTitle(R.string.online_phone_hot_line)
                        .setMessage(R.string.online_phone_no)
                        .setPositiveButton(R.string.online_call, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The intent is built before the permission check so that both the
                                // granted callback and the older-version branch launch the same
                                // call.
                                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Request code 1 identifies this CALL_PHONE request. On denial
                                    // no call is placed and only a notice is shown.
                                    MPermissionUtils.requestPermissionsResult(UIOnLineService.this, 1, new String[]{
                                            Manifest.permission.CALL_PHONE
                                    }, new MPermissionUtils.OnPermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            startActivity(intent);

                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            Tools.showNotify(UIOnLineService.this, "电话未授权");
                                        }
                                    });
                                } else {
                                    startActivity(intent);

                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();

                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_online_service;
    }

    @Override
    public void setIconInfo(ArrayList<IconFunctionInfo> data) {
        // Appends rather than replaces, so repeated deliveries add to the entries already shown.
        iconFunctionList.addAll(data);
        setMenuHeight();
        adptQuestionFuc.notifyDataSetChanged();
    }

    /**
     * 按图标数量（每行4个）设置网格高度
     */
    private void setMenuHeight() {
        int size = iconFunctionList.size();
        // Returns without resizing if the grid is not bound or has no layout params. The cast
        // below assumes the grid sits in a LinearLayout.
        if (mGvQuestion == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGvQuestion.getLayoutParams();
        if (params == null) {
            return;
        }
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The first cell's minimum height is used as the row height. The other branch uses a
            // fixed 103dp converted to pixels.
            height = adptQuestionFuc.getView(0, null, null).getMinimumHeight();
        } else {
            height = Tools.dip2px(getBaseContext(), 103);
        }
        // Rows are rounded up from the item count at four per row. For example, 9 items give 9 % 4
        // = 1, so 9 / 4 + 1 = 3 rows; 8 items give 2 rows; 0 items give height 0.
        params.height = height * (size % 4 == 0 ? size / 4 : size / 4 + 1);
        mGvQuestion.setLayoutParams(params);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped IconFunctionInfo under the "questionInfo" key, indexed by grid
        // position in the shared list.
        startActivity(new Intent(this, UIQuestionList.class)
                .putExtra("questionInfo", iconFunctionList.get(position))
        );
    }
}
