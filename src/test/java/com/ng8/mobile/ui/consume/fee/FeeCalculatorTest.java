/*
 * Runs the fee decorators over the built-in swipe info and checks each amount they produce: the
 * rate fee, the settlement fee and what is left to the payee, and how merging shows them.
 */
package com.ng8.mobile.ui.consume.fee;

import static org.junit.Assert.assertEquals;

import com.ng8.mobile.ui.consume.fee.impl.DefaultFeeCalc;
import com.ng8.mobile.ui.consume.fee.impl.MergedRateFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.TierZeroFeeDecorator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.swipinfo.SwipInfoConfigs;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeeCalculatorTest {

    /** The built-in swipe info: card rate 0.0060, same-day settlement at a fixed 3.0. */
    private final SwipInfoShowBean swipInfo = SwipInfoConfigs.getSmFixationInfo();

    @Test
    public void aSameDayCardTradePaysTheRateRoundedUpAndTheFixedSettlement() {
        // 1000.01 × 0.0060 = 6.00006, which rounds up to 6.01. The payee keeps 1000.01 − 6.01 −
        // 3.0 = 991.0.
        CalcFeeVO fee = new TierZeroFeeDecorator(new DefaultFeeCalc(swipInfo, 1000.01)).calculate();
        assertEquals(6.01, fee.getTransFee(), 1e-9);
        assertEquals(3.0, fee.getTotalFee(), 1e-9);
        assertEquals(991.0, fee.getRebateFee(), 1e-9);
    }

    @Test
    public void mergedFeesShowAsOneAndTenYuanOrLessPaysNoSettlement() {
        // The merge decorator wraps the tier decorator, so it sees the fees after settlement is
        // applied. 10.0 × 0.0060 = 0.06 shows as the single service fee, the separate fees become
        // null, and 10.0 − 0.06 = 9.94 is left, with no settlement.
        CalcFeeVO fee = new MergedRateFeeDecorator(new TierZeroFeeDecorator(new DefaultFeeCalc(swipInfo, 10.0))).calculate();
        assertEquals(0.06, fee.getServiceFee(), 1e-9);
        assertEquals(null, fee.getTransFee());
        assertEquals(null, fee.getTotalFee());
        assertEquals(9.94, fee.getRebateFee(), 1e-9);
    }
}
