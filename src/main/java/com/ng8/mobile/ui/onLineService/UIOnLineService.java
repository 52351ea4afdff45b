/*
 * Builds the online customer-service screen: a four-column grid of question categories plus
 * entries for search, a hotline, a user guide, a web chat and feedback. initViews attaches the
 * presenter, wires the grid to the shared iconFunctionList and requests icons; the presenter
 * answers through setIconInfo, which appends, resizes the grid and refreshes the adapter. The web
 * chat address is built once in initViews, and its entry does nothing if building it failed.
 */
package com.ng8.mobile.ui.onLineService;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.environment.EnvironmentHelper;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.feedback.UIFeedback;
import com.ng8.mobile.ui.guide.UIUserGuide;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.TokenEncoder;

import java.util.ArrayList;

public class UIOnLineService extends BaseActivity<IconPresenter> implements AdapterView.OnItemClickListener, IconView {

    @BindView(R.id.gv_question_classification)
    GridView mGvQuestion;
    @BindView(R.id.iv_header_right_btn)
    ImageView mIvRight;
    @BindView(R.id.tv_header_left_btn)
    TextView mHeaderBtn;

    private IconGridAdapter adptQuestionFuc;
    private ArrayList<IconFunctionInfo> iconFunctionList = new ArrayList<>();
    /**
     * Stays empty when token encoding throws; the robot-service click checks for that.
     */
    private String service_url = "";
    /**
     * Two %s slots, filled in order with the encoded token and the classify value.
     */
    private final String AKF_URL = "https://kefu.service.example/aikefu-front/transfer/redirectView?aikfToken=%s&type=h5&classify=%s&source=app";

    @Override
    public void initViews() {
        setTitle(R.string.ui_mine_online_service);
        mIvRight.setVisibility(View.GONE);
        mHeaderBtn.setVisibility(View.GONE);
        mPresenter = new IconPresenter();
        // The view is attached before loadIcons so results can reach setIconInfo.
        mPresenter.attachView(this);
        adptQuestionFuc = new IconGridAdapter(this, iconFunctionList);
        mGvQuestion.setOnItemClickListener(this);
        mGvQuestion.setAdapter(adptQuestionFuc);
        mGvQuestion.setNumColumns(4);
        mPresenter.loadIcons();

        try {
            // The plain text is an app id and the customer number joined by a comma; TokenEncoder
            // encrypts it before it goes into the URL.
            String des = "YOUR_APP_ID" + "," + AppPreferences.getCustomerNo();
            String token = new TokenEncoder().encrypt(des);

            String classify = EnvironmentHelper.getInstance().getKfClassify();
            service_url = String.format(AKF_URL, token, classify);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.et_search_question, R.id.iv_header_right_btn, R.id.iv_new_customer_guide
            , R.id.rl_robot_service, R.id.rl_feedback})
    @Override
    public void onClick(View v) {
        // The base class gets the click before the screen-specific cases run.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_search_question:
                startActivity(new Intent(this, UISearchQuestion.class));
                break;
            case R.id.iv_header_right_btn:
                new HintDialog.Builder(this)
                        .setTitle(R.string.online_phone_hot_line)
                        .setContent(R.string.online_phone_no)
                        .setPositiveButton(R.string.online_call, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                                // Below API 23 there are no runtime permissions, so the call
                                // starts directly; otherwise CALL_PHONE is requested with request
                                // code 1 and a notice is shown on denial.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    startActivity(intent);
                                } else {
                                    PermissionUtils.requestPermissions(UIOnLineService.this, 1, new String[]{Manifest.permission.CALL_PHONE}, new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onDenied() {
                                            CommonUtils.showNotify(UIOnLineService.this, "电话未授权");
                                        }
                                    });
                                }

                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();

                break;
            case R.id.iv_new_customer_guide:
                startActivity(new Intent(this, UIUserGuide.class));
                break;
            case R.id.rl_robot_service:
                // Returning here and breaking have the same effect: nothing opens without an
                // address.
                if (TextUtils.isEmpty(service_url)) {
                    return;
                } else {
                    startActivity(new Intent(this, UIOnLineWebShow.class).putExtra("url", service_url).putExtra("title", "在线客服"));
                }
                break;
            case R.id.rl_feedback:
                // Feedback opens only when CommonUtils.checkCustomerNoFour returns true.
                if (CommonUtils.checkCustomerNoFour(this)) {
                    startActivity(new Intent(this, UIFeedback.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.layout_online_service;
    }

    @Override
    public void setIconInfo(ArrayList<IconFunctionInfo> info) {
        // Icons are appended, so repeated calls accumulate; the height is fixed before the adapter
        // is told to redraw.
        iconFunctionList.addAll(info);
        setMenuHeight();
        adptQuestionFuc.notifyDataSetChanged();
    }

    // grid height = item height * number of rows (4 items per row)
    private void setMenuHeight() {
        // Rows are count / 4 rounded up; for 9 icons, 9 % 4 = 1, so 9 / 4 + 1 = 3 rows, and with
        // 300 px items the grid becomes 900 px tall.
        int iconCount = iconFunctionList.size();
        if (mGvQuestion == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGvQuestion
                .getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        int itemHeIntegers;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16 the height comes from the minimum height of a freshly built first item;
            // older versions use 103 dp converted to pixels.
            itemHeIntegers = adptQuestionFuc.getView(0, null, null).getMinimumHeight();
        } else {
            itemHeIntegers = CommonUtils.floatToPxRounded(getBaseContext(),
                    103);
        }
        int heIntegers = itemHeIntegers
                * (iconCount % 4 == 0 ? iconCount / 4 : iconCount / 4 + 1);
        layoutParams.height = heIntegers;
        mGvQuestion.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UIQuestionList.class);
        // The position indexes the same list handed to the adapter, so the chosen category is
        // passed on to the question list.
        intent.putExtra("questionInfo", iconFunctionList.get(position));
        startActivity(intent);
    }
}
