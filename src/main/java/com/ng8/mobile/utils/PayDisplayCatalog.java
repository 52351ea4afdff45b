/*
 * Maps short codes from payment data to display resources and text. Bank codes map to trade logos,
 * settlement logos and card backgrounds; settlement-cycle and pay-method codes map to labels;
 * Android permission names to short labels; error and host response codes to user messages; and
 * package names to app names. Every table is filled in the private constructor, which runs when
 * the first static getter calls getInstance, and each public getter goes through that instance.
 * Most getters replace a missed key with a fallback value, but the settlement-cycle and pay-method
 * lookups return null.
 */
package com.ng8.mobile.utils;

import android.text.TextUtils;

import com.ng8.mobile.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Static lookup tables for bank logos, labels and error messages used by payment screens.
 */
public class PayDisplayCatalog {

    /**
     * Shared catalog, created by getInstance on first use and kept afterwards; nothing here sets
     * it back to null once assigned.
     */
    private static PayDisplayCatalog instance;
    /**
     * Response-code messages, declared static and public but filled by the instance constructor,
     * so reading this map directly before any getter has run finds it empty. hasResponseMessage
     * and getResponseMessage reach it through getInstance(), which forces construction first.
     */
    public static final Map<String, String> responseMessages = new HashMap<>();
    /**
     * Reader, bank and app names, each mapped to a numeric code string. Like responseMessages it
     * stays empty until the first getInstance call. isPosDevice only tests whether a name is
     * present, so the stored code values are never read in this class.
     */
    public static final Map<String, String> posDeviceCodes = new HashMap<>();

    /**
     * Bank code to trade-screen logo drawable. Unlike the other final maps it is created at its
     * declaration; that initializer runs before the constructor body, so the constructor can fill
     * it straight away.
     */
    private final Map<String, Integer> tradeLogoIds = new HashMap<>();
    /**
     * The remaining final maps are created in the constructor instead, which Java requires to
     * assign each of them exactly once before it returns.
     */
    private final Map<String, Integer> settleLogoIds;
    /**
     * Bank code to a rounded card background in one of four colors; several banks share each
     * color.
     */
    private final Map<String, Integer> cardBackgroundIds;
    private final Map<String, String> settleCycleLabels;
    private final Map<String, String> permissionLabels;
    private final Map<String, String> payMethodLabels;
    /**
     * Error code to user message. Keys take several forms (six digits, a PAY prefix, or a suffix
     * after a hyphen or underscore) and are matched as exact strings with no normalizing.
     */
    private final Map<String, String> errorMessages;
    private final Map<String, Integer> homeIconIds;
    private final Map<String, String> appPackageNames;

