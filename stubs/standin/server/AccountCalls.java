package standin.server;

import static standin.server.StandInServer.entity;
import static standin.server.StandInServer.map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;

/**
 * Part of the server stand-in (not the real servers): the account, merchant and settings jobs (register, user name,
 * trade records, withdrawal, real-name info and settlement card, card readers, face check, profile), answered from
 * what {@link StandInServer.User} holds: the holder's ID number and its photo, the settlement cards, the balance and
 * withdrawals, the subsidy account, the extra info and the avatar.
 */
class AccountCalls extends Calls {

    private static final Gson GSON = new Gson();
    /** Card BINs the stand-in knows: prefix, provider code, issuer, bank, card type, bank number. */
    private static final String[][] BINS = {
            {"622202", "ICBC", "ICBC", "中国工商银行", "DEBIT", "102"},
            {"621700", "CCB", "CCB", "中国建设银行", "DEBIT", "105"},
            {"622848", "ABC", "ABC", "中国农业银行", "DEBIT", "103"},
            {"621661", "BOC", "BOC", "中国银行", "DEBIT", "104"},
            {"622588", "CMB", "CMB", "招商银行", "DEBIT", "308"},
            {"622575", "CMB", "CMB", "招商银行", "CREDIT", "308"},
            {"625802", "CMB", "CMB", "招商银行", "CREDIT", "308"},
            {"622155", "ICBC", "ICBC", "中国工商银行", "CREDIT", "102"}, {"625965", "ICBC", "ICBC", "中国工商银行", "CREDIT", "102"}};
    /** Cities by province (name and code), each a name and code. */
    private static final String[][][] CITIES = {
            {{"北京市", "110000"}, {"北京市", "110100"}},
            {{"上海市", "310000"}, {"上海市", "310100"}},
            {{"广东省", "440000"}, {"广州市", "440100"}, {"深圳市", "440300"}, {"珠海市", "440400"}},
            {{"浙江省", "330000"}, {"杭州市", "330100"}, {"宁波市", "330200"}}};
    /** Branches by bank number and city code: name, CNAPS number. */
    private static final String[][] BRANCHES = {
            {"102", "110100", "中国工商银行北京分行", "102100099996"}, {"102", "110100", "中国工商银行北京西单支行", "102100000072"},
            {"102", "440300", "中国工商银行深圳分行", "102584099993"}, {"105", "110100", "中国建设银行北京分行", "105100000017"},
            {"308", "440300", "招商银行深圳分行", "308584000013"}, {"308", "110100", "招商银行北京分行", "308100005019"}};
    private static final int MAX_FACE_CHECKS = 3;

    /** Per phone: the merchant key of a user-name search (checkKey) and the phone verified for it. */
    private final Map<String, String> nameSearch = new HashMap<>();

    AccountCalls(StandInServer server) {
        super(server);
    }

    // ---------------------------------------------------------------- what the other parts read

    /** The bank of a card number: provider code, issuer, bank name, card type, bank number (all blank when unknown). */
    static String[] bank(String cardNo) {
        for (String[] bin : BINS) {
            if (cardNo != null && cardNo.replace(" ", "").startsWith(bin[0])) {
                return Arrays.copyOfRange(bin, 1, bin.length);
            }
        }
        return new String[]{"", "", "", "", ""};
    }

    /** A settlement card as the stand-in holds it (the full number). */
    static Map<String, Object> settleCard(String id, String cardNo, String area, String areaCode, String branch, String cnapsNo, String accountName) {
        String[] bank = bank(cardNo);
        return map("id", id, "cardNo", cardNo, "bankName", bank[2], "issuer", bank[2], "bankCode", bank[4], "branchBank", branch,
                "area", area, "areaCode", areaCode, "cnapsNo", cnapsNo, "accountName", accountName, "state", "NORMAL");
    }

