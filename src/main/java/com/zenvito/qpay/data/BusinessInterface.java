package com.zenvito.qpay.data;

import com.zenvito.qpay.data.message.PhoneBitmap;

/**
 * T is the response entity and R the request entity. Each subclass implements only one send
 * overload and returns null from the other.
 */
public abstract class BusinessInterface<T, R> {

    /**
     * 发送交易请求
     *
     * @param requestBean 交易请求实体类
     * @return 返回值
     * @throws Exception
     */
    public abstract T send(R requestBean) throws Exception;

    /**
     * @param requestBean 交易请求实体类
     * @param type        交易方式
     * @return 返回值
     * @throws Exception
     */
    public abstract T send(R requestBean, PhoneBitmap type) throws Exception;

    /**
     * @param macKey MAC密钥
     * @param msg    报文
     * @return 响应的结果实体
     * @throws Exception
     */
    protected abstract T parse(String macKey, byte[] msg) throws Exception;
}
