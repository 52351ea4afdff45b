/*
 * Lazily creates one shared instance that owns a single TradeInfo. That object is reused for every
 * trade rather than replaced.
 */
package com.zenvito.qpay.trade;

/**
 * 交易管理类
 *          单例模式
 */

public class TradeManager {

    private static TradeManager mInstance;
    private TradeInfo tradeInfo;

    private TradeManager(){
        tradeInfo = new TradeInfo();
    }

    public static TradeManager getInstance(){
        if(mInstance==null){
            synchronized (TradeManager.class){
                if(mInstance==null){
                    mInstance = new TradeManager();
                }
            }
        }
        return mInstance;
    }

    public TradeInfo getTradeInfo() {
        return tradeInfo;
    }

    /**
     * Recycles and returns the same object, so any reference kept from an earlier trade sees the
     * reset state.
     */
    public TradeInfo newTrade(){
        tradeInfo.recycle();
        return tradeInfo;
    }

}
