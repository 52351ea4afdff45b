/*
 * Landing page of the activity: it reads a ShareInfo from the "sharebean" extra and opens either
 * the reward list for its actNo or a web view showing the activity rules. Clicks reach onClick
 * through the binding class, and title, desc, link and imgUrl are copied out of the bean in
 * initViews.
 */
package com.ng8.mobile.ui.fission.olduser;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.utils.CommonUtils;

/**
 * 裂变-活动主页面
 */

public class UIFissionActivity extends BaseActivity {

    /**
     * title, desc, link and imgUrl are copied from shareBean and stay null when the extra is
     * absent.
     */
    private String title;
    private String desc;
    private String link;
    private String imgUrl;
    private ShareInfo shareBean;

    @Override
    public int layoutResId() {
        return R.layout.activity_fission_activity;
    }

    @Override
    public void initViews() {
        CommonUtils.reportStatus((Context) this, "load_inviet_reward");
        setTitle(R.string.fission_activity_title);
        shareBean = (ShareInfo) getIntent().getSerializableExtra("sharebean");
        if (shareBean != null) {
            title = shareBean.getShareTitle();
            desc = shareBean.getShareContext();
            link = shareBean.getYq_url();
            imgUrl = shareBean.getYq_img();
        }

    }

    @OnClick({R.id.tv_get_my_reward_btn, R.id.tv_activity_rule})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (shareBean == null) {
            return;
        }
        switch (view.getId()) {
            // Both buttons dereference shareBean, so they do nothing when the activity was
            // started without a "sharebean" extra.
            case R.id.tv_get_my_reward_btn:
                CommonUtils.reportStatus(this.getApplicationContext(), "my_reward");
                Intent intent = new Intent(this, UICheckReward.class);
                // The "actno" key must match the key UICheckReward reads in initViews.
                intent.putExtra("actno", shareBean.getActNo());
                startActivity(intent);
                break;
            case R.id.tv_activity_rule:
                CommonUtils.reportStatus(this.getApplicationContext(), "activity_rule");
                Intent rule = new Intent(this, UICommonWebView.class);
                // The rule page address is actRuleUrl followed by the terminal info as loginKey
                // and the customer number as customerNo.
                rule.putExtra("url", shareBean.getActRuleUrl() + "?loginKey=" + AppPreferences.getTerminalInfo() + "&customerNo=" + AppPreferences.getCustomerNo());
                startActivity(rule);
                break;
        }
    }
}
