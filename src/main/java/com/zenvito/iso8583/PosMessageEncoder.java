/*
 * Builds a POS request message for one transaction. A static table picks the field ids that a
 * transaction type carries. For each field, encoding reads the value from the bean's UnionPayBean
 * by reflection and hands it to PosISO8583Common. A field is sent only if FieldMapping names a
 * getter for it and that getter yields a non-empty string. The assembled message is then encoded
 * with the caller's InteractWithPos.
 */
package com.zenvito.iso8583;

import com.zenvito.iso8583.utils.FieldMapping;
import com.zenvito.iso8583.utils.TransType;
import com.zenvito.iso8583.utils.TransTypeMapping;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：字节编码，提取ExtendPayBean中的参数，
 * 根据交易类型，填入指定域
 */

public class PosMessageEncoder {

    /**
     * Static table from transaction type to the field ids it carries, filled once at class load.
     * Entries written as 10+n are fields 11 to 15, so 10+4 is field 14.
     */
    private static Map<TransType, int[]> fieldsMap = new HashMap<>();
    static {
        fieldsMap.put(TransType.SIGN_IN, new int[]
                {10+1, 41, 42, 571, 572, 573, 601, 602, 603, 631});
        fieldsMap.put(TransType.SETTLE, new int[]
                {10+1, 10+2, 10+3, 10+5, 32, 41, 42, 48, 49, 601,602,603,631});
        fieldsMap.put(TransType.PURCHASE, new int[]
                {2, 3, 4,  10+1, 10+4, 22, 23, 25, 26, 35,
                41, 42, 49, 51, 52, 53, 55, 59,
                601, 602, 603, 604, 605, 631, 632, 64});
        fieldsMap.put(TransType.SIGNATURE, new int[]
                {3, 4, 10+1, 37, 41,
                42, 55, 601, 602, 62});
        fieldsMap.put(TransType.PURCHASE_VOID, new int[]
                {2, 3, 4,  10+1, 10+4, 22, 23, 25,35, 37,
                38, 41, 42, 49,52, 53, 601, 602,
                603, 604, 605, 611,612});
        fieldsMap.put(TransType.BALANCE, new int[]
                {2, 3, 10+1,10+4, 22, 23, 25,26,35, 41,
                42, 49, 52, 53,55, 601, 602, 603,
                604, 605, 631, 64});
        fieldsMap.put(TransType.CREDIT_CARD_PAY, new int[]
                {3,4,10+1, 10+4,22,23,25,35,41,42,
                48,49,52,53,55,601,602,603,604,
                605, 611,64});
        fieldsMap.put(TransType.IC_PK_PARAM_QUERY, new int[]
                {41, 42, 601, 602, 603,62,631});
        fieldsMap.put(TransType.IC_PK_PARAM_DOWNLOAD, new int[]
                {41, 42, 601, 602, 603,62,631});
        fieldsMap.put(TransType.IC_PK_PARAM_FINISH, new int[]
                {41,42,601,602,603,631});
        fieldsMap.put(TransType.MOBILE_CHARGE, new int[]
                {2,3,4,10+1,10+4,22,23,25,26,35,37,
                41,42,48,49,52,53,55,601,602,64});
    }

    /**
     *获取交易类型、填入指定域
     */
    public static byte[] encoding(ExtendPayBean bean, InteractWithPos iInteract) throws Exception {
        TransType transType = bean.getTransType();
        PosISO8583Common common = new PosISO8583Common();

        // The transaction type must be a key of fieldsMap; otherwise fieldIds is null and the loop
        // throws a NullPointerException.
        int[] fieldIds = fieldsMap.get(transType);
        // 交易类型
        common.putField(0, TransTypeMapping.transTypesReq.get(transType));

        //将所有参数都按指定交易域set
        for (int i = 0; i < fieldIds.length; i++) {
            int fieldId = fieldIds[i];
            String val = "";
            UnionPayBean unionPayBean = bean.getUnionPayBean();
            Class c = unionPayBean.getClass();
            String getMethod = FieldMapping.fieldGetMap.get(fieldId);
            if (getMethod!=null) {
                try {
                    // The named getter must take no arguments and return a String. Any failure,
                    // including a ClassCastException, is printed and leaves val empty, so the
                    // field is skipped.
                    val = (String) c.getMethod(getMethod).invoke(unionPayBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Null and empty values are both skipped, so a field listed for the type may be absent
            // from the message.
            if (val != null && !"".equals(val)) {
                common.putField(fieldId, val);
            }
        }

        return common.Encoding(iInteract);
    }


}
