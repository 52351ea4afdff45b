/*
 * Screen that offers two payment paths, a POS row and a union row. Each row shows minimum and
 * maximum amounts, a user rate and a VIP rate. initViews reads the rights type from the launching
 * Intent and requests the trade base fees with the stored VIP account token. The observer fills
 * both rows when the response parses. Tapping a row opens the matching payment screen, forwards
 * the rights type, and finishes this screen.
 */
package com.ng8.mobile.ui.memberlogin;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppPrefs;
import com.member.unionpay.MemberUIUnionPay;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.memberconsume.UIMemberConsume;
import com.ng8.mobile.ui.memberlogin.model.LocationInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.math.BigDecimal;

/**
 * @Name:MemberChooseFunActivity
 */

public class MemberChooseFunActivity extends BaseActivity {

    @BindView(R.id.tv_header_left_btn)
    TextView tvHeaderLeftBtn;
    @BindView(R.id.iv_header_left_btn)
    ImageView ivHeaderLeftBtn;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_exit_login)
    TextView tvExitLogin;
    @BindView(R.id.rl_header_new)
    RelativeLayout rlHeaderNew;
    @BindView(R.id.pos_min_num)
    TextView posMinNum;
    @BindView(R.id.pos_max_num)
    TextView posMaxNum;
    @BindView(R.id.pos_user_fate)
    TextView posUserFate;
    @BindView(R.id.pos_vip_fate)
    TextView posVipFate;
    @BindView(R.id.ll_pos_pay)
    LinearLayout llPosPay;
    @BindView(R.id.uiunio_min_num)
    TextView uiunioMinNum;
    @BindView(R.id.uiunio_max_num)
    TextView uiunioMaxNum;
    @BindView(R.id.uiunio_user_fate)
    TextView uiunioUserFate;
    @BindView(R.id.uiunio_vip_fate)
    TextView uiunioVipFate;
    @BindView(R.id.ll_uiunio_pay)
    LinearLayout llUiunioPay;
    /**
     * Copied from the launching Intent's "vipRightsType" extra and forwarded unchanged by both
     * rows. It is null when the extra is absent.
     */
    private String vipRightsType;
    /**
     * Held in the raw form the server sends, the same value toNum multiplies by 100 for display.
     * It is not a percent figure.
     */
    private double vipTransFeeRate;
    /**
     * Set to true only inside showRates after a non-null response with non-null data, and read by
     * the POS branch of onClick.
     */
    private boolean vipRateLoaded;

    /**
     * Passed to getTradeBaseFee in initViews; onParse hands each parsed response to showRates.
     */
    public GatewayEncryptionSimpleObserver<JSONEntity<LocationInfo>> observer = new GatewayEncryptionSimpleObserver<JSONEntity<LocationInfo>>() {
        @Override
        public void onParse(JSONEntity<LocationInfo> jsonEntity) {
            showRates(jsonEntity);
        }

        public void showRates(JSONEntity<LocationInfo> jsonEntity) {
            // A null entity or null data leaves every label at its layout default and
            // vipRateLoaded false, so the POS row stays inert.
            if (jsonEntity != null && jsonEntity.getData() != null) {
                LocationInfo data = jsonEntity.getData();
                posMinNum.setText(data.getPosMinNum());
                posMaxNum.setText(data.getPosMaxNum());
                posUserFate.setText(toNum(data.getPosUserRate()));
                // Only the POS VIP rate is stored here, and it is later passed to UIMemberConsume.
                // Until the response has arrived, the POS row does not open that screen.
                vipTransFeeRate = data.getPosVipRate();
                vipRateLoaded = true;
                // Both VIP labels get the same fixed prefix ahead of the formatted percent.
                posVipFate.setText("仅" + toNum(data.getPosVipRate()));
                uiunioMinNum.setText(data.getUnionMinNum());
                uiunioMaxNum.setText(data.getUnionMaxNum());
                uiunioUserFate.setText(toNum(data.getUnionUserRate()));
                uiunioVipFate.setText("仅" + toNum(data.getUnionVipRate()));
            }
        }
    };

    @Override
    public void initViews() {
        vipRightsType = getIntent().getStringExtra("vipRightsType");
        GatewayService.getInstance().getTradeBaseFee(AppPrefs.getInstance().getVipAccountToken(), observer);
    }

    /**
     * Converting through Double.toString keeps the decimal digits as printed rather than the
     * binary expansion of the double. Example: 0.0038 becomes "0.0038", times 100 gives 0.3800,
     * and scale 2 gives "0.38%". With ROUND_DOWN, 0.00385 becomes 0.385, then 0.38, so the result
     * is "0.38%", not "0.39%".
     */
    private String toNum(double num) {
        // 消费费率
        BigDecimal b1 = new BigDecimal(Double.toString(num));
        BigDecimal b2 = new BigDecimal(Double.toString(100));
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_DOWN) + "%";
    }

    @OnClick({R.id.ll_pos_pay, R.id.ll_uiunio_pay})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_pos_pay:
                // A tap before the rates arrive falls through with no launch, and the screen stays
                // open.
                if (!vipRateLoaded) {
                    break;
                }
                intent.setClass(this, UIMemberConsume.class);
                intent.putExtra("vipRightsType", vipRightsType);
                intent.putExtra("vipTransFeeRate", vipTransFeeRate);
                startActivity(intent);
                // Finishing removes the chooser, so Back from the payment screen does not return
                // here.
                finish();
                break;
            // The union row has no loaded check and forwards only the rights type, with no rate.
            case R.id.ll_uiunio_pay:
                intent.setClass(this, MemberUIUnionPay.class);
                intent.putExtra("vipRightsType", vipRightsType);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_choose_fun;
    }
}
