/*
 * Adds an available balance and three limit values to the shared response fields, all kept as
 * unparsed strings.
 */
package com.ng8.okhttp.responseBean;

/**
 * 到账余額
 */

public class CashBalanceBean extends BaseResponseBean {

    public String accountAvailableBalance;
    public String merchantProductLimits;
    public String serviceProviderProductLimits;
    public String merchantCardSettlementLimit;

    @Override
    public String toString() {
        // Only this class's four values are printed; the inherited status fields are left out.
        return "CashBalanceBean{" +
                "accountAvailableBalance='" + accountAvailableBalance + '\'' +
                ", merchantProductLimits='" + merchantProductLimits + '\'' +
                ", serviceProviderProductLimits='" + serviceProviderProductLimits + '\'' +
                ", merchantCardSettlementLimit='" + merchantCardSettlementLimit + '\'' +
                '}';
    }
}
