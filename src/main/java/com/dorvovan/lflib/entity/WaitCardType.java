package com.dorvovan.lflib.entity;

/**
 * @brief 等待刷卡成功返回卡信息
 */
public enum WaitCardType {
     /**
      * Order matters to any code that relies on ordinal values.
      */
     MAGNETIC_CARD,
    /**
     * 插入IC卡
     */
      IC_CARD,
      MAGNETIC_IC_CARD,
     /**
     * 磁条卡 + IC卡 + 非接
     */
       MAGNETIC_IC_RF_CARD
}
