package com.ng8.mobile.adptr.event;

import com.ng8.okhttp.responseBean.TradeItemBean;

/**
 * Written from its users: the trade list posts it when a row's re-sign button is pressed (type 1) or
 * its signature is asked for (type 2); the trade screens receive it on the EventBus.
 */
public class SignEvent {
    public int type;
    /**
     * The trade row whose button was pressed; receivers read it together with type.
     */
    public TradeItemBean tradeItem;
}