    /**
     * Fills every table, including the two public static maps, so their content depends on this
     * constructor having run at least once.
     */
    private PayDisplayCatalog() {

        // Some banks appear under two codes that share one drawable (this pair, and the two codes
        // mapped to gdb_trade), so either code yields the same logo.
        tradeLogoIds.put("CITIC", R.drawable.ecitic_trade);
        tradeLogoIds.put("CNCB", R.drawable.ecitic_trade);
        tradeLogoIds.put("BOC", R.drawable.boc_trade);
        tradeLogoIds.put("BOB", R.drawable.bob_trade);
        tradeLogoIds.put("ABC", R.drawable.abc_trade);
        tradeLogoIds.put("ICBC", R.drawable.icbc_trade);
        tradeLogoIds.put("SPDB", R.drawable.spdb_trade);
        tradeLogoIds.put("LZCB", R.drawable.lzbank_trade);
        tradeLogoIds.put("CMB", R.drawable.cmb_trade);
        tradeLogoIds.put("CMBC", R.drawable.cmbc_trade);
        tradeLogoIds.put("PSBC", R.drawable.psbc_trade);
        tradeLogoIds.put("PAB", R.drawable.pab_trade);
        tradeLogoIds.put("CGB", R.drawable.gdb_trade);
        tradeLogoIds.put("GDB", R.drawable.gdb_trade);
        tradeLogoIds.put("BCM", R.drawable.bcom_trade);
        tradeLogoIds.put("SHB", R.drawable.shbank_trade);
        tradeLogoIds.put("CIB", R.drawable.cib_trade);
        tradeLogoIds.put("HXB", R.drawable.hxb_trade);
        tradeLogoIds.put("NYCB", R.drawable.nycb);
        tradeLogoIds.put("CEB", R.drawable.cebb_trade);
        tradeLogoIds.put("HRXJB", R.drawable.hrxjb);
        tradeLogoIds.put("HRBCB", R.drawable.hrbcb);
        tradeLogoIds.put("BSJ", R.drawable.bsj);
        tradeLogoIds.put("BEA", R.drawable.bea);
        tradeLogoIds.put("GDNYB", R.drawable.gdnyb);
        tradeLogoIds.put("HSB", R.drawable.hsb);
        tradeLogoIds.put("WZCB", R.drawable.wzcb);
        tradeLogoIds.put("BSB", R.drawable.bsb);
        tradeLogoIds.put("ZJTLCRB", R.drawable.zjtlcrb);
        tradeLogoIds.put("QDB", R.drawable.qdb);
        tradeLogoIds.put("CQRCB", R.drawable.cqrcb);
        tradeLogoIds.put("SHRCB", R.drawable.shrcb);
        tradeLogoIds.put("CQCB", R.drawable.cqcb);
        tradeLogoIds.put("BDL", R.drawable.bdl);
        tradeLogoIds.put("UCCB", R.drawable.uccb);
        tradeLogoIds.put("CDRCB", R.drawable.cdrcb);
        tradeLogoIds.put("BOIMC", R.drawable.boimc);
        tradeLogoIds.put("ZJCZCB", R.drawable.zjczcb);
        tradeLogoIds.put("BEEB", R.drawable.beeb);
        tradeLogoIds.put("BOJS", R.drawable.bojs);
        tradeLogoIds.put("QHB", R.drawable.qhb);
        tradeLogoIds.put("QHNCCU", R.drawable.qhnccu);
        tradeLogoIds.put("NBCB", R.drawable.nbcb);
        tradeLogoIds.put("BGZ", R.drawable.bgz);
        tradeLogoIds.put("SXCCB", R.drawable.sxccb);
        tradeLogoIds.put("NJCB", R.drawable.njcb);
        tradeLogoIds.put("CSCB", R.drawable.cscb);
        tradeLogoIds.put("CRB", R.drawable.crb);
        tradeLogoIds.put("SCBL", R.drawable.scbl);
        tradeLogoIds.put("SXNXS", R.drawable.sxnxs);
        tradeLogoIds.put("GZRCB", R.drawable.gzrcb);
        tradeLogoIds.put("BHB", R.drawable.bhb);
        tradeLogoIds.put("ZJNXS", R.drawable.zjnxs);
        tradeLogoIds.put("CSRCB", R.drawable.csrcb);
        tradeLogoIds.put("HNNXS", R.drawable.hnnxs);
        tradeLogoIds.put("TJBC", R.drawable.tjbc);
        tradeLogoIds.put("SZB", R.drawable.szb);
        tradeLogoIds.put("CZB", R.drawable.czb);
        tradeLogoIds.put("JYRCB", R.drawable.jyrcb);
        tradeLogoIds.put("WXRCB", R.drawable.wxrcb);
        tradeLogoIds.put("TJRCB", R.drawable.tjrcb);
        tradeLogoIds.put("ZZCB", R.drawable.zzcb);
        tradeLogoIds.put("PDSCB", R.drawable.pdscb);
        tradeLogoIds.put("YRRCB", R.drawable.yrrcb);
        tradeLogoIds.put("HSBC", R.drawable.hsbc);
        tradeLogoIds.put("EGBANK", R.drawable.egbank);
        tradeLogoIds.put("CITIB", R.drawable.citib_trade);
        tradeLogoIds.put("CCB", R.drawable.ccb_trade);

        settleLogoIds = new HashMap<>();

        // The settlement table covers fewer codes than the trade table, and a code missing here
        // gets the generic settlement image even if the trade table knows it. For example
        // getTradeLogo("NYCB") returns nycb, while getSettleLogo("NYCB") returns
        // img_tongyong_settle.
        settleLogoIds.put("ABC", R.drawable.abc_settle);
        settleLogoIds.put("BCM", R.drawable.bcom_settle);
        settleLogoIds.put("BOB", R.drawable.bob_settle);
        settleLogoIds.put("BOC", R.drawable.boc_settle);
        settleLogoIds.put("CCB", R.drawable.ccb_settle);
        settleLogoIds.put("CEB", R.drawable.cebb_settle);
        settleLogoIds.put("CIB", R.drawable.cib_settle);
        settleLogoIds.put("CMB", R.drawable.cmb_settle);
        settleLogoIds.put("CMBC", R.drawable.cmbc_settle);
        settleLogoIds.put("CNCB", R.drawable.ecitic_settle);
        settleLogoIds.put("CITIC", R.drawable.ecitic_settle);
        settleLogoIds.put("CITIB", R.drawable.citib_settle);
        settleLogoIds.put("SCBL", R.drawable.scbl_settle);
        settleLogoIds.put("CGB", R.drawable.gdb_settle);
        settleLogoIds.put("GDB", R.drawable.gdb_settle);
        settleLogoIds.put("BGZ", R.drawable.gzbk_settle);
        settleLogoIds.put("HXB", R.drawable.hxb_settle);
        settleLogoIds.put("ICBC", R.drawable.icbc_settle);
        settleLogoIds.put("LZCB", R.drawable.lzbank_settle);
        settleLogoIds.put("PAB", R.drawable.pab_settle);
        settleLogoIds.put("PSBC", R.drawable.psbc_settle);
        // The shbank settlement logo is keyed "BOS", while the trade table keys its shbank logo
        // "SHB". So getSettleLogo("SHB") returns the generic settlement image, and
        // getTradeLogo("BOS") returns the generic trade image.
        settleLogoIds.put("BOS", R.drawable.shbank_settle);
        settleLogoIds.put("SPDB", R.drawable.spdb_settle);

        cardBackgroundIds = new HashMap<>();

        // The keys match the settlement table's set exactly, including "BOS"; any other code falls
        // through to the red background in getCardBackground.
        cardBackgroundIds.put("ABC", R.drawable.base_bg_round_card_green);
        cardBackgroundIds.put("BCM", R.drawable.base_bg_round_card_blue);
        cardBackgroundIds.put("BOB", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("BOC", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("CCB", R.drawable.base_bg_round_card_blue);
        cardBackgroundIds.put("CEB", R.drawable.base_bg_round_card_orange);
        cardBackgroundIds.put("CIB", R.drawable.base_bg_round_card_blue);
        cardBackgroundIds.put("CMB", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("CMBC", R.drawable.base_bg_round_card_green);
        cardBackgroundIds.put("CNCB", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("CITIC", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("CITIB", R.drawable.base_bg_round_card_green);
        cardBackgroundIds.put("SCBL", R.drawable.base_bg_round_card_green);
        cardBackgroundIds.put("CGB", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("GDB", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("BGZ", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("HXB", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("ICBC", R.drawable.base_bg_round_card_red);
        cardBackgroundIds.put("LZCB", R.drawable.base_bg_round_card_blue);
        cardBackgroundIds.put("PAB", R.drawable.base_bg_round_card_orange);
        cardBackgroundIds.put("PSBC", R.drawable.base_bg_round_card_green);
        cardBackgroundIds.put("BOS", R.drawable.base_bg_round_card_blue);
        cardBackgroundIds.put("SPDB", R.drawable.base_bg_round_card_blue);

        settleCycleLabels = new HashMap<>();
        // Only these two cycle codes are stored; any other code, null included, makes
        // getSettleCycleLabel return null.
        settleCycleLabels.put("MD", "秒到");
        settleCycleLabels.put("T1", "T+1");

        permissionLabels = new HashMap<>();
        // Full Android permission names, compared exactly. Read and write external storage share
        // one label, so labels built from several permissions can repeat unless the caller removes
        // duplicates.
        permissionLabels.put("android.permission.READ_PHONE_STATE", "电话");
        permissionLabels.put("android.permission.ACCESS_FINE_LOCATION", "定位");
        permissionLabels.put("android.permission.CAMERA", "相机");
        permissionLabels.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        permissionLabels.put("android.permission.READ_EXTERNAL_STORAGE", "存储");

        payMethodLabels = new HashMap<>();
        // Pay-method codes; an unknown code makes getPayMethodLabel return null rather than a
        // fallback.
        payMethodLabels.put("YHK", "刷卡支付");
        payMethodLabels.put("WX", "微信支付");
        payMethodLabels.put("SM", "扫码支付");
        payMethodLabels.put("NFC", "挥卡支付");
        payMethodLabels.put("QPAY", "云闪付");
        payMethodLabels.put("BUSI_SDF", "银联闪付");

        //errorCode
        errorMessages = new HashMap<>();
        // Many codes share the same text. The generic retry text that getErrorMessage uses for
        // unknown codes is also the stored text for entries such as "000119", so an unknown code
        // and "000119" display the same message.
        errorMessages.put("100045", "交易失败，该卡为芯片卡请插卡使用");
        errorMessages.put("000119","交易异常，请重试");
        errorMessages.put("000169","交易异常，请重试");
        errorMessages.put("000170","机具已解绑，请重新绑定");
        errorMessages.put("000171","账户异常，请联系客服");
        errorMessages.put("000172","交易异常，请重试");
        errorMessages.put("000173","交易异常，请重试");
        errorMessages.put("000174","账户异常，请联系客服");
        errorMessages.put("000175","账户异常，请联系客服");
        errorMessages.put("000176","机具未绑定，请重新绑定");
        errorMessages.put("000177","交易异常，请重试");
        errorMessages.put("100174", "交易失败，密码错误");
        errorMessages.put("000178","交易失败，刷卡器异常请联系服务商");
        errorMessages.put("100177","交易失败，卡片异常请联系发卡行");
        errorMessages.put("100178", "交易失败，卡片异常请联系发卡行");
        errorMessages.put("100179","交易失败，卡片异常请联系发卡行");
        errorMessages.put("000179", "交易失败，该卡为芯片卡请插卡使用");
        errorMessages.put("100017","交易异常，请重试");
        errorMessages.put("100018","交易异常，请重试");
        errorMessages.put("100019","交易异常，请重试");
        errorMessages.put("100020","交易异常，请重试");
        errorMessages.put("100021","交易异常，请重试");
        errorMessages.put("100022","转账业务，转出卡必须是借记卡");
        errorMessages.put("100023","信用卡还款业务，转入卡必须为信用卡");
        errorMessages.put("100069", "查无终端信息下载 ");
        errorMessages.put("100070","退款与消费的数据不匹配");
        errorMessages.put("100071","图片上传失败");
        errorMessages.put("100072","签到数据不匹配");
        errorMessages.put("100170","撤销与消费的数据不匹配");

        errorMessages.put("100024","交易异常，请重试");
        // Codes 100046 to 100061 repeat the same four limit messages in order, four times over.
        // Each code is still its own entry, so nothing is worked out from the number.
        errorMessages.put("100046","交易失败，该卡单笔交易金额超限请更换卡片");
        errorMessages.put("100047","交易失败，该卡单卡单日累积消费次数超限请更换卡片");
        errorMessages.put("100048","交易失败，该卡单卡单日累积消费金额超限请更换卡片");
        errorMessages.put("100049","交易失败，该卡单终端单日限额超限请更换卡片");
        errorMessages.put("100050","交易失败，该卡单笔交易金额超限请更换卡片");
        errorMessages.put("100051","交易失败，该卡单卡单日累积消费次数超限请更换卡片");
        errorMessages.put("100052","交易失败，该卡单卡单日累积消费金额超限请更换卡片");
        errorMessages.put("100053","交易失败，该卡单终端单日限额超限请更换卡片");
        errorMessages.put("100054","交易失败，该卡单笔交易金额超限请更换卡片");
        errorMessages.put("100055","交易失败，该卡单卡单日累积消费次数超限请更换卡片");
        errorMessages.put("100056","交易失败，该卡单卡单日累积消费金额超限请更换卡片");
        errorMessages.put("100057","交易失败，该卡单终端单日限额超限请更换卡片");
        errorMessages.put("100058","交易失败，该卡单笔交易金额超限请更换卡片");
        errorMessages.put("100059","交易失败，该卡单卡单日累积消费次数超限请更换卡片");
        errorMessages.put("100060","交易失败，该卡单卡单日累积消费金额超限请更换卡片");
        errorMessages.put("100061","交易失败，该卡单终端单日限额超限请更换卡片");

        errorMessages.put("100081","交易异常，请重试");
        errorMessages.put("100083","账户异常，请联系服务商");
        errorMessages.put("100084","账户异常，请联系客服");
        errorMessages.put("100085","账户异常，请联系客服");
        errorMessages.put("100086","账户异常，请联系客服");
        errorMessages.put("100087","账户异常，请联系客服");
        errorMessages.put("100088","账户异常，请联系客服");
        errorMessages.put("100089","账户异常，请联系客服");
        errorMessages.put("100090","账户异常，请联系客服");
        errorMessages.put("100091","交易异常，请重试");
        errorMessages.put("100092","交易异常，请重试");
        errorMessages.put("100093","交易异常，请重试");
        errorMessages.put("100094","交易异常，请重试");
        errorMessages.put("100095","交易异常，请重试");
        errorMessages.put("100096","交易异常，请重试");
        errorMessages.put("100097","找不到原交易");
        errorMessages.put("100098","交易失败，该卡单笔交易金额超限请更换卡片");
        errorMessages.put("100106","交易异常，请重试");
        errorMessages.put("100108","交易失败，该卡不支持交易请更换卡片");
        errorMessages.put("100122","交易异常，请重试");
        errorMessages.put("100123","交易异常，请重试");
        errorMessages.put("100130","交易失败，该卡不支持交易请更换卡片");
        errorMessages.put("100137","交易异常，请重试");
        errorMessages.put("100139","交易异常，请重试");
        errorMessages.put("100140","交易异常，请重试");
        errorMessages.put("100143","交易异常，请重试");
        errorMessages.put("100163","交易异常，请重试");
        errorMessages.put("100164","交易异常，请重试");
        errorMessages.put("100167","交易异常，请重试");
        errorMessages.put("100168","交易失败，该日交易笔数超限请更换卡片");
        errorMessages.put("100171","交易失败，卡片异常请联系发卡行");
        errorMessages.put("100172","交易失败，该卡不支持交易请更换卡片");
        errorMessages.put("100173","交易异常，请重试");
        // Suffixed keys are separate entries. "000109-1" matches only that exact string, and a
        // bare "000109" is not a key at all, so it gets the fallback text, which here happens to
        // be identical.
        errorMessages.put("000109-1", "交易异常，请重试");
        errorMessages.put("000109-2", "交易异常，请重试");
        // This key uses an underscore, so "000129-1" with a hyphen does not match it. It would
        // return the generic retry text instead of this account message.
        errorMessages.put("000129_1", "账户异常，请联系客服");
        errorMessages.put("000168-1", "请返回待机界面，按1进行确认");

        //业务异常
        errorMessages.put("PAY000001","交易异常，请重试");
        // The PAY prefix is part of the key, so a bare "000014" does not reach this entry and gets
        // the fallback.
        errorMessages.put("PAY000014","找不到原交易");
        errorMessages.put("PAY000015","交易异常，请重试");
        errorMessages.put("PAY000016","交易异常，请重试");
        errorMessages.put("PAY000017","交易异常，请重试");
        errorMessages.put("PAY000018","交易异常，请重试");
        errorMessages.put("PAY000020","交易异常，请重试");
        errorMessages.put("PAY000021","交易异常，请重试");

        // Some texts in this block begin with a space; getErrorMessage returns the value as
        // stored, without trimming.
        errorMessages.put("100001", "持卡人涉及违规操作");
        errorMessages.put("100002", "子商户设备明细表无数据");
        errorMessages.put("100003", "子商户设备明细表没有设置费率类型");
        errorMessages.put("100004", " 子商户设备信息表为空");
        errorMessages.put("100005", " 子商户状态为空");
        errorMessages.put("100006", " 子商户没有上线");
        errorMessages.put("100007", "子商户设备状态为空");
        errorMessages.put("100008", " 子商户设备没有上线");
        errorMessages.put("100009", "子商户交易配置表终端产品类型不匹配");
        errorMessages.put("100010", "机构商户表为空");
        errorMessages.put("100011", "机构商户状态不能为空");
        errorMessages.put("100012", "机构商户没有上线");
        errorMessages.put("100013", "机构交易配置表终端产品类型不匹配");
        errorMessages.put("100014", " 机构交易终端可交易类型配置不匹配");
        errorMessages.put("100073", " 单卡渠道交易金额超限");
        errorMessages.put("100074", "单卡单日跨商户限制");
        errorMessages.put("100016", " 没有可用通道或者通道金额累计超限");
        errorMessages.put("100015", "同步URL地址出错");
        errorMessages.put("100034", "机构无信用卡还款风险控制信息");
        errorMessages.put("100035", " 机构信用卡还款单笔费用超限");
        errorMessages.put("100036", "机构信用卡还款单卡单日转账累积费用超限");
        errorMessages.put("100037", "机构信用卡还款单卡单日转账累积次数超限");
        errorMessages.put("100038", "商户信用卡还款单笔转账费用超限");
        errorMessages.put("100039", "商户信用卡还款单卡单日转账累积费用超限");
        errorMessages.put("100040", "商户信用卡还款单卡单日转账累积次数超限");
        errorMessages.put("100025", "机构无转账风险控制信息");
        errorMessages.put("100026", "机构转账单笔转账费用超限");
        errorMessages.put("100027", "机构转账单卡单日转账累积费用超限");
        errorMessages.put("100028", "机构转账单卡单日转账累积次数超限");
        errorMessages.put("100029", "机构转账单终端单日限额超限");
        errorMessages.put("100030", "商户转账单笔转账费用超限");
        errorMessages.put("100031", " 商户转账单卡单日转账累积费用超限");
        errorMessages.put("100032", "商户转账单卡单日转账累积次数超限");
        errorMessages.put("100033", "商户转账单终端单日限额超限");
        errorMessages.put("100041", "业务无限额风控数据信息");
        errorMessages.put("100042", "通道单卡单笔交易金额超限");
        errorMessages.put("100043", " 通道单卡单日累积消费金额超限");
        errorMessages.put("100044", " 机构无消费风险控制信息");
        errorMessages.put("100062", " 通道统计表没有可用的通道信息");
        errorMessages.put("100063", "通道统计表单日通道累积消费超限");
        errorMessages.put("100064", " 应用通道信息表为空");
        errorMessages.put("100065", " 应用通道信息表单卡单笔限额超限");
        errorMessages.put("100066", "应用通道信息表单卡单日次数超限");
        errorMessages.put("100067", " 应用通道信息表单卡单日金额超限");
        errorMessages.put("100068", "黑名单,禁止消费");
        errorMessages.put("100075", "非通道交易时间,暂停交易");
        errorMessages.put("100076", "机构单日交易限额超限");
        errorMessages.put("100082", "平台休息");
        errorMessages.put("100099", "总交易金额超限");
        errorMessages.put("100100", "CUPS/第三方超时");
        errorMessages.put("100101", "MPI超时");
        errorMessages.put("100102", "重复交易");
        errorMessages.put("100103", "CUPS拒绝");
        errorMessages.put("100104", "退货和撤销未匹配原交易");
        errorMessages.put("100105", "退货和撤销金额错误");
        errorMessages.put("100107", "转账/信用卡还款转出卡为?");
        errorMessages.put("100109", "VIPOS达到最大删除限制次?");
        errorMessages.put("100110", "挂失的介质，需要解挂操作");
        errorMessages.put("100111", "此卡不能在其他商户刷卡");
        errorMessages.put("100116", "部分金额批准");
        errorMessages.put("100117", "重要人物批准（VIP）");
        errorMessages.put("100147", "受卡方与安全保密部门联系");
        errorMessages.put("100150", "违反安全保密规定");
        errorMessages.put("100153", "受卡方呼受理方安全保密部门");
        errorMessages.put("100154", "捕捉（没收卡）");
        errorMessages.put("100157", "脱机交易对账不平");
        errorMessages.put("100161", "交易违法、不能完成");
        errorMessages.put("100169", "非机构交易时间,暂停交易");
        errorMessages.put("100126", "不可接受的交易费");
        errorMessages.put("100129", "银联不支持的银机构");
        errorMessages.put("100077", "金额大于1块");
        errorMessages.put("100080", "VIPOS要删除的帐号不存在");
        errorMessages.put("100192", "超过借记卡日交易笔数");


        //返回信息

        responseMessages.put("2", "pos机交易失败，请联系发卡行或检查卡内余额");
        // Response codes are keyed without leading zeros and are sometimes alphanumeric ("A0",
        // "K1"). A caller passing "05" gets getResponseMessage's not-found fallback, because the
        // stored key is "5".
        responseMessages.put("6", "交易失败，请联系发卡行，稍等重新刷卡");
        responseMessages.put("9", "交易失败，请重试重做该交易，稍等重新刷卡");
        responseMessages.put("15", "请与银行卡服务中心联系处理");
        responseMessages.put("19", "交易失败，请联系发卡行刷卡读取数据有误，重新刷卡");
        responseMessages.put("20", "交易失败，请联系发卡行与银行卡服务中心或发卡行联系");
        responseMessages.put("23", "交易失败，请联系发卡行，这笔交易资金存在风险或者未签订银联协议。");
        responseMessages.put("25", "交易失败，请联系发卡行，重做该交易");
        responseMessages.put("31", "此卡不能受理此发卡方未与中心开通业务，检查此卡是否是签订银联协议的银行卡。");
        responseMessages.put("33", "过期卡，请联系发卡行");
        responseMessages.put("35", "无效卡，请联系发卡行");
        responseMessages.put("36", "此卡有误，请换卡重试");
        responseMessages.put("37", "无效卡，请联系发卡行");
        responseMessages.put("39", "交易失败，请联系发卡行可能刷卡操作有误，请重新刷卡");
        responseMessages.put("42", "交易失败，请联系发卡行");
        responseMessages.put("44", "交易失败，请联系发卡行可能刷卡操作有误，重新刷卡，确定刷卡流程和步骤正确。");
        responseMessages.put("52", "交易失败，请联系发卡行");
        responseMessages.put("53", "交易失败，请联系发卡行");
        responseMessages.put("56", "交易失败，请联系发卡行");
        responseMessages.put("60", "交易失败，请联系发卡行");
        responseMessages.put("63", "交易失败，请联系发卡行");
        responseMessages.put("64", "交易失败，请联系发卡行");
        responseMessages.put("66", "交易失败，请联系发卡行");
        responseMessages.put("67", "无效卡，请联系发卡行");
        responseMessages.put("90", "交易失败，请稍后重试，与银行卡服务中心或发卡行联系");
        responseMessages.put("92", "交易失败，请稍后重试，电话查询发卡方或网络中心");
        responseMessages.put("93", "交易失败，请联系发卡行");
        responseMessages.put("94", "交易失败，请稍后重试重新签到后再交易或与银行卡服务中心联系");
        responseMessages.put("95", "交易失败，请稍后重试，与发卡行联系");
        responseMessages.put("97", "终端未登记，请联系收单行或银联与银行卡服务中心联系");
        responseMessages.put("98", "交易超时，请重试，与银行卡服务中心或发卡行联系");
        responseMessages.put("99", "请重新签到再作交易");
        responseMessages.put("A0", "请重新签到再作交易");


        responseMessages.put("3",  "请换卡交易或联系您的发卡行");
        responseMessages.put("51", "余额不足,请查询");
        responseMessages.put("75", "密码错误次数超限，请联系发卡行");
        responseMessages.put("4",  "无效卡，请联系发卡行");
        responseMessages.put("43", "无效卡，请联系发卡行");
        responseMessages.put("58", "请重新签到再试");
        responseMessages.put("38", "密码错误次数超限，请联系发卡行");
        responseMessages.put("13", "金额无效，请联系发卡行");
        responseMessages.put("77", "交易失败，请稍后重试");
        responseMessages.put("57", "交易失败，请联系发卡行");
        responseMessages.put("K1", "需凭密交易");
        responseMessages.put("22", "操作有误，请重新签到");
        responseMessages.put("5", "身份认证失败,请联系您的发卡行");
        responseMessages.put("1", "交易失败,请联系您的发卡行");
        responseMessages.put("21", "卡未初始化，请联系发卡行");
        responseMessages.put("65", "超出取款/消费次数限制");
        responseMessages.put("30", "交易失败，请重试检查卡磁条是否完好或反方向刷卡，或换卡交易");
        responseMessages.put("14", "无效卡号，请联系发卡行");
        responseMessages.put("55", "密码数据错误，请重新输入");
        responseMessages.put("40", "请求的功能尚不支持，请联系发卡行，或换卡交易");
        responseMessages.put("59", "交易失败，请联系发卡行");
        responseMessages.put("68", "交易超时，请重试");
        responseMessages.put("77", "请远程更新；若已更新，请稍后重新刷卡");
        responseMessages.put("91", "交易失败，请联系发卡行");
        responseMessages.put("62", "卡片状态异常,请联系您的发卡行");
        // This is the third put for "77" in this block. HashMap.put replaces the earlier values,
        // so getResponseMessage("77") returns the text from this line.
        responseMessages.put("77", "交易失败，请稍后重试");
        responseMessages.put("54", "过期卡，请联系发卡行");
        responseMessages.put("61", "超出金额限制,请减少交易金额");
        responseMessages.put("12", "交易失败，请重试或换卡交易");
        responseMessages.put("34", "无效卡，请联系发卡行");
        responseMessages.put("41", "无效卡，请联系发卡行");


        responseMessages.put("71", "交易失败：该卡有正在进行的旅游计划，不能进行普通刷卡");
        responseMessages.put("72", "交易失败：旅游计划刷卡必须使用预设的卡");

        //posDevice
        posDeviceCodes.put("拉卡拉收款宝", "0");
        // Keys are display names compared character for character, spaces included. isPosDevice
        // accepts a name only if it equals one of these keys exactly.
        posDeviceCodes.put("瑞和宝", "1");
        posDeviceCodes.put("随行付MPOS", "2");
        posDeviceCodes.put("点刷MPOS版", "3");
        posDeviceCodes.put("通刷大众版", "4");
        posDeviceCodes.put("瑞刷", "5");
        posDeviceCodes.put("付临门", "6");
        posDeviceCodes.put("中汇掌富通", "7");
        posDeviceCodes.put("刷宝", "8");
        posDeviceCodes.put("通付MPOS", "9");
        posDeviceCodes.put("快刷MPOS", "10");
        posDeviceCodes.put("即付宝", "11");
        posDeviceCodes.put("多多付", "12");
        posDeviceCodes.put("乐刷商务版", "13");
        posDeviceCodes.put("盒子支付", "14");
        posDeviceCodes.put("点付MPOS", "15");
        posDeviceCodes.put("银惠通MPOS", "16");
        posDeviceCodes.put("中和支付MPOS", "17");
        posDeviceCodes.put("莱付MPOS", "18");
        posDeviceCodes.put("随心付", "19");
        posDeviceCodes.put("MPOS收款宝", "20");
        posDeviceCodes.put("乐刷收款宝", "21");
        posDeviceCodes.put("星刷MPOS", "22");
        posDeviceCodes.put("融信通MPOS", "23");
        posDeviceCodes.put("自由付MPOS", "24");

        posDeviceCodes.put("银盛通", "25");
        posDeviceCodes.put("点刷", "26");
        posDeviceCodes.put("点佰趣", "27");
        posDeviceCodes.put("开店宝（i版）", "28");
        posDeviceCodes.put("立刷", "29");
        posDeviceCodes.put("通联I付", "30");
        posDeviceCodes.put("支付通QPOS", "31");

        posDeviceCodes.put("喔刷", "33");
        posDeviceCodes.put("星支付", "34");
        posDeviceCodes.put("速刷", "35");
        posDeviceCodes.put("会员宝", "36");
        posDeviceCodes.put("金控钱包", "37");
        posDeviceCodes.put("新中付", "39");
        posDeviceCodes.put("云闪付", "40");
        posDeviceCodes.put("翼支付", "41");
        posDeviceCodes.put("中信银行", "42");
        posDeviceCodes.put("壹钱包", "43");

        posDeviceCodes.put("和包支付", "44");
        posDeviceCodes.put("钱盒商户通", "45");
        posDeviceCodes.put("平安银行", "46");
        posDeviceCodes.put("光大银行", "47");
        posDeviceCodes.put("兴业银行", "48");
        posDeviceCodes.put("浦发银行", "49");
        posDeviceCodes.put("沃钱包", "50");
        posDeviceCodes.put("快钱钱包", "51");
        posDeviceCodes.put("民生银行", "52");
        posDeviceCodes.put("云付通", "53");

        posDeviceCodes.put("交通银行", "54");
        posDeviceCodes.put("顺手付钱包", "55");
        posDeviceCodes.put("收钱吧", "56");
        posDeviceCodes.put("会员宝秒到版", "57");
        posDeviceCodes.put("广发银行", "58");
        posDeviceCodes.put("通刷MPOS", "59");
        posDeviceCodes.put("工商银行", "60");
        posDeviceCodes.put("中汇支付", "61");
        posDeviceCodes.put("农业银行", "62");
        posDeviceCodes.put("付费通", "63");

        posDeviceCodes.put("中国银行", "64");
        posDeviceCodes.put("喔刷快捷版", "65");
        posDeviceCodes.put("建设银行", "66");
        posDeviceCodes.put("盛迪嘉钱包", "67");
        posDeviceCodes.put("招商银行", "68");
        posDeviceCodes.put("支付通逗付", "69");
        posDeviceCodes.put("通联钱包", "70");
        posDeviceCodes.put("花旗银行", "71");
        // The leading space is part of this key, so only a name that starts with that space
        // matches it.
        posDeviceCodes.put(" 汇丰银行", "72");
        posDeviceCodes.put("渣打银行", "73");

        posDeviceCodes.put("华夏银行", "74");
        posDeviceCodes.put("邮政储蓄", "75");
        posDeviceCodes.put("包商银行", "76");
        posDeviceCodes.put("上海银行", "77");
        posDeviceCodes.put("浙江农信社", "78");
        posDeviceCodes.put("浙商银行", "79");
        posDeviceCodes.put("湖北农信社", "80");
        posDeviceCodes.put("广州银行", "81");
        posDeviceCodes.put("安徽农信社", "82");
        posDeviceCodes.put("云南省农村信用社", "83");

        posDeviceCodes.put("哈尔滨银行", "84");
        posDeviceCodes.put("北京银行", "85");
        posDeviceCodes.put("微商银行", "86");
        posDeviceCodes.put("河北银行", "87");
        posDeviceCodes.put("江苏农信社", "88");
        posDeviceCodes.put("宁波银行", "89");
        posDeviceCodes.put("温州银行", "90");
        posDeviceCodes.put("掌上生活", "91");
        posDeviceCodes.put("掌上龙卡", "92");
        posDeviceCodes.put("缤纷生活", "93");

        posDeviceCodes.put("发现精彩", "94");
        posDeviceCodes.put("买单吧", "95");
        posDeviceCodes.put("全民生活", "96");
        posDeviceCodes.put("浦大喜奔", "97");
        posDeviceCodes.put("好兴动", "98");
        posDeviceCodes.put("阳光惠生活", "99");
        posDeviceCodes.put("动卡空间", "100");
        posDeviceCodes.put("华彩生活", "101");
        posDeviceCodes.put("邮储信用卡", "103");

        posDeviceCodes.put("淘宝", "104");
        posDeviceCodes.put("天猫", "105");
        posDeviceCodes.put("京东", "106");
        posDeviceCodes.put("苏宁易购", "107");
        posDeviceCodes.put("拼多多", "108");
        posDeviceCodes.put("唯品会", "109");
        posDeviceCodes.put("云集", "110");
        posDeviceCodes.put("小黑鱼", "111");
        posDeviceCodes.put("微店", "112");
        posDeviceCodes.put("考拉", "113");

        posDeviceCodes.put("网易严选", "114");
        posDeviceCodes.put("亚马逊", "115");
        posDeviceCodes.put("闲鱼", "116");
        posDeviceCodes.put("转转", "117");
        posDeviceCodes.put("卷皮", "118");
        posDeviceCodes.put("折800", "119");
        posDeviceCodes.put("返利", "120");
        posDeviceCodes.put("会过VIP", "121");
        posDeviceCodes.put("51信用卡管家", "122");
        posDeviceCodes.put("挖财", "123");

        posDeviceCodes.put("卡牛", "124");
        posDeviceCodes.put("融360", "125");
        posDeviceCodes.put("我爱卡", "126");
        posDeviceCodes.put("飞客茶馆", "127");
        posDeviceCodes.put("卡惠", "128");
        posDeviceCodes.put("玖富万卡", "129");
        posDeviceCodes.put("京东金融", "130");
        posDeviceCodes.put("去哪借", "131");
        posDeviceCodes.put("还呗", "132");
        posDeviceCodes.put("省呗", "133");

        posDeviceCodes.put("卡卡贷", "134");
        posDeviceCodes.put("小赢卡贷", "135");
        posDeviceCodes.put("趣分期", "136");
        posDeviceCodes.put("分期乐", "137");
        posDeviceCodes.put("平安普惠", "138");
        posDeviceCodes.put("东方财富", "139");
        posDeviceCodes.put("同花顺", "140");
        posDeviceCodes.put("蚂蚁财富", "141");
        posDeviceCodes.put("天天基金", "142");
        posDeviceCodes.put("悟空理财", "143");

        posDeviceCodes.put("抖音", "144");
        posDeviceCodes.put("快手", "145");
        posDeviceCodes.put("优酷", "146");
        posDeviceCodes.put("腾讯视频", "147");
        posDeviceCodes.put("爱奇艺", "148");
        posDeviceCodes.put("今日头条", "149");
        posDeviceCodes.put("QQ音乐", "150");
        posDeviceCodes.put("网易云音乐", "151");
        posDeviceCodes.put("虾米音乐", "152");
        posDeviceCodes.put("挖钱网", "153");

        posDeviceCodes.put("蓝金融", "154");
        posDeviceCodes.put("卡盟金服", "155");
        posDeviceCodes.put("环球推手", "156");
        posDeviceCodes.put("滴滴代还", "157");
        posDeviceCodes.put("真还赚", "158");


        //首页图标
        homeIconIds = new HashMap<>();
        // Home-screen feature key to icon. getHomeIcon falls back to the entry under "pos_trans",
        // so that key must stay in this table or unknown keys will yield null.
        homeIconIds.put("union_lightning_pay", R.drawable.icon_lightning_pay);
        homeIconIds.put("qr_pay", R.drawable.icon_ma);
        homeIconIds.put("nfc_pay", R.drawable.icon_home_nfc);
        homeIconIds.put("pos_trans", R.drawable.icon_pos);
        homeIconIds.put("free_secret_pay", R.drawable.icon_sm);
        homeIconIds.put("phone_lightning_pay", R.drawable.icon_home_phone);
        homeIconIds.put("touch_pay", R.drawable.icon_sub_main_top_touch);

        appPackageNames = new HashMap<>();
        // Package names compared exactly; getAppName turns any other package, or null, into an
        // empty string.
        appPackageNames.put("com.jingdong.app.mall", "京东");
        appPackageNames.put("com.taobao.taobao", "淘宝");
        appPackageNames.put("com.cmbchina.ccd.pluto.cmbActivity", "掌上生活");
        appPackageNames.put("com.bankcomm.maidanba", "买单吧");
    }


    /**
     * Creates the catalog on the first call and returns the same object afterwards. Every public
     * getter reaches its table through here, which fills the static maps as well as the instance
     * maps before they are read.
     */
    private static PayDisplayCatalog getInstance() {
        if (instance == null) {
            instance = new PayDisplayCatalog();
        }
        return instance;
    }

    /**
     * A missing key returns the generic trade image, and so does null, since HashMap.get accepts a
     * null key; the result is therefore never null. Example: "CNCB" gives ecitic_trade and "XYZ"
     * gives img_tongyong_trade.
     */
    public static Integer getTradeLogo(String key) {
        Integer resId = getInstance().tradeLogoIds.get(key);
        if (resId == null) {
            return R.drawable.img_tongyong_trade;
        }
        return resId;
    }

    /**
     * Same pattern against the settlement table with its own generic image. Codes known only to
     * the trade table, such as "NYCB", land on that generic image.
     */
    public static Integer getSettleLogo(String key) {
        Integer resId = getInstance().settleLogoIds.get(key);
        if (resId == null) {
            return R.drawable.img_tongyong_settle;
        }
        return resId;
    }

    /**
     * A missing code gets the red card background, the same drawable stored for many listed banks,
     * so a red card alone does not show that the code was found.
     */
    public static Integer getCardBackground(String key) {
        Integer resId = getInstance().cardBackgroundIds.get(key);
        if (resId == null) {
            return R.drawable.base_bg_round_card_red;
        }
        return resId;
    }

    /**
     * Returns null for any code other than the two stored; a caller that puts the result in a view
     * must handle that null itself.
     */
    public static String getSettleCycleLabel(String key) {
        return getInstance().settleCycleLabels.get(key);
    }

    /**
     * Returns an empty string instead of null for unknown permission names, so the result can be
     * joined into text without a null check.
     */
    public static String getPermissionLabel(String key) {
        String label = getInstance().permissionLabels.get(key);
        if (label == null) {
            return "";
        }
        return label;
    }

    /**
     * No fallback here: an unknown method code returns null.
     */
    public static String getPayMethodLabel(String key) {
        return getInstance().payMethodLabels.get(key);
    }

    /**
     * Unknown or null codes fall back to the generic retry text, so the result is never null.
     */
    public static String getErrorMessage(String key) {
        String message = getInstance().errorMessages.get(key);
        return message == null ? "交易异常，请重试" : message;
    }

    /**
     * Lets a caller tell a code with its own text from one that getResponseMessage would answer
     * only with its not-found fallback. The static map is reached through getInstance() so the
     * constructor has filled it before the check.
     */
    public static boolean hasResponseMessage(String key) {
        return getInstance().responseMessages.get(key) != null;
    }

    /**
     * Returns the stored text or a fallback saying no matching code was found. For example, "51"
     * returns its stored text and "05" returns the fallback.
     */
    public static String getResponseMessage(String key) {
        String message = getInstance().responseMessages.get(key);
        return message == null ? "交易失败，未找到错误码，请重试" : message;
    }

    /**
     * Returns false for a null or empty name without touching the map, because TextUtils.isEmpty
     * covers both. Otherwise it returns true only when the exact name is a key; the code stored
     * for the name is ignored.
     */
    public static boolean isPosDevice(String key) {
        return !TextUtils.isEmpty(key) && getInstance().posDeviceCodes.get(key) != null;
    }

    /**
     * Unknown or null keys get the icon stored under "pos_trans". A known key is looked up twice,
     * both times against the same unchanging table.
     */
    public static Integer getHomeIcon(String key) {
        if (getInstance().homeIconIds.get(key) == null) {
            return getInstance().homeIconIds.get("pos_trans");
        }
        return getInstance().homeIconIds.get(key);
    }

    /**
     * Returns the display name for a listed package and an empty string for any other, so the
     * result is never null.
     */
    public static String getAppName(String packageName) {
        if (getInstance().appPackageNames.get(packageName) == null) {
            return "";
        }
        return getInstance().appPackageNames.get(packageName);
    }
}
