/*
 * Translates short codes from the backend and the card reader into things the UI can show: bank
 * codes become drawable resource ids, product and trade type codes become labels, Android
 * permission names become labels, and transaction error codes become user messages. The private
 * constructor fills every table, and it runs when getInstance is first called by one of the static
 * getters. After that the getters do plain HashMap lookups, and none of them changes a table. Each
 * getter has its own rule for an unknown key: some return a fixed fallback, some return null, and
 * the two boolean checks only report whether the key is present.
 */
package com.bramelin.mobile.utils;

import android.text.TextUtils;

import com.bramelin.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行图标转换,交易类型转换,产品类型转换
 */
public class Dict {
    /**
     * Maps a bank code to a drawable id, and several codes share one icon. For example, both CGB
     * and GDB resolve to gdb_trade. It is read only through getBankMap, which substitutes a
     * generic icon when a code is missing.
     */
    private final Map<String, Integer> bankMap = new HashMap<>();
    /**
     * Maps a settlement product code to a label. It holds only MD and T1, and getProdType passes
     * null through for any other code.
     */
    private final Map<String, String> prodType;
    /**
     * Maps a full Android permission name to a short label. Both storage permissions share one
     * label, so a caller that builds a list from several permissions can get the same label twice.
     */
    private final Map<String, String> permissionMap;
    /**
     * Maps a payment method code to a label. getTradeType returns null for any code that is not
     * listed here.
     */
    private final Map<String, String> tradeType;
    /**
     * Maps backend detail codes to user messages for get96Error. Keys are matched as exact
     * strings, including suffixed forms such as 000109-1 and 000129_1 and the PAY-prefixed ones. A
     * code with padding or surrounding whitespace therefore falls through to the fallback message.
     */
    private final Map<String, String> field51err96;
    /**
     * Maps response codes to messages. The map is public and static, but only the constructor
     * fills it. Code that reads Dict.transErrorMap directly before any getter has run sees an
     * empty map.
     */
    public static final Map<String, String> transErrorMap = new HashMap<>();
    /**
     * Maps display names of other payment apps to numeric strings. Like transErrorMap it is static
     * and stays empty until getInstance has built the instance. hasThirdPartApp checks only
     * whether a key is present and ignores the value.
     */
    public static final Map<String, String> thirdPartApp = new HashMap<>();
    /**
     * Holds the single instance, created lazily by getInstance and reused on every later call.
     */
    private static Dict dict;

