/*
 * Serializable holder of four int counters; each reads 0 when never set.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class ChanceBean implements Serializable{

    /**
     * The name is spelled as written, and toString prints it under the same spelling.
     */
    public int bindCrad;
    public int totalAmount;
    public int orgChance;
    public int totalChance;

    @Override
    public String toString() {
        return "ChanceBean{" +
                "bindCrad=" + bindCrad +
                ", totalAmount=" + totalAmount +
                ", orgChance=" + orgChance +
                ", totalChance=" + totalChance +
                '}';
    }
}
