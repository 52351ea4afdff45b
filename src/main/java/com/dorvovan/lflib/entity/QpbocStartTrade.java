/*
 * Outcomes of starting a QPBOC trade, as reported through QpbocStartListener.
 */
package com.dorvovan.lflib.entity;

public enum QpbocStartTrade {
    OFFLINE_APPROVE,
    OFFLINE_REFUSE,
    TURN_ONLINE,
    TURN_PAYOFF
}