    /**
     * Private, so instances are only made through getInstance. Each put into a map here replaces
     * any earlier value stored under the same key.
     */
    private Dict() {
        // CITIC and CNCB both point at the same drawable, so either code shows that icon.
        bankMap.put("CITIC", R.drawable.ecitic_trade);
        bankMap.put("CNCB", R.drawable.ecitic_trade);
        bankMap.put("BOC", R.drawable.boc_trade);
        bankMap.put("BOB", R.drawable.bob_trade);
        bankMap.put("ABC", R.drawable.abc_trade);
        bankMap.put("ICBC", R.drawable.icbc_trade);
        bankMap.put("SPDB", R.drawable.spdb_trade);
        bankMap.put("LZCB", R.drawable.lzbank_trade);
        bankMap.put("CMB", R.drawable.cmb_trade);
        bankMap.put("CMBC", R.drawable.cmbc_trade);
        bankMap.put("PSBC", R.drawable.psbc_trade);
        bankMap.put("PAB", R.drawable.pab_trade);
        // CGB and GDB share gdb_trade, so both codes show the same icon.
        bankMap.put("CGB", R.drawable.gdb_trade);
        bankMap.put("GDB", R.drawable.gdb_trade);
        bankMap.put("BCM", R.drawable.bcom_trade);
        bankMap.put("SHB", R.drawable.shbank_trade);
        bankMap.put("CIB", R.drawable.cib_trade);
        bankMap.put("HXB", R.drawable.hxb_trade);
        bankMap.put("NYCB", R.drawable.nycb);
        bankMap.put("CEB", R.drawable.cebb_trade);
        bankMap.put("HRXJB", R.drawable.hrxjb);
        bankMap.put("HRBCB", R.drawable.hrbcb);
        bankMap.put("BSJ", R.drawable.bsj);
        bankMap.put("BEA", R.drawable.bea);
        bankMap.put("GDNYB", R.drawable.gdnyb);
        bankMap.put("HSB", R.drawable.hsb);
        bankMap.put("WZCB", R.drawable.wzcb);
        bankMap.put("BSB", R.drawable.bsb);
        bankMap.put("ZJTLCRB", R.drawable.zjtlcrb);
        bankMap.put("QDB", R.drawable.qdb);
        bankMap.put("CQRCB", R.drawable.cqrcb);
        bankMap.put("SHRCB", R.drawable.shrcb);
        bankMap.put("CQCB", R.drawable.cqcb);
        bankMap.put("BDL", R.drawable.bdl);
        bankMap.put("UCCB", R.drawable.uccb);
        bankMap.put("CDRCB", R.drawable.cdrcb);
        bankMap.put("BOIMC", R.drawable.boimc);
        bankMap.put("ZJCZCB", R.drawable.zjczcb);
        bankMap.put("BEEB", R.drawable.beeb);
        bankMap.put("BOJS", R.drawable.bojs);
        bankMap.put("QHB", R.drawable.qhb);
        bankMap.put("QHNCCU", R.drawable.qhnccu);
        bankMap.put("NBCB", R.drawable.nbcb);
        bankMap.put("BGZ", R.drawable.bgz);
        bankMap.put("SXCCB", R.drawable.sxccb);
        bankMap.put("NJCB", R.drawable.njcb);
        bankMap.put("CSCB", R.drawable.cscb);
        bankMap.put("CRB", R.drawable.crb);
        bankMap.put("SCBL", R.drawable.scbl);
        bankMap.put("SXNXS", R.drawable.sxnxs);
        bankMap.put("GZRCB", R.drawable.gzrcb);
        bankMap.put("BHB", R.drawable.bhb);
        bankMap.put("ZJNXS", R.drawable.zjnxs);
        bankMap.put("CSRCB", R.drawable.csrcb);
        bankMap.put("HNNXS", R.drawable.hnnxs);
        bankMap.put("TJBC", R.drawable.tjbc);
        bankMap.put("SZB", R.drawable.szb);
        bankMap.put("CZB", R.drawable.czb);
        bankMap.put("JYRCB", R.drawable.jyrcb);
        bankMap.put("WXRCB", R.drawable.wxrcb);
        bankMap.put("TJRCB", R.drawable.tjrcb);
        bankMap.put("ZZCB", R.drawable.zzcb);
        bankMap.put("PDSCB", R.drawable.pdscb);
        bankMap.put("YRRCB", R.drawable.yrrcb);
        bankMap.put("HSBC", R.drawable.hsbc);
        bankMap.put("EGBANK", R.drawable.egbank);
        bankMap.put("CITIB", R.drawable.citib_trade);
        bankMap.put("CCB", R.drawable.ccb_trade);

        // The instance tables are final and assigned here rather than where they are declared, so
        // each must be assigned exactly once in this constructor before any put on it.
        prodType = new HashMap<>();
        prodType.put("MD", "秒到");
        prodType.put("T1", "T+1");
        permissionMap = new HashMap<>();
        permissionMap.put("android.permission.READ_PHONE_STATE", "电话");
        permissionMap.put("android.permission.ACCESS_FINE_LOCATION", "定位");
        permissionMap.put("android.permission.CAMERA", "相机");
        permissionMap.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        permissionMap.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        tradeType = new HashMap<>();
        tradeType.put("YHK", "刷卡支付");
        tradeType.put("WX", "微信支付");
        tradeType.put("SM", "扫码支付");
        tradeType.put("NFC", "挥卡支付");
        tradeType.put("QPAY", "云闪付");
        field51err96 = new HashMap<>();
        // Several codes share identical text; for example, 100045 and 000179 give the same
        // chip-card message. A caller that needs to tell codes apart must keep the code, not the
        // message.
        field51err96.put("100045", "交易失败，该卡为芯片卡请插卡使用");
        // This text is also what get96Error returns for an unlisted code. The returned message
        // alone therefore cannot tell a listed code from an unknown one.
        field51err96.put("000119", "交易异常，请重试");
        field51err96.put("000169", "交易异常，请重试");
        field51err96.put("000170", "机具已解绑，请重新绑定");
        field51err96.put("000171", "账户异常，请联系客服");
        field51err96.put("000172", "交易异常，请重试");
        field51err96.put("000173", "交易异常，请重试");
        field51err96.put("000174", "账户异常，请联系客服");
        field51err96.put("000175", "账户异常，请联系客服");
        field51err96.put("000176", "机具未绑定，请重新绑定");
        field51err96.put("000177", "交易异常，请重试");
        field51err96.put("100174", "交易失败，密码错误");
        field51err96.put("000178", "交易失败，刷卡器异常请联系服务商");
        field51err96.put("100177", "交易失败，卡片异常请联系发卡行");
        field51err96.put("100178", "交易失败，卡片异常请联系发卡行");
        field51err96.put("100179", "交易失败，卡片异常请联系发卡行");
        field51err96.put("000179", "交易失败，该卡为芯片卡请插卡使用");
        field51err96.put("100017", "交易异常，请重试");
        field51err96.put("100018", "交易异常，请重试");
        field51err96.put("100019", "交易异常，请重试");
        field51err96.put("100020", "交易异常，请重试");
        field51err96.put("100021", "交易异常，请重试");
        field51err96.put("100022", "转账业务，转出卡必须是借记卡");
        field51err96.put("100023", "信用卡还款业务，转入卡必须为信用卡");
        field51err96.put("100069", "查无终端信息下载 ");
        field51err96.put("100070", "退款与消费的数据不匹配");
        field51err96.put("100071", "图片上传失败");
        field51err96.put("100072", "签到数据不匹配");
        field51err96.put("100170", "撤销与消费的数据不匹配");
        field51err96.put("100024", "交易异常，请重试");
        field51err96.put("100046", "交易失败，该卡单笔交易金额超限请更换卡片");
        field51err96.put("100047", "交易失败，该卡单卡单日累积消费次数超限请更换卡片");
        field51err96.put("100048", "交易失败，该卡单卡单日累积消费金额超限请更换卡片");
        field51err96.put("100049", "交易失败，该卡单终端单日限额超限请更换卡片");
        field51err96.put("100050", "交易失败，该卡单笔交易金额超限请更换卡片");
        field51err96.put("100051", "交易失败，该卡单卡单日累积消费次数超限请更换卡片");
        field51err96.put("100052", "交易失败，该卡单卡单日累积消费金额超限请更换卡片");
        field51err96.put("100053", "交易失败，该卡单终端单日限额超限请更换卡片");
        field51err96.put("100054", "交易失败，该卡单笔交易金额超限请更换卡片");
        field51err96.put("100055", "交易失败，该卡单卡单日累积消费次数超限请更换卡片");
        field51err96.put("100056", "交易失败，该卡单卡单日累积消费金额超限请更换卡片");
        field51err96.put("100057", "交易失败，该卡单终端单日限额超限请更换卡片");
        field51err96.put("100058", "交易失败，该卡单笔交易金额超限请更换卡片");
        field51err96.put("100059", "交易失败，该卡单卡单日累积消费次数超限请更换卡片");
        field51err96.put("100060", "交易失败，该卡单卡单日累积消费金额超限请更换卡片");
        field51err96.put("100061", "交易失败，该卡单终端单日限额超限请更换卡片");
        field51err96.put("100081", "交易异常，请重试");
        field51err96.put("100083", "账户异常，请联系服务商");
        field51err96.put("100084", "账户异常，请联系客服");
        field51err96.put("100085", "账户异常，请联系客服");
        field51err96.put("100086", "账户异常，请联系客服");
        field51err96.put("100087", "账户异常，请联系客服");
        field51err96.put("100088", "账户异常，请联系客服");
        field51err96.put("100089", "账户异常，请联系客服");
        field51err96.put("100090", "账户异常，请联系客服");
        field51err96.put("100091", "交易异常，请重试");
        field51err96.put("100092", "交易异常，请重试");
        field51err96.put("100093", "交易异常，请重试");
        field51err96.put("100094", "交易异常，请重试");
        field51err96.put("100095", "交易异常，请重试");
        field51err96.put("100096", "交易异常，请重试");
        field51err96.put("100097", "找不到原交易");
        field51err96.put("100098", "交易失败，该卡单笔交易金额超限请更换卡片");
        field51err96.put("100106", "交易异常，请重试");
        field51err96.put("100108", "交易失败，该卡不支持交易请更换卡片");
        field51err96.put("100122", "交易异常，请重试");
        field51err96.put("100123", "交易异常，请重试");
        field51err96.put("100130", "交易失败，该卡不支持交易请更换卡片");
        field51err96.put("100137", "交易异常，请重试");
        field51err96.put("100139", "交易异常，请重试");
        field51err96.put("100140", "交易异常，请重试");
        field51err96.put("100143", "交易异常，请重试");
        field51err96.put("100163", "交易异常，请重试");
        field51err96.put("100164", "交易异常，请重试");
        field51err96.put("100167", "交易异常，请重试");
        field51err96.put("100168", "交易失败，该日交易笔数超限请更换卡片");
        field51err96.put("100171", "交易失败，卡片异常请联系发卡行");
        field51err96.put("100172", "交易失败，该卡不支持交易请更换卡片");
        field51err96.put("100173", "交易异常，请重试");
        // Each suffixed key is a separate entry. A bare 000109 has no entry of its own and gets
        // the fallback.
        field51err96.put("000109-1", "交易异常，请重试");
        field51err96.put("000109-2", "交易异常，请重试");
        field51err96.put("000129_1", "账户异常，请联系客服");
        field51err96.put("000168-1", "请返回待机界面，按1进行确认");
        // PAY codes share this map, and the prefix is part of the key. Passing only the digits,
        // such as 000001, does not match this entry.
        field51err96.put("PAY000001", "交易异常，请重试");
        field51err96.put("PAY000014", "找不到原交易");
        field51err96.put("PAY000015", "交易异常，请重试");
        field51err96.put("PAY000016", "交易异常，请重试");
        field51err96.put("PAY000017", "交易异常，请重试");
        field51err96.put("PAY000018", "交易异常，请重试");
        field51err96.put("PAY000020", "交易异常，请重试");
        field51err96.put("PAY000021", "交易异常，请重试");
        field51err96.put("100001", "持卡人涉及违规操作");
        field51err96.put("100002", "子商户设备明细表无数据");
        field51err96.put("100003", "子商户设备明细表没有设置费率类型");
        // Some values begin with a space, and get96Error returns them unchanged, space included.
        field51err96.put("100004", " 子商户设备信息表为空");
        field51err96.put("100005", " 子商户状态为空");
        field51err96.put("100006", " 子商户没有上线");
        field51err96.put("100007", "子商户设备状态为空");
        field51err96.put("100008", " 子商户设备没有上线");
        field51err96.put("100009", "子商户交易配置表终端产品类型不匹配");
        field51err96.put("100010", "机构商户表为空");
        field51err96.put("100011", "机构商户状态不能为空");
        field51err96.put("100012", "机构商户没有上线");
        field51err96.put("100013", "机构交易配置表终端产品类型不匹配");
        field51err96.put("100014", " 机构交易终端可交易类型配置不匹配");
        field51err96.put("100073", " 单卡渠道交易金额超限");
        field51err96.put("100074", "单卡单日跨商户限制");
        field51err96.put("100016", " 没有可用通道或者通道金额累计超限");
        field51err96.put("100015", "同步URL地址出错");
        field51err96.put("100034", "机构无信用卡还款风险控制信息");
        field51err96.put("100035", " 机构信用卡还款单笔费用超限");
        field51err96.put("100036", "机构信用卡还款单卡单日转账累积费用超限");
        field51err96.put("100037", "机构信用卡还款单卡单日转账累积次数超限");
        field51err96.put("100038", "商户信用卡还款单笔转账费用超限");
        field51err96.put("100039", "商户信用卡还款单卡单日转账累积费用超限");
        field51err96.put("100040", "商户信用卡还款单卡单日转账累积次数超限");
        field51err96.put("100025", "机构无转账风险控制信息");
        field51err96.put("100026", "机构转账单笔转账费用超限");
        field51err96.put("100027", "机构转账单卡单日转账累积费用超限");
        field51err96.put("100028", "机构转账单卡单日转账累积次数超限");
        field51err96.put("100029", "机构转账单终端单日限额超限");
        field51err96.put("100030", "商户转账单笔转账费用超限");
        field51err96.put("100031", " 商户转账单卡单日转账累积费用超限");
        field51err96.put("100032", "商户转账单卡单日转账累积次数超限");
        field51err96.put("100033", "商户转账单终端单日限额超限");
        field51err96.put("100041", "业务无限额风控数据信息");
        field51err96.put("100042", "通道单卡单笔交易金额超限");
        field51err96.put("100043", " 通道单卡单日累积消费金额超限");
        field51err96.put("100044", " 机构无消费风险控制信息");
        field51err96.put("100062", " 通道统计表没有可用的通道信息");
        field51err96.put("100063", "通道统计表单日通道累积消费超限");
        field51err96.put("100064", " 应用通道信息表为空");
        field51err96.put("100065", " 应用通道信息表单卡单笔限额超限");
        field51err96.put("100066", "应用通道信息表单卡单日次数超限");
        field51err96.put("100067", " 应用通道信息表单卡单日金额超限");
        field51err96.put("100068", "黑名单,禁止消费");
        field51err96.put("100075", "非通道交易时间,暂停交易");
        field51err96.put("100076", "机构单日交易限额超限");
        field51err96.put("100082", "平台休息");
        field51err96.put("100099", "总交易金额超限");
        field51err96.put("100100", "CUPS/第三方超时");
        field51err96.put("100101", "MPI超时");
        field51err96.put("100102", "重复交易");
        field51err96.put("100103", "CUPS拒绝");
        field51err96.put("100104", "退货和撤销未匹配原交易");
        field51err96.put("100105", "退货和撤销金额错误");
        field51err96.put("100107", "转账/信用卡还款转出卡为?");
        field51err96.put("100109", "VIPOS达到最大删除限制次?");
        field51err96.put("100110", "挂失的介质，需要解挂操作");
        field51err96.put("100111", "此卡不能在其他商户刷卡");
        field51err96.put("100116", "部分金额批准");
        field51err96.put("100117", "重要人物批准（VIP）");
        field51err96.put("100147", "受卡方与安全保密部门联系");
        field51err96.put("100150", "违反安全保密规定");
        field51err96.put("100153", "受卡方呼受理方安全保密部门");
        field51err96.put("100154", "捕捉（没收卡）");
        field51err96.put("100157", "脱机交易对账不平");
        field51err96.put("100161", "交易违法、不能完成");
        field51err96.put("100169", "非机构交易时间,暂停交易");
        field51err96.put("100126", "不可接受的交易费");
        field51err96.put("100129", "银联不支持的银机构");
        field51err96.put("100077", "金额大于1块");
        field51err96.put("100080", "VIPOS要删除的帐号不存在");
        // Response keys carry no leading zero, so "2" matches but "02" does not. Letter codes such
        // as A0 and K1 sit in the same map.
        transErrorMap.put("2", "pos机交易失败，请联系发卡行或检查卡内余额");
        transErrorMap.put("6", "交易失败，请联系发卡行，稍等重新刷卡");
        transErrorMap.put("9", "交易失败，请重试重做该交易，稍等重新刷卡");
        transErrorMap.put("15", "请与银行卡服务中心联系处理");
        transErrorMap.put("19", "交易失败，请联系发卡行刷卡读取数据有误，重新刷卡");
        transErrorMap.put("20", "交易失败，请联系发卡行与银行卡服务中心或发卡行联系");
        transErrorMap.put("23", "交易失败，请联系发卡行，这笔交易资金存在风险或者未签订银联协议。");
        transErrorMap.put("25", "交易失败，请联系发卡行，重做该交易");
        transErrorMap.put("31", "此卡不能受理此发卡方未与中心开通业务，检查此卡是否是签订银联协议的银行卡。");
        transErrorMap.put("33", "过期卡，请联系发卡行");
        transErrorMap.put("35", "无效卡，请联系发卡行");
        transErrorMap.put("36", "此卡有误，请换卡重试");
        transErrorMap.put("37", "无效卡，请联系发卡行");
        transErrorMap.put("39", "交易失败，请联系发卡行可能刷卡操作有误，请重新刷卡");
        transErrorMap.put("42", "交易失败，请联系发卡行");
        transErrorMap.put("44", "交易失败，请联系发卡行可能刷卡操作有误，重新刷卡，确定刷卡流程和步骤正确。");
        transErrorMap.put("52", "交易失败，请联系发卡行");
        transErrorMap.put("53", "交易失败，请联系发卡行");
        transErrorMap.put("56", "交易失败，请联系发卡行");
        transErrorMap.put("60", "交易失败，请联系发卡行");
        transErrorMap.put("63", "交易失败，请联系发卡行");
        transErrorMap.put("64", "交易失败，请联系发卡行");
        transErrorMap.put("66", "交易失败，请联系发卡行");
        transErrorMap.put("67", "无效卡，请联系发卡行");
        transErrorMap.put("90", "交易失败，请稍后重试，与银行卡服务中心或发卡行联系");
        transErrorMap.put("92", "交易失败，请稍后重试，电话查询发卡方或网络中心");
        transErrorMap.put("93", "交易失败，请联系发卡行");
        transErrorMap.put("94", "交易失败，请稍后重试重新签到后再交易或与银行卡服务中心联系");
        transErrorMap.put("95", "交易失败，请稍后重试，与发卡行联系");
        transErrorMap.put("97", "终端未登记，请联系收单行或银联与银行卡服务中心联系");
        transErrorMap.put("98", "交易超时，请重试，与银行卡服务中心或发卡行联系");
        transErrorMap.put("99", "请重新签到再作交易");
        transErrorMap.put("A0", "请重新签到再作交易");
        transErrorMap.put("3", "请换卡交易或联系您的发卡行");
        transErrorMap.put("51", "余额不足,请查询");
        transErrorMap.put("75", "密码错误次数超限，请联系发卡行");
        transErrorMap.put("4", "无效卡，请联系发卡行");
        transErrorMap.put("43", "无效卡，请联系发卡行");
        transErrorMap.put("58", "请重新签到再试");
        transErrorMap.put("38", "密码错误次数超限，请联系发卡行");
        transErrorMap.put("13", "金额无效，请联系发卡行");
        transErrorMap.put("77", "交易失败，请稍后重试");
        transErrorMap.put("57", "交易失败，请联系发卡行");
        transErrorMap.put("K1", "需凭密交易");
        transErrorMap.put("22", "操作有误，请重新签到");
        transErrorMap.put("5", "身份认证失败,请联系您的发卡行");
        transErrorMap.put("1", "交易失败,请联系您的发卡行");
        transErrorMap.put("21", "卡未初始化，请联系发卡行");
        transErrorMap.put("65", "超出取款/消费次数限制");
        transErrorMap.put("30", "交易失败，请重试检查卡磁条是否完好或反方向刷卡，或换卡交易");
        transErrorMap.put("14", "无效卡号，请联系发卡行");
        transErrorMap.put("55", "密码数据错误，请重新输入");
        transErrorMap.put("40", "请求的功能尚不支持，请联系发卡行，或换卡交易");
        transErrorMap.put("59", "交易失败，请联系发卡行");
        transErrorMap.put("68", "交易超时，请重试");
        // Key 77 is put three times in this block. HashMap.put keeps only the last value, so
        // lookups return the text from the final put further down.
        transErrorMap.put("77", "请远程更新；若已更新，请稍后重新刷卡");
        transErrorMap.put("91", "交易失败，请联系发卡行");
        transErrorMap.put("62", "卡片状态异常,请联系您的发卡行");
        transErrorMap.put("77", "交易失败，请稍后重试");
        transErrorMap.put("54", "过期卡，请联系发卡行");
        transErrorMap.put("61", "超出金额限制,请减少交易金额");
        transErrorMap.put("12", "交易失败，请重试或换卡交易");
        transErrorMap.put("34", "无效卡，请联系发卡行");
        transErrorMap.put("41", "无效卡，请联系发卡行");
        transErrorMap.put("71", "交易失败：该卡有正在进行的旅游计划，不能进行普通刷卡");
        transErrorMap.put("72", "交易失败：旅游计划刷卡必须使用预设的卡");
        // Keys are app display names and values are numeric strings. The strings are stored as
        // they are and never parsed in this class.
        thirdPartApp.put("拉卡拉收款宝", "0");
        thirdPartApp.put("瑞和宝", "1");
        thirdPartApp.put("随行付MPOS", "2");
        thirdPartApp.put("点刷MPOS版", "3");
        thirdPartApp.put("通刷大众版", "4");
        thirdPartApp.put("瑞刷", "5");
        thirdPartApp.put("付临门", "6");
        thirdPartApp.put("中汇掌富通", "7");
        thirdPartApp.put("刷宝", "8");
        thirdPartApp.put("通付MPOS", "9");
        thirdPartApp.put("快刷MPOS", "10");
        thirdPartApp.put("即付宝", "11");
        thirdPartApp.put("多多付", "12");
        thirdPartApp.put("乐刷商务版", "13");
        thirdPartApp.put("盒子支付", "14");
        thirdPartApp.put("点付MPOS", "15");
        thirdPartApp.put("银惠通MPOS", "16");
        thirdPartApp.put("中和支付MPOS", "17");
        thirdPartApp.put("莱付MPOS", "18");
        thirdPartApp.put("随心付", "19");
        thirdPartApp.put("MPOS收款宝", "20");
        thirdPartApp.put("乐刷收款宝", "21");
        thirdPartApp.put("星刷MPOS", "22");
        thirdPartApp.put("融信通MPOS", "23");
        thirdPartApp.put("自由付MPOS", "24");
        thirdPartApp.put("银盛通", "25");
        thirdPartApp.put("点刷", "26");
        thirdPartApp.put("点佰趣", "27");
        thirdPartApp.put("开店宝（i版）", "28");
        thirdPartApp.put("立刷", "29");
        thirdPartApp.put("通联I付", "30");
        thirdPartApp.put("支付通QPOS", "31");
        thirdPartApp.put("喔刷", "33");
        thirdPartApp.put("星支付", "34");
        thirdPartApp.put("速刷", "35");
        thirdPartApp.put("会员宝", "36");
        thirdPartApp.put("金控钱包", "37");
        thirdPartApp.put("新中付", "38");
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards. Every
     * public getter starts here, which is also what fills the static transErrorMap and
     * thirdPartApp.
     */
    private static Dict getInstance() {
        if (dict == null) {
            dict = new Dict();
        }
        return dict;
    }

    /**
     * Returns the icon for a bank code and never returns null. A missing key, or a null key
     * (HashMap.get returns null for it), yields img_tongyong_trade. For example, ICBC gives
     * icbc_trade and XYZ gives the generic icon.
     */
    public static Integer getBankMap(String key) {
        Integer bankId = getInstance().bankMap.get(key);
        if (bankId == null) {
            return R.drawable.img_tongyong_trade;
        }
        return bankId;
    }

    /**
     * Returns null for any code other than MD and T1, so callers must handle null.
     */
    public static String getProdType(String key) {
        return getInstance().prodType.get(key);
    }

    /**
     * Returns an empty string rather than null for an unlisted permission; for example,
     * android.permission.RECORD_AUDIO yields "".
     */
    public static String getPermissionMap(String key) {
        String value = getInstance().permissionMap.get(key);
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Returns null for any code outside the five listed, so callers must check before displaying
     * the result.
     */
    public static String getTradeType(String key) {
        return getInstance().tradeType.get(key);
    }

    /**
     * Looks up a detail code and substitutes the generic retry text when the code is absent. For
     * example, 100046 returns the per-transaction limit message, and 999999 returns the fallback.
     */
    public static String get96Error(String key) {
        String value = getInstance().field51err96.get(key);
        return value == null ? "交易异常，请重试" : value;
    }

    /**
     * Reports whether a response code has a message. Calling getInstance first makes sure the
     * static map is filled before the lookup. Use this before getTransErrorMsg when listed and
     * unlisted codes must be handled differently, since that method never returns null.
     */
    public static boolean haveTransErrorCode(String key) {
        return getInstance().transErrorMap.get(key) != null;
    }

    /**
     * Returns the message for a response code, or a fixed text saying the code was not found. That
     * fallback differs from every stored message, so callers can recognise it.
     */
    public static String getTransErrorMsg(String key) {
        String value = getInstance().transErrorMap.get(key);
        return value == null ? "交易失败，未找到错误码，请重试" : value;
    }

    /**
     * Returns true only for a non-empty name that is present as a key. Because && short-circuits,
     * a null or empty name returns false without calling getInstance, so such calls do not create
     * the instance.
     */
    public static boolean hasThirdPartApp(String key) {
        if (!TextUtils.isEmpty(key) && getInstance().thirdPartApp.get(key) != null) {
            return true;
        }
        return false;
    }
}