    /** The user's settlement cards as the card list shows them (the number masked). */
    static List<Object> settleCards(StandInServer.User user) {
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> card : user.settleCards) {
            Map<String, Object> shown = new HashMap<>(card);
            shown.put("cardNo", maskCard((String) card.get("cardNo")));
            cards.add(shown);
        }
        return cards;
    }

    /** The mine page: the holder, the settlement card in use, whether the extra info and a subsidy account are there. */
    static Map<String, Object> minePage(StandInServer.User user) {
        Map<String, Object> card = user.settleCards.isEmpty() ? map() : user.settleCards.get(0);
        String cardNo = (String) card.get("cardNo");
        return map("name", user.name, "isFormal", "Y", "phone", StandInServer.mask(user.phone), "certNo", user.idNo,
                "issuer", card.get("issuer"), "bankName", card.get("bankName"), "cardNo", cardNo == null ? null : maskCard(cardNo),
                "realCardNo", cardNo, "cardId", card.get("id"), "branchBank", card.get("branchBank"), "cardType", cardNo == null ? null : "DEBIT",
                "bankAccountName", user.name, "JLZH", user.subsidyAccount ? "Y" : "N", "BTZH", "N", "MDTE", "N",
                "needSetExt", user.extInfo == null ? "Y" : "N", "power", "1");
    }

    /** The hand-held ID photo: whether one was sent ("0" none, "1" sent) and its audit (under review once sent). */
    static Map<String, Object> handheldStatus(StandInServer.User user) {
        return map("imageIsExist", user.handheldImg == null ? "0" : "1",
                "customerImageAudit", map("status", user.handheldImg == null ? "INIT" : "AUDITING", "remark", ""));
    }

    // ---------------------------------------------------------------- the signed gateway calls

    @Override
    Object gateway(String call, Map<String, String> p, StandInServer.Session session) {
        StandInServer.User user = server.user();
        switch (call) {
            case "queryIdentityInfo":
                if (!user.realName) {
                    return map("code", "0001", "msg", "请先完善实名信息");
                }
                return entity(map("accountName", user.name, "idNo", user.idNo, "modifyIndentityFlag", "false"));
            case "validIdNo":
                return user.idNo.equalsIgnoreCase(p.get("idNo")) ? map("code", "0000", "msg", "校验通过", "returnCode", "0000", "returnMsg", "校验通过")
                        : map("code", "0001", "msg", "身份证号与实名信息不符", "returnCode", "0001", "returnMsg", "身份证号与实名信息不符");
            case "registBankCardInfo": {
                String[] bank = bank(p.get("cardId"));
                if (bank[0].isEmpty()) {
                    return map("code", "0001", "msg", "暂不支持该银行卡");
                }
                return entity(map("providerCode", bank[0], "cardType", bank[3], "agencyName", bank[2], "bankNum", bank[4], "isSupport", "true"));
            }
            case "checkCity/findCitysByCode": {
                List<Object> cities = new ArrayList<>();
                for (String[][] province : CITIES) {
                    // the province by its name or its code (the program's province codes are its first two digits)
                    if (province[0][0].equals(p.get("provinceCode")) || province[0][1].startsWith(String.valueOf(p.get("provinceCode")))) {
                        for (int i = 1; i < province.length; i++) {
                            cities.add(map("name", province[i][0], "code", province[i][1]));
                        }
                    }
                }
                return map("success", "true", "code", "0000", "msg", "成功", "data", cities);
            }
            case "bank/getBranch": {
                // the branches of the bank in the city whose name holds the search text
                List<Object> branches = new ArrayList<>();
                String search = p.get("search") == null ? "" : p.get("search");
                for (String[] branch : BRANCHES) {
                    if (branch[0].equals(p.get("bankCode")) && branch[1].equals(p.get("areaCode")) && branch[2].contains(search)) {
                        branches.add(map("bankName", branch[2], "cnapsNo", branch[3], "clearNo", branch[3]));
                    }
                }
                return entity(branches);
            }
            case "bindSettleCardInfo": {
                // another settlement card of the holder (at most three); the card's bank must take it
                String cardNo = p.get("bankCard") == null ? "" : p.get("bankCard");
                if (!user.idNo.equalsIgnoreCase(p.get("idNo")) || !user.name.equals(p.get("accountName"))) {
                    return map("returnCode", "0001", "returnMsg", "结算卡号与身份信息不匹配");
                }
                if (bank(cardNo)[0].isEmpty() || !"DEBIT".equals(bank(cardNo)[3])) {
                    return map("returnCode", "0002", "returnMsg", "请使用借记卡");
                }
                if (user.settleCards.size() >= 3) {
                    return map("returnCode", "0003", "returnMsg", "最多绑定3张结算卡");
                }
                String id = String.valueOf(user.settleCards.isEmpty() ? 1
                        : Integer.parseInt((String) user.settleCards.get(user.settleCards.size() - 1).get("id")) + 1);
                user.settleCards.add(settleCard(id, cardNo, cityName(p.get("bankArealCode")), p.get("bankArealCode"),
                        branchName(p.get("address")), p.get("address"), user.name));
                return map("returnCode", "00", "returnMsg", "结算卡添加成功");
            }
            case "unbindSettleCardInfo":
                if (user.settleCards.size() > 1 && user.settleCards.get(0).get("id").equals(p.get("id"))) {
                    return map("returnCode", "0001", "returnMsg", "使用中的结算卡不能删除");
                }
                return user.settleCards.removeIf(c -> c.get("id").equals(p.get("id"))) ? entity(null, "结算卡已删除")
                        : map("returnCode", "0002", "returnMsg", "结算卡不存在");
            case "submitExtInfo":
                user.extInfo = new HashMap<>(p);
                return entity(null, "信息提交成功");
            case "personalizeConfig":
                user.personalizeConfig = "Y".equals(p.get("state")) ? "Y" : "N";
                return entity(null, "Y".equals(user.personalizeConfig) ? "个性化推荐已开启" : "个性化推荐已关闭");
            case "machineBind/findDeviceList":
                return entity(map("posList", user.devices));
            case "order/yearOrderInfo":
                for (Map<String, Object> order : user.orders) {
                    if (order.get("orderNo").equals(p.get("orderNo"))) {
                        return entity(orderDetail(user, order));
                    }
                }
                return map("returnCode", "0001", "returnMsg", "订单不存在", "code", "0001", "msg", "订单不存在");
            default:
                return null;
        }
    }

    /** The detail of an order: its T+1 settlement (0.6% fee) to the settlement card in use. */
    private static Map<String, Object> orderDetail(StandInServer.User user, Map<String, Object> order) {
        BigDecimal amount = new BigDecimal((String) order.get("amount"));
        BigDecimal fee = amount.multiply(new BigDecimal("0.006")).setScale(2, RoundingMode.HALF_UP);
        Map<String, Object> card = user.settleCards.isEmpty() ? null : user.settleCards.get(0);
        return map("totalAmount", amount.toPlainString(), "cardFee", fee.toPlainString(), "settledFee", fee.toPlainString(),
                "settledAmount", amount.subtract(fee).toPlainString(), "status", "SUCCESS", "tradeDate", order.get("tradeDate"),
                "orderType", order.get("orderType"), "consumeName", "刷卡消费", "showSettleMethodAndProgress", "false", "mccShow", "N",
                "couponAmount", 0, "isConsumePlan", "N",
                "settleCard", card == null ? null : map("bankAccountNo", card.get("cardNo"), "bankName", card.get("bankName")));
    }

    // ---------------------------------------------------------------- the plain services

    @Override
    Object plain(String path, Map<String, String> p, boolean known) {
        StandInServer.User user = server.user();
        switch (path) {
            case "/mes/register/regSendIdencode": {
                // the captcha shown to the phone, then the SMS code of the registration sent to it
                String phone = p.get("phone");
                if (p.get("verCode") == null || !p.get("verCode").equals(server.codes.remove(phone))) {
                    return map("returnCode", "0002", "returnMsg", "图形验证码错误");
                }
                if (!user.phone.equals(phone)) {
                    return map("returnCode", "0001", "returnMsg", "该手机号暂不能注册");
                }
                if (user.registered) {
                    // the phone has an account: a new registration closes it (reRegistrationCode sends the code)
                    return map("returnCode", "0005", "returnMsg", "该手机号已注册",
                            "object", map("showmsg", "true", "msg", "该手机号已注册，是否注销原账户后重新注册？"));
                }
                server.codes.put(phone, StandInServer.randomDigits(6));
                return map("returnCode", "0000", "returnMsg", "验证码已发送");
            }
            case "/mes/register/reRegistrationCode":
                if (!user.phone.equals(p.get("mobile"))) {
                    return map("returnCode", "0001", "returnMsg", "该手机号暂不能注册");
                }
                server.codes.put(user.phone, StandInServer.randomDigits(6));
                return map("returnCode", "0000", "returnMsg", "验证码已发送");
            case "/mes/cipher/saveUserAndLoginNew.json":
                return sealed(p, register(opened(p)));
            case "/customerapp/username/findUsernameStep1WithoutLogin":
            case "/customerapp/username/findUsernameStep1WithLogin": {
                // the merchants whose legal person is the named holder of the ID number and settlement card
                List<Object> found = new ArrayList<>();
                if (user.name.equals(p.get("legalPersonName")) && user.idNo.equalsIgnoreCase(p.get("legalPersonIdNo"))
                        && holdsSettleCard(user, p.get("settleCardNo"))) {
                    String checkKey = StandInServer.randomHex(8);
                    nameSearch.clear();
                    nameSearch.put("checkKey", checkKey);
                    found.add(map("customerNo", user.customerNo, "customerName", user.customerName, "avatar", "", "checkKey", checkKey));
                }
                if (found.isEmpty()) {
                    return map("code", "0001", "msg", "未找到与该身份信息相符的商户");
                }
                return map("code", "0000", "msg", "成功", "data", path.endsWith("WithLogin") ? found.get(0) : found);
            }
            case "/customerapp/findusernamestep2":
                // the SMS code to the (new) phone of the found merchant
                if (!checkKey(p) || p.get("tel") == null) {
                    return map("returnKey", "FALSE", "returnMsg", "请重新验证身份信息");
                }
                server.codes.put(p.get("tel"), StandInServer.randomDigits(6));
                return map("returnKey", "TRUE", "returnMsg", "验证码已发送");
            case "/customerapp/findusernamestep3":
                if (!checkKey(p) || p.get("code") == null || !p.get("code").equals(server.codes.get(p.get("tel")))) {
                    return map("returnKey", "FALSE", "returnMsg", "短信验证码错误");
                }
                server.codes.remove(p.get("tel"));
                nameSearch.put("tel", p.get("tel"));
                return map("returnKey", "TRUE", "returnMsg", "验证成功");
            case "/customerapp/findusernamestep4":
                // the verified phone becomes the user name, with the new password; the name is sent to it
                if (!checkKey(p) || nameSearch.get("tel") == null || p.get("password") == null) {
                    return map("returnKey", "FALSE", "returnMsg", "请重新验证手机号");
                }
                user.phone = nameSearch.remove("tel");
                user.passwordMd5 = p.get("password").toLowerCase(Locale.ROOT);
                nameSearch.clear();
                server.codes.put(user.phone, user.phone);
                return map("returnKey", "TRUE", "returnMsg", "用户名已发送至您的手机");
            case "/customerapp/getSignPic": {
                // the e-receipt: an image drawn from the order
                for (Map<String, Object> order : user.orders) {
                    if (order.get("externalId").equals(p.get("externalId"))) {
                        return map("resultCode", "00", "resultData", receipt(user, order));
                    }
                }
                return map("resultCode", "01");
            }
            case "/mes/user/sendSignCertificate":
                for (Map<String, Object> order : user.orders) {
                    if (order.get("externalId").equals(p.get("externalId")) && p.get("phoneNo") != null) {
                        order.put("receiptSentTo", p.get("phoneNo"));
                        return map("returnCode", "0000", "returnMsg", "电子签购单已发送至" + StandInServer.mask(p.get("phoneNo")));
                    }
                }
                return map("returnCode", "0001", "resultMsg", "订单不存在");
            case "/customerapp/zztx/queryProductAmount":
                if (!known) {
                    return map("success", "false", "reason", "请先登录");
                }
                return map("success", "true", "productFee", cashFee(p.get("amount")).toPlainString());
            case "/customerapp/zztx/selAccountState":
                // the account's state: cashable while it holds a balance, else refused with the reason
                if (!known) {
                    return map("success", "false", "reason", "请先登录");
                }
                return amount(user.cashAvailable).signum() > 0 ? map("success", "true", "cashAvailable", user.cashAvailable)
                        : map("success", "false", "reason", "可提现余额为0，暂不能提现");
            case "/customerapp/zztx/selfHelpMoney":
                return withdraw(user, p.get("amount"), known);
            case "/customerapp/zztx/detailedBalance":
                return known ? map("success", "true", "accountAvailableBalance", user.cashAvailable, "merchantProductLimits", "50000.00",
                        "serviceProviderProductLimits", "50000.00", "merchantCardSettlementLimit", "50000.00")
                        : map("success", "false", "reason", "请先登录");
            case "/customerapp/zztx/queryWithdrawList": {
                if (!known) {
                    return map("success", "false", "reason", "请先登录");
                }
                return map("success", "true", "data", page(user.withdrawals, p.get("page"), 10));
            }
            case "/mes/mPosLBAccount/getAccountDetails":
                if (!known || !user.subsidyAccount) {
                    return map("returnCode", "0001", "returnMsg", known ? "未开通补贴账户" : "请先登录");
                }
                return map("returnCode", "00", "returnMsg", "成功", "object",
                        map("amount", subsidySum(user, "IN").subtract(subsidySum(user, "OUT")).toPlainString(), "drawAll", subsidySum(user, "OUT").toPlainString()));
            case "/mes/mPosLBAccount/getCustomerAccountBookPage":
            case "/mes/mPosLBAccount/getCustomerAountWithDrawPage": {
                if (!known || !user.subsidyAccount) {
                    return map("returnCode", "0001", "returnMsg", known ? "未开通补贴账户" : "请先登录");
                }
                List<Map<String, Object>> entries = new ArrayList<>();
                for (Map<String, Object> e : user.subsidyEntries) {
                    if (e.get("kind").equals(path.endsWith("BookPage") ? "IN" : "OUT")) {
                        entries.add(e);
                    }
                }
                return map("returnCode", "00", "returnMsg", "成功", "object", page(entries, p.get("currPage"), 10));
            }
            case "/mes/mPosAccount/ifBoundWeChat":
                return known ? map("returnCode", "00", "returnMsg", "已绑定") : map("returnCode", "0001", "returnMsg", "请先登录");
            case "/mes/mPosLBAccount/accountWithDraw": {
                // the subsidy balance goes to the bound WeChat
                BigDecimal amount = amount(p.get("amount"));
                BigDecimal balance = subsidySum(user, "IN").subtract(subsidySum(user, "OUT"));
                if (!known || !user.subsidyAccount || amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                    return map("returnCode", "0001", "returnMsg", known ? "可提现余额不足" : "请先登录");
                }
                user.subsidyEntries.add(0, map("amount", amount.toPlainString(), "createTime", now("yyyy-MM-dd HH:mm:ss"), "kind", "OUT"));
                return map("returnCode", "00", "returnMsg", "提现成功，预计1-3个工作日到账");
            }
            case "/customerapp/settle/settleAccountInfo":
                return known ? map("returnCode", "0000", "returnMsg", "成功", "object", map("settleTime", "T+1", "singleLimit", "50000",
                        "fee", "0.60%", "productSettleTime", "次个工作日", "upperAmount", "50000", "lowerLimit", "1", "mdtip1", "", "mdtip2", ""))
                        : map("returnCode", "0001", "returnMsg", "请先登录");
            case "/customerapp/userWithinPower/myPowerNew":
                return known ? map("code", "0000", "msg", "成功", "object", map("userName", user.name, "edition", "个人版", "checkStatus", "PASS",
                        "authenticStatus", "PASS", "baseAmount", "50000", "seniorAmount", "0", "extraAmount", "0"))
                        : map("code", "0001", "msg", "请先登录");
            case "/customerapp/register/submitIdentityInfo":
            case "/customerapp/register/modifyIndentityInfo":
                // the holder's real-name info with both sides of the ID card: it makes the account a merchant
                if (p.get("loginKey") == null || !server.loggedIn(p.get("loginKey"))) {
                    return map("code", "0001", "msg", "请先登录");
                }
                if (p.get("cardImage1") == null || p.get("cardImage2") == null) {
                    return map("code", "0002", "msg", "请上传身份证正反面照片");
                }
                if (!user.name.equals(p.get("accountName")) || !user.idNo.equalsIgnoreCase(p.get("idNo"))) {
                    return map("code", "0003", "msg", "身份信息核验不通过");
                }
                user.realName = true;
                return map("code", "0000", "msg", "实名信息提交成功", "object",
                        map("cn", user.customerNo, "oc", user.operatorCode, "ot", "MERCHANT", "ct", "03", "ca", "1"));
            case "/customerapp/register/sendmsg":
                // the welcome message of a new merchant
                if (!known) {
                    return map("code", "0001", "msg", "请先登录");
                }
                server.addMessage("IS_XTTZ", "您的实名信息已提交，欢迎使用");
                return map("code", "0000", "msg", "成功");
            case "/customerapp/register/submitSettleInfo": {
                // the first settlement card of the holder
                if (!known) {
                    return map("code", "0001", "msg", "请先登录");
                }
                String cardNo = p.get("bankCardNo") == null ? "" : p.get("bankCardNo");
                if (!bank(cardNo)[4].equals(p.get("bankCode")) || !"DEBIT".equals(bank(cardNo)[3])) {
                    return map("code", "0002", "msg", "结算卡号与开户行不符");
                }
                user.settleCards.removeIf(c -> c.get("cardNo").equals(cardNo));
                user.settleCards.add(0, settleCard(String.valueOf(user.settleCards.size() + 1), cardNo, p.get("province") + p.get("city"),
                        p.get("cityCode"), p.get("branchesBank"), p.get("cnapsNo"), user.name));
                return map("code", "0000", "msg", "结算卡提交成功", "object", map("ct", "01", "cn", user.customerNo));
            }
            case "/mes/machineBind/getCustomerAgentPhoneNo":
                return known ? map("returnCode", "0000", "returnMsg", "成功", "object", map("phoneNo", user.agentPhone))
                        : map("returnCode", "0001", "returnMsg", "请先登录");
            case "/customerapp/authLimit/faceRec":
            case "/customerapp/authLimit/face":
                return faceCheck(user, p, known);
            case "/customerapp/register/faceauth/result":
                return known ? map("code", "0000", "msg", "成功", "data", map("auth", user.faceChecked)) : map("code", "0001", "msg", "请先登录");
            case "/customerapp/register/saveHandheldImg":
                // the photo of the holder with the ID card, for a manual audit when the face checks are used up
                if (!known || p.get("handheldImg") == null) {
                    return map("returnCode", "0001", "returnMsg", known ? "请上传手持身份证照片" : "请先登录");
                }
                user.handheldImg = Base64.getDecoder().decode(p.get("handheldImg"));
                return map("returnCode", "0000", "returnMsg", "照片已提交，请等待审核");
            case "/mes/user/uploadHeadImg":
                if (!known || p.get("headImg") == null) {
                    return map("returnCode", "0001", "returnMsg", known ? "请选择头像" : "请先登录");
                }
                user.headImg = Base64.getDecoder().decode(p.get("headImg"));
                return map("returnCode", "0000", "returnMsg", "头像上传成功");
            case "/mes/user/downloadHeadImg":
                // the avatar last uploaded (none yet: not found)
                if (user.headImg == null || !user.customerNo.equals(p.get("customerNo"))) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(user.headImg));
            default:
                return null;
        }
    }

    /** The registration: the SMS code sent to the phone, then the account with its password, logged in. */
    private Map<String, Object> register(Map<String, String> p) {
        StandInServer.User user = server.user();
        String phone = p.get("phone");
        if (p.get("yzcode") == null || !p.get("yzcode").equals(server.codes.get(phone))) {
            return map("returnCode", "0001", "returnMsg", "短信验证码错误");
        }
        if (user.registered && !"1".equals(p.get("commitMsg"))) {
            return map("returnCode", "0005", "returnMsg", "该手机号已注册");
        }
        server.codes.remove(phone);
        // a new account: no real-name info nor settlement card yet
        user.registered = true;
        user.realName = false;
        user.settleCards.clear();
        user.passwordMd5 = StandInServer.md5Hex(p.get("passWord"));
        StandInServer.Session session = server.newSession(StandInServer.randomHex(16));
        Map<String, Object> bean = map("oc", user.operatorCode, "ot", "VISITOR", "cn", "", "ct", "03",
                "isPerson", "Y", "shno", user.customerNo, "mcc", "5411", "userName", user.phone, "customerName", user.customerName,
                "isRegister", "Y", "uc", user.customerNo, "ca", "0", "lk", session.loginKey,
                "mk", session.macKey = StandInServer.randomHex(16), "pk", StandInServer.randomHex(16));
        return map("returnCode", "0000", "returnMsg", "注册成功", "object", bean);
    }

    /** A withdrawal of the cashable balance to the settlement card (1000 to 50000 yuan, less the fee). */
    private static Map<String, Object> withdraw(StandInServer.User user, String money, boolean known) {
        BigDecimal amount = amount(money);
        BigDecimal available = amount(user.cashAvailable);
        if (!known) {
            return map("success", "false", "reason", "请先登录");
        }
        if (amount.compareTo(new BigDecimal(1000)) < 0 || amount.compareTo(new BigDecimal(50000)) > 0) {
            return map("success", "false", "reason", "提现金额应在1000-50000之间");
        }
        if (amount.compareTo(available) > 0) {
            return map("success", "false", "reason", "可提现余额不足");
        }
        BigDecimal fee = cashFee(money);
        user.cashAvailable = available.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
        user.withdrawals.add(0, map("recordnum", "W" + StandInServer.randomDigits(10), "cn", user.customerNo,
                "trans_amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "product_fee", fee.toPlainString(),
                "settled_amount", amount.subtract(fee).setScale(2, RoundingMode.HALF_UP).toPlainString(), "status", "PROCESSING",
                "create_time", now("yyyy-MM-dd HH:mm:ss"), "trans_time", now("yyyy-MM-dd HH:mm:ss"), "expect_date", now("yyyy-MM-dd"),
                "complete_time", "", "month", now("yyyy-MM"), "day", now("dd")));
        return map("success", "true", "cashAvailable", user.cashAvailable);
    }

    /** The withdrawal fee: 0.2% of the amount, at least 2 and at most 10 yuan. */
    private static BigDecimal cashFee(String money) {
        BigDecimal fee = amount(money).multiply(new BigDecimal("0.002"));
        return fee.max(new BigDecimal(2)).min(new BigDecimal(10)).setScale(2, RoundingMode.HALF_UP);
    }

    /** The face check: the liveness package is the holder's face when it is the photo on record for the holder's ID number. */
    private static Map<String, Object> faceCheck(StandInServer.User user, Map<String, String> p, boolean known) {
        if (!known || p.get("queryImagePkg") == null) {
            return map("code", "0001", "msg", known ? "请先完成活体检测" : "请先登录");
        }
        if (user.faceChecks >= MAX_FACE_CHECKS) {
            return map("code", "0000", "msg", "今日人脸识别次数已用完", "data", map("authResult", "DISABLE",
                    "authMsg", "今日人脸识别次数已用完", "faceRecAuthAvailable", false, "creditAuthEntrance", false));
        }
        user.faceChecks++;
        byte[] face = Base64.getDecoder().decode(p.get("queryImagePkg").replace(' ', '+'));
        if (user.idPhoto != null && Arrays.equals(face, user.idPhoto)) {
            user.faceChecks = 0;
            user.faceChecked = true;
            return map("code", "0000", "msg", "认证成功", "data", map("authResult", "SUCCESS", "authMsg", "认证成功"));
        }
        return map("code", "0000", "msg", "人脸与身份证照片不符", "data", map("authResult", "FAIL", "authMsg", "人脸与身份证照片不符",
                "faceRecAuthAvailable", user.faceChecks < MAX_FACE_CHECKS, "creditAuthEntrance", false));
    }

    /** An image of the e-receipt of an order (PNG bytes). */
    private static byte[] receipt(StandInServer.User user, Map<String, Object> order) {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(240, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.fillRect(0, 0, 240, 120);
            g.setColor(java.awt.Color.BLACK);
            g.drawString("MERCHANT " + user.customerNo, 10, 20);
            g.drawString("ORDER " + order.get("orderNo"), 10, 40);
            g.drawString("CARD " + order.get("cardNo"), 10, 60);
            g.drawString("AMOUNT " + order.get("amount"), 10, 80);
            g.drawString("TIME " + order.get("createTime"), 10, 100);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean checkKey(Map<String, String> p) {
        return p.get("checkKey") != null && p.get("checkKey").equals(nameSearch.get("checkKey"));
    }

    private static boolean holdsSettleCard(StandInServer.User user, String cardNo) {
        for (Map<String, Object> card : user.settleCards) {
            if (card.get("cardNo").equals(cardNo == null ? null : cardNo.replace(" ", ""))) {
                return true;
            }
        }
        return false;
    }

    private static BigDecimal subsidySum(StandInServer.User user, String kind) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Map<String, Object> e : user.subsidyEntries) {
            if (e.get("kind").equals(kind)) {
                sum = sum.add(amount((String) e.get("amount")));
            }
        }
        return sum;
    }

    private static String cityName(String code) {
        for (String[][] province : CITIES) {
            for (int i = 1; i < province.length; i++) {
                if (province[i][1].equals(code)) {
                    return province[0][0] + province[i][0];
                }
            }
        }
        return "";
    }

    private static String branchName(String cnapsNo) {
        for (String[] branch : BRANCHES) {
            if (branch[3].equals(cnapsNo)) {
                return branch[2];
            }
        }
        return "";
    }

    private static String maskCard(String cardNo) {
        return cardNo.length() < 8 ? cardNo : cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    private static <T> List<T> page(List<T> all, String page, int size) {
        int from = Math.min(all.size(), (Math.max(StandInServer.parse(page), 1) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.replace(",", "").trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    // ---------------------------------------------------------------- the encrypted registration call

    /** The fields of a call sent AES-encrypted with the app's key, which comes RSA-encrypted (encryptKey). */
    private Map<String, String> opened(Map<String, String> fields) {
        try {
            if (!StandInServer.sha256Hex("encryptKey=" + fields.get("encryptKey") + "&encryptData=" + fields.get("encryptData")).equals(fields.get("sign"))) {
                throw new IllegalArgumentException("invalid_signature");
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, appKey(fields));
            Map<String, String> p = GSON.fromJson(new String(cipher.doFinal(StandInServer.fromHex(fields.get("encryptData"))), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            for (Map.Entry<String, String> e : p.entrySet()) {
                e.setValue(URLDecoder.decode(e.getValue(), "UTF-8"));
            }
            return p;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The answer to such a call, AES-encrypted with the app's key. */
    private MockResponse sealed(Map<String, String> fields, Object answer) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, appKey(fields));
            return new MockResponse().setBody(StandInServer.toHex(cipher.doFinal(GSON.toJson(answer).getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private SecretKeySpec appKey(Map<String, String> fields) throws Exception {
        return new SecretKeySpec(server.rsaDecrypt(fields.get("encryptKey")).getBytes(StandardCharsets.UTF_8), "AES");
    }
}
