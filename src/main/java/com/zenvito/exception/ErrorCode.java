package com.zenvito.exception;

/**
 * Codes the POS is expected to report. Values are not in declaration order and skip 0x0A–0x0F,
 * 0x1A–0x1F, 0x2A–0x2F, 0x35 and 0x3A–0x3F. Several pairs are declared out of numeric order: 0x11
 * before 0x10, 0x24/0x25 before 0x23, 0x34 before 0x33, and 0x44 before 0x43. Before adding a
 * code, check the whole list for collisions, since the next value after the last line is not
 * necessarily free. Existing values must stay fixed if they are compared against codes arriving
 * from the device.
 */
public interface ErrorCode {

    // ----------------------------
    // pos应该返回的错误码类型
    // ----------------------------

    // 设置工作密钥错误
    int ERROR_SET_WORK_KEY = 0x00;
    // 获取MAC错误
    int ERROR_GET_MAC = 0x01;
    // 刷卡错误
    int ERROR_SWIPE = 0x02;
    // IC卡错误
    int ERROR_IC = 0x03;
    // 连接失败
    int ERROR_CONNECT = 0x04;
    // 获取PIN失败
    int ERROR_GET_PIN = 0x05;
    // 获取终端号失败
    int ERROR_GET_TERMINAL_ID = 0x06;
    // 中断交易失败
    int ERROR_STOP_TRANS = 0x07;
    // 手机/pos返回数据有误
    int ERROR_SET_RESULT = 0x08;
    // 请刷卡/IC交易
    int ERROR_IC_UNABLE = 0x09;
    // 录入主密钥错误
    int ERROR_LOAD_MK = 0x12;
    // 设备异常，请重新连接
    int ERROR_DEVICE = 0x15;
    // 查询余额失败
    int ERROR_QUERY_BALANCE = 0x11;
    // 计算签名失败
    int ERROR_SIGN = 0x10;
    // 刷卡超时
    int ERROR_SWIPE_TIMEOUT = 0x13;
    // 用户拨取IC卡
    int ERROR_USER_UNPLUG_CARD = 0x14;
    // 不支持的卡类型
    int ERROR_CARD_TYPE = 0x16;
    // 交易错误
    int ERROR_TRADE = 0x17;
    // 撤销错误
    int ERROR_UNDO = 0x18;
    // 恢复错误
    int ERROR_RECOVERY = 0x19;
    // 操作不支持
    int ERROR_DIFF_OP = 0x20;
    // 初始化中失败
    int ERROR_INIT_FAILED = 0x21;
    // 更新参数失败
    int ERROR_UPDATE_ARGS = 0x22;
    // 设备初始化错误
    int ERROR_DEVICE_INIT = 0x24;
    // 设备打开失败
    int ERROR_DEVICE_OPEN = 0x25;
    // 需要初始化
    int ERROR_NEED_INIT = 0x23;
    // 激活卡失败
    int ERROR_ACTIVE_CARD = 0x26;
    // 添加密钥失败
    int ERROR_LOAD_KEK = 0x27;
    // 添加AID失败
    int ERROR_APPEND_AID = 0x28;
    // 添加RID失败
    int ERROR_APPEND_RID = 0x29;
    // 交易中断
    int ERROR_TRANSACTION = 0x30;
    // 取消密码输入
    int ERROR_PIN_CANCEL = 0x31;
    // 密码输入超时
    int ERROR_PIN_TIMEOUT = 0x32;
    // 打印错误
    int ERROR_PRINT = 0x34;
    // 签名数据过长
    int ERROR_SIGN_LONG = 0x33;
    // 扫码异常
    int ERROR_SCANNER = 0x36;
    // 退货操作受限
    int ERROR_RETURN = 0x37;
    // 预授权,请换一张卡再试
    int ERROR_PREAUTHORIZATION = 0x38;
    // 预授权完成,请换一张卡再试
    int ERROR_PREAUTHORIZATION_COMPLETE = 0x39;
    // 预授权撤销,请换一张卡再试
    int ERROR_PREAUTHORIZATION_UNDO = 0x40;
    // 预授权完成撤销,请换一张卡再试
    int ERROR_PREAUTHORIZATION_COMPLETE_UNDO = 0x41;
    // 预授权冲正,请换一张卡再试
    int ERROR_PREAUTHORIZATION_REVERSE = 0x42;
    // 预授权完成冲正,请换一张卡再试
    int ERROR_PREAUTHORIZATION_COMPLETE_REVERSE = 0x44;
    // 预授权撤销冲正,请换一张卡再试
    int ERROR_PREAUTHORIZATION_UNDO_REVERSE = 0x43;

    // 网络不可用
    int ERROR_NET_AVAIL = 0x45;

    // 您已达到充值限额，不能继续充值
    int ERROR_AMOUNT_OVERLOAD = 0x46;

    // 交易稍后冲正
    int ERROR_ONLINE_TRANS = 0x47;

    // 读卡失败
    int ERROR_READ_CARD = 0x48;

    // 设备断开连接
    int ERROR_DEVICE_DISCONNECT = 0x49;

}
