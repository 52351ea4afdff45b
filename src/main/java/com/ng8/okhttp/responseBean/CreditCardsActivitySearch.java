/*
 * Holds the filter choices for searching credit card activities: one list of banks and one list of
 * prizes, and each entry pairs an id with a display name. The fields are public and the nested
 * classes only add toString.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 信用卡活动检索
 */

public class CreditCardsActivitySearch implements Serializable {

    public List<BankNamesData> bankNames;
    public List<PrizeNamesData> prizeNames;

    /**
     * Both nested classes are non-static inner classes, so each entry holds a reference to its
     * enclosing search object.
     */
    public class BankNamesData implements Serializable {
        public String bankId;
        public String bankName;

        @Override
        public String toString() {
            return "BankNamesData{" +
                    "bankId='" + bankId + '\'' +
                    ", bankName='" + bankName + '\'' +
                    '}';
        }
    }

    public class PrizeNamesData implements Serializable {
        public String prizeId;
        public String prizeName;

        @Override
        public String toString() {
            return "PrizeNamesData{" +
                    "prizeId='" + prizeId + '\'' +
                    ", prizeName='" + prizeName + '\'' +
                    '}';
        }
    }

}
