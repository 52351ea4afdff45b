/*
 * Plain holder for a customer's number, name, region code and region name, with public fields and
 * no behavior.
 */
package com.ng8.okhttp.responseBean;

public class CurrentIntegralCustomer {

    public String customerNo;
    public String customerName;
    public String regionCode;
    public String regionName;
}
