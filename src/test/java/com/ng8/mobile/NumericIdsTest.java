package com.ng8.mobile;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Click handlers switch on R.id while their @OnClick lists the same views by number. */
public class NumericIdsTest {
    /**
     * The literal numbers must equal the generated R.id values. Renumbering the resources breaks
     * these asserts before any click handler silently stops matching.
     */
    @Test
    public void numberedIdsAreTheViewsTheHandlersSwitchOn() {
        // MemberUIUnionPay @OnClick
        assertArrayEquals(new int[]{2131298718, 2131298054, 2131296410, 2131298017, 2131297276, 2131298100, 2131298106, 2131298947},
                new int[]{R.id.tv_header_left_btn, R.id.rl_follow_customer, R.id.bt_go_swip, R.id.rl_choose_bank_card,
                        R.id.iv_header_right_btn, R.id.rl_more_hint, R.id.rl_nocard, R.id.tv_settle_card_name});
        // UIMineActivity @OnClick, and the other version's UITradeFailed @OnClick
        assertArrayEquals(new int[]{2131297091, 2131297706, 2131296377, 2131296343, 2131296961},
                new int[]{R.id.granted_mark, R.id.not_granted_mark, com.bramelin.mobile.R.id.btn_trade_again,
                        com.bramelin.mobile.R.id.btn_back_main, com.bramelin.mobile.R.id.iv_adv});
    }
}
