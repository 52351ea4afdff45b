package standin.server;

import static standin.server.StandInServer.entity;
import static standin.server.StandInServer.flat;
import static standin.server.StandInServer.map;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the server stand-in (not the real servers): the home screen's trade and pay jobs (trade tabs, consume,
 * balance query, repayment, NFC, touch, no-PIN, travel plan, member, credit life, limit, UnionPay, scan-to-pay).
 * The merchant's fee terms are fixed here; its limits, cards, plans and orders are the user's and change with the calls.
 */
class TradeCalls extends Calls {

    /** The trade menus the home screen knows, by tab: tab 0 the card-not-present ones, tab 1 the card ones (name, title). */
    private static final String[][][] MENUS = {
            {{"union_lightning_pay", "银联闪付"}, {"qr_pay", "二维码收款"}, {"touch_pay", "碰一碰"}},
            {{"pos_trans", "刷卡收款"}, {"nfc_pay", "NFC支付"}, {"free_secret_pay", "双免支付"}}};
    private static final String[] TAB_TITLES = {"无卡收款", "刷卡收款"};

    /** The merchant's fees: card rates (fractions), the fixed same-day settlement fee and the debit cap (yuan). */
    static final String CREDIT_RATE = "0.0060", DEBIT_RATE = "0.0050", DEBIT_CAP = "25.00", T0_FEE = "3.00";
    /** no-PIN (SM), UnionPay quick pay (YSF) and NFC rates, and the single-trade bounds (yuan) */
    static final String SM_RATE = "0.0045", YSF_RATE = "0.0038", SINGLE_MIN = "10.00", SINGLE_MAX = "50000.00", YSF_MAX = "1000.00", SM_MAX = "1000.00";

    TradeCalls(StandInServer server) {
        super(server);
    }

    @Override
    Object gateway(String call, Map<String, String> p, StandInServer.Session session) {
        StandInServer.User user = server.user();
        switch (call) {
            case "checkActivityMcc": {
                // the trade activity of the reader the trade is made with: the merchant's MCC when that reader is in one
                for (Map<String, Object> device : user.devices) {
                    if (device.get("posSn").equals(p.get("posSn"))) {
                        return map("status", "TRUE", "msgStr", "", "content", map("isAct", device.get("isActivitySn"), "mcc", MCC));
                    }
                }
                return map("status", "FALSE", "msgStr", "机具未绑定");
            }
            case "getSwipInfo":
            case "getCustomerFee":
                return entity(swipInfo(user));
            case "getRemainTip":
                // a fee benefit with its time left: this merchant has none
                return entity(null);
            case "getPageTips":
                // the tips shown on the trade pages: none are set for this merchant
                return entity(new ArrayList<>());
            case "getPointsRule":
                // the merchant's points rules: points are off for it (initCustomerType's pointSwitch)
                return entity(new ArrayList<>());
            case "tradeBase/tradeBaseInfoSDF":
                return entity(sdfInfo(user));
            case "remainTip":
                return entity(null);
            case "getProductType":
                return flat(map("object", map("productType", "POS", "showSignPic", "N")));
            case "getTradeBaseInfo":
                return entity(swipInfo(user));
            case "getTradeBaseFee":
                // the member's rates beside the merchant's (the member's token must be the user's)
                if (!user.vipAccountToken.equals(p.get("vipAccountToken"))) {
                    return map("code", "0098", "msg", "会员未登录");
                }
                return entity(map("altitude", Double.parseDouble(VIP_RATE) * 100, "posMinNum", SINGLE_MIN, "posMaxNum", SINGLE_MAX,
                        "posUserRate", Double.parseDouble(CREDIT_RATE), "posVipRate", Double.parseDouble(VIP_RATE),
                        "unionMinNum", SINGLE_MIN, "unionMaxNum", YSF_MAX, "unionUserRate", Double.parseDouble(YSF_RATE), "unionVipRate", Double.parseDouble(VIP_RATE)));
            case "setUnionPayPassword": {
                // the first pay password (typed twice), or a new one after the SMS check of a forgotten one (its token)
                String password = p.get("password");
                if (user.payPassword != null && (p.get("cipher") == null || !p.get("cipher").equals(payResetToken))) {
                    return map("code", "01", "msg", "支付密码已设置，请通过忘记密码重置");
                }
                if (password == null || !password.matches("\\d{6}") || !password.equals(p.get("salt"))) {
                    return map("code", "02", "msg", "支付密码须为两次相同的6位数字");
                }
                payResetToken = null;
                user.payPassword = StandInServer.md5Hex(password);
                return map("code", "00", "msg", "支付密码设置成功");
            }
            case "modifyUnionPayPassword":
                // the old pay password, then the new one (twice)
                if (user.payPassword == null || !user.payPassword.equals(StandInServer.md5Hex(String.valueOf(p.get("password"))))) {
                    return map("code", "05", "msg", "原支付密码错误");
                }
                if (p.get("salt") == null || !p.get("salt").matches("\\d{6}") || !p.get("salt").equals(p.get("cipher"))) {
                    return map("code", "02", "msg", "新支付密码须为6位数字");
                }
                user.payPassword = StandInServer.md5Hex(p.get("salt"));
                return map("code", "00", "msg", "支付密码修改成功");
            case "getPwdNext":
                // the SMS code sent to the user's phone lets the pay password be set again
                if (!user.phone.equals(p.get("phoneNo")) || p.get("authCode") == null || !p.get("authCode").equals(server.codes.remove(user.phone))) {
                    return map("code", "01", "msg", "验证码错误");
                }
                payResetToken = StandInServer.randomHex(16);
                return map("code", "00", "msg", "成功", "data", payResetToken, "object", payResetToken);
            case "upqr/trade":
                return payByUnionPay(user, p);
            case "scanQrCodePay": {
                // a payer's UnionPay pay code (19 digits from 62) scanned for an amount (yuan): charged once, and recorded as the merchant's order
                String code = p.get("code") == null ? "" : p.get("code");
                double yuan = parseYuan(p.get("amount"));
                if (!code.matches("62\\d{17}") || usedPayCodes.contains(code) || yuan <= 0 || yuan > Double.parseDouble(SINGLE_MAX)) {
                    return map("responseCode", "0414", "responseMsg", "付款码无效或金额有误");
                }
                usedPayCodes.add(code);
                Map<String, Object> own = user.qrOrders.get(code);
                if (own != null) { // one of this user's own pay codes: its order is paid
                    own.put("status", "SUCCESS");
                    own.put("paid", map("payAmt", money(yuan), "payeeCustomerName", user.customerName, "transTime",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), "couponInfos", new ArrayList<>()));
                }
                server.addOrder(StandInServer.randomDigits(12), money(yuan), code);
                return map("responseCode", "0413", "responseMsg", "扫描成功");
            }
            case "queryLocationCity": {
                String[] city = nearestCity(p.get("longitude"), p.get("latitude"));
                locatedCity = city;
                return map("code", "0000", "msg", "成功", "data", map("name", city[1], "code", city[0]));
            }
            case "getTouchSupport": {
                // the phone models (maker or model, lower case) whose NFC writes the stands: the setting touch.support.models
                List<String> models = new ArrayList<>();
                for (String model : System.getProperty("touch.support.models", "").split(",")) {
                    if (!model.trim().isEmpty()) {
                        models.add(model.trim().toLowerCase(Locale.ROOT));
                    }
                }
                return entity(models);
            }
            case "queryTouchShopInfo":
                // the shop a new stand is bound to: the merchant, where it is (the city of the phone's last fix, "TRUE") or registered ("FALSE")
                touchCity = "TRUE".equals(p.get("status")) && locatedCity != null ? locatedCity : REGISTERED_CITY;
                return map("returnCode", "00", "returnMsg", "成功", "object", map("data", touchShop(user, touchCity, null)));
            case "activateTouch": {
                // a stand (NFC tag, by its id) bound to the shop: the link written into the tag; a tag bound before answers 103
                if (p.get("uuid") == null || p.get("uuid").isEmpty() || !user.customerNo.equals(p.get("shopNo"))) {
                    return map("returnCode", "01", "returnMsg", "立牌信息有误");
                }
                boolean bound = touchStand(user, p.get("uuid")) != null;
                if (!bound) {
                    server.addTouchStand(p.get("uuid"), user.customerName, "ACTIVED");
                    touchStand(user, p.get("uuid")).put("regionCode", touchCity[0]); // where the shop offered is
                }
                String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
                return map("returnCode", bound ? "103" : "00", "returnMsg", bound ? "立牌已绑定" : "成功", "object",
                        map("nfcTag", server.website() + "/touch/pay?sn=" + p.get("uuid"), "nfcOrderTime", now, "nfgOderNo", "T" + now));
            }
            case "queryBindCardInfo": {
                Map<String, Object> stand = touchStand(user, p.get("nfcCardNo"));
                return stand == null ? map("returnCode", "01", "returnMsg", "立牌未绑定")
                        : map("returnCode", "00", "returnMsg", "成功", "object", map("data", touchShop(user, city(stand.get("regionCode")), p.get("nfcCardNo"))));
            }
            case "queryAuthProgress": {
                // the credit-life authorisation's steps: authorise, bind the card, check the pay password
                List<Object> steps = new ArrayList<>();
                for (int i = 1; i <= 4; i++) {
                    steps.add(map("stepSort", String.valueOf(i), "stepResult", user.creditLifeStep >= Math.min(i, 3)));
                }
                return entity(steps);
            }
            case "bindAccount":
                if (p.containsKey("memberNo")) {
                    if (!user.vipAccountToken.equals(p.get("vipAccountToken"))) {
                        return map("code", "0098", "msg", "会员未登录");
                    }
                    user.creditLifeStep = Math.max(user.creditLifeStep, 1);
                    return map("code", "0000", "msg", "授权成功");
                }
                return null;
            case "cardBind": {
                // the member's card (its token) bound through the UnionPay page
                if (user.creditLifeStep < 1 || !user.vipAccountToken.equals(p.get("vipAccountToken"))) {
                    return map("code", "0001", "msg", "请先授权");
                }
                user.creditLifeStep = Math.max(user.creditLifeStep, 2);
                String orderCode = "B" + StandInServer.randomDigits(12);
                return entity(map("orderCode", orderCode, "htmlData", "<form action=\"" + server.website() + "/upqr/bindCard\"><input name=\"orderCode\" value=\""
                        + orderCode + "\"/></form>"));
            }
            case "checkPayPassword":
                return map("code", user.payPassword == null ? "0005" : "0000", "msg", user.payPassword == null ? "请设置支付密码" : "成功");
            case "checkPlan":
            case "replacePlan":
                return map("code", user.creditLifeStep >= 2 ? "0000" : "0001", "msg", user.creditLifeStep >= 2 ? "成功" : "请先绑定银行卡");
            case "savePayPassword": {
                // the pay password set (or checked, when one is set) for the plan
                String password = StandInServer.md5Hex(String.valueOf(p.get("payPassword")));
                if (user.payPassword != null && !user.payPassword.equals(password)) {
                    return map("code", "0005", "msg", "支付密码错误");
                }
                user.payPassword = password;
                user.creditLifeStep = 3;
                return map("code", "0000", "msg", "授权成功");
            }
            default:
                return null;
        }
    }

    @Override
    Object plain(String path, Map<String, String> p, boolean known) {
        StandInServer.User user = server.user();
        if (path.equals("/cat/qrcode/qrcodeReceiveQRNew")) {
            // the QR pay page: the merchant, and the button whose script asks the app to scan a payer's code for the amount
            return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8").setBody("<html><body><h3>"
                    + user.customerName + "</h3><input id=\"amount\"/><button onclick=\"alert('mobile|scaningMoney|'"
                    + " + document.getElementById('amount').value + '|N')\">扫码收款</button></body></html>");
        }
        if (!known) {
            return handles(path) ? map("code", "E0", "msg", "请先登录", "returnCode", "E0", "returnMsg", "请先登录") : null;
        }
        switch (path) {
            case "/customerapp/userWithinPower/balanceInquiryAvailable":
                // the balance is read through the merchant's card reader
                return user.devices.isEmpty() ? map("code", "0001", "msg", "请先绑定刷卡器") : map("code", "0000", "msg", "成功");
            case "/mes/user/getProductType":
                return flat(map("object", map("productType", "POS", "showSignPic", "N")));
            case "/customerapp/transauth/needSMtransCardAuth": {
                // no-PIN pay takes the user's own credit cards (as the card check matches them); another card is sent to the check
                String cardNo = p.get("cardNo") == null ? "" : p.get("cardNo");
                boolean own = false;
                for (Map<String, Object> card : user.creditCards) {
                    own |= cardNo.length() > 4 && String.valueOf(card.get("bankCardNo")).endsWith(cardNo.substring(cardNo.length() - 4));
                }
                String[] bank = AccountCalls.bank(cardNo);
                return entity(map("needSMtransCardAuth", own ? "N" : "Y", "providerCode", bank[0], "cardType", bank[3], "cardName", bank[2],
                        "agencyCode", bank[0], "agencyName", bank[1], "cardNo", cardNo.length() > 10 ? cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4) : cardNo));
            }
            case "/customerapp/authLimit/getMyLimit":
                return entity(limit(user));
            case "/cat/tradeBase/tradeBaseInfoSDF4Member": {
                // the UnionPay terms for a member: this user holds no member rights, so no fee is taken off
                Map<String, Object> info = sdfInfo(user);
                info.putAll(map("memberRightVal", "0", "memberRightMsg", ""));
                return entity(info);
            }
            case "/customerapp/upqr/getCardInfos": {
                // the credit cards the user pays with by UnionPay, coded as the plan cards are
                List<Object> cards = new ArrayList<>();
                for (int i = 0; i < user.creditCards.size(); i++) {
                    cards.add(payCard(user, i));
                }
                return map("code", "00", "msg", "成功", "object", cards);
            }
            case "/customerapp/upqr/sendIdencode":
                if (!user.phone.equals(p.get("phoneNo"))) {
                    return map("code", "01", "msg", "手机号与注册手机号不一致");
                }
                server.codes.put(user.phone, StandInServer.randomDigits(6));
                return map("code", "00", "msg", "验证码已发送");
            case "/customerapp/upqr/getPayOrderList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> order : user.payOrders) {
                    if (p.get("paymentCode") == null || p.get("paymentCode").isEmpty() || p.get("paymentCode").equals(order.get("cardCode"))) {
                        list.add(order);
                    }
                }
                return map("code", "0000", "msg", "成功", "data", list);
            }
            case "/customerapp/upqr/getUnFinishCloudFlickerTradePlan":
            case "/customerapp/upqr/getCloudFlickerTradePlan":
                // the UnionPay trade plans: this user has made none (plan pay is not started by any screen)
                return map("code", "0000", "msg", "成功", "data", path.endsWith("getCloudFlickerTradePlan") ? new ArrayList<>() : null);
            case "/customerapp/upqr/getCloudFlickerTradePlanRemind":
                return map("code", "0000", "msg", "成功", "data", map("isExpiry", "N", "note", "", "remindName", ""));
            case "/customerapp/upqr/getOrder": {
                // the order behind a scanned QR code
                Map<String, Object> order = server.user().qrOrders.get(p.get("qrCode"));
                if (order == null) {
                    return map("code", "01", "msg", "无效的二维码");
                }
                return map("code", "00", "msg", "成功", "object", map("orderCode", order.get("orderCode"), "payeeName", order.get("payeeName"), "txnAmt", order.get("txnAmt")));
            }
            case "/customerapp/upqr/payOrder":
                return payQrOrder(user, p);
            case "/customerapp/upqr/findOrderCode": {
                for (Map<String, Object> order : user.qrOrders.values()) {
                    if (order.get("orderCode").equals(p.get("orderCode"))) {
                        return map("code", "00", "msg", String.valueOf(order.get("status")), "object", order.get("paid"));
                    }
                }
                return map("code", "01", "msg", "订单不存在");
            }
            case "/customerapp/upqr/getC2B": {
                // a pay code of one of the user's cards, for a payee to scan within a minute
                int card = cardIndex(user, p.get("cardCode"));
                if (card < 0) {
                    return map("code", "01", "msg", "请选择银行卡");
                }
                String orderCode = "C" + StandInServer.randomDigits(12);
                String qrNo = "62" + StandInServer.randomDigits(17);
                user.qrOrders.put(qrNo, map("orderCode", orderCode, "payeeName", "", "txnAmt", "", "status", "WAIT", "cardCode", p.get("cardCode")));
                return map("code", "00", "msg", "成功", "object", map("orderCode", orderCode, "qrNo", qrNo, "effTime", "60"));
            }
            case "/customerapp/authLimit/creditCardOCR": {
                // the scanned credit card must be the one asked for (getMyLimit): the merchant moves on to the card check
                if (user.creditCards.isEmpty() || !String.valueOf(user.creditCards.get(0).get("bankCardNo")).replace(" ", "").equals(p.get("ocrCardNo"))) {
                    return entity(map("authResult", "FAIL", "authMsg", "无法识别该信用卡", "creditCardAuthAvailable", true, "creditCardDisableMsg", ""));
                }
                user.limitStep = "CREDIT_CARD";
                return entity(map("authResult", "SUCCESS", "authMsg", "识别成功", "creditCardAuthAvailable", true, "threeElementsValid", true));
            }
            case "/customerapp/getCustomerInfo": {
                String[] bank = bin(p.get("cardNo"));
                return bank == null ? map("code", "01", "msg", "暂不支持该银行信用卡")
                        : map("code", "00", "msg", "成功", "customerName", user.name, "identityCard", "", "bankCode", bank[2]);
            }
            case "/customerapp/validVirtualOperator":
                // numbers of virtual operators (170, 171) can't take the check's SMS
                return p.get("phone") != null && p.get("phone").matches("1[3-9]\\d{9}") && !p.get("phone").matches("17[01]\\d{8}")
                        ? map("code", "00", "msg", "成功") : map("code", "01", "msg", "手机运营商验证失败");
            case "/customerapp/authLimit/isSupportedCard":
                // the card read for the check's trade: a credit card of a bank the check knows
                return bin(p.get("cardNo")) == null ? map("code", "0001", "msg", "暂不支持该银行信用卡") : map("code", "0000", "msg", "成功");
            case "/customerapp/authLimit/sendValidCode":
                server.codes.put(p.get("phoneNo"), StandInServer.randomDigits(6));
                return map("code", "0000", "msg", "验证码已发送");
            case "/customerapp/authLimit/creditCard": {
                // the card with the phone its bank holds and the SMS code sent to it: the limit is raised
                boolean codeOk = p.get("validCode") != null && p.get("validCode").equals(server.codes.remove(p.get("phoneNo")));
                if (!codeOk || bin(p.get("bankCardNo")) == null) {
                    return entity(map("authResult", "FAIL", "authMsg", codeOk ? "卡号有误" : "验证码错误", "creditCardAuthAvailable", true, "threeElementsValid", codeOk));
                }
                user.limit = LIMIT_RAISED;
                user.limitStep = "NONE";
                return entity(map("authResult", "SUCCESS", "authMsg", "认证成功", "creditCardAuthAvailable", true, "threeElementsValid", true));
            }
            case "/general/consumePlan/indexConsume": {
                // the plan under way, the last one ended, and the templates, those of the city nearest the merchant first
                Map<String, Object> current = plan(user, null, "EXECUTING");
                Map<String, Object> prev = null;
                for (Map<String, Object> plan : user.plans) {
                    prev = "CANCELED".equals(plan.get("status")) ? plan : prev;
                }
                String city = nearestCity(p.get("lng"), p.get("lat"))[0];
                List<Object> templates = new ArrayList<>();
                for (String[] t : TEMPLATES) {
                    templates.add(t[2].equals(city) ? 0 : templates.size(), map("planTemplateNo", t[0], "planTemplateName", t[1], "regionCode", t[2],
                            "regionName", t[3], "days", t[4], "enable", 1, "order", templates.size() + 1, "useUp", 0, "bgImgUrl", "", "grayBgImgUrl", ""));
                }
                return entity(map("currentPlan", current == null ? new ArrayList<>() : current.get("details"), "templates", templates,
                        "prevPlan", prev == null ? null : map("planName", prev.get("planName"), "status", prev.get("status"),
                                "cardNo", prev.get("cardNo"), "bankName", prev.get("bankShortName"))));
            }
            case "/general/consumePlan/browsePlan": {
                // scheme "page" (1 to 3) of a template: its shops in turn, one a day
                String[] template = template(p.get("planTemplateNo"));
                int page = Math.max(1, Math.min(3, StandInServer.parse(p.get("page"))));
                if (template == null) {
                    return map("code", "0001", "msg", "计划模板不存在");
                }
                String planNo = template[0] + "-" + page;
                return entity(map("planName", template[1], "page", String.valueOf(page), "planNo", planNo,
                        "details", steps(user, template, page, planNo, null, 0)));
            }
            case "/general/consumePlan/discernCard": {
                // a card number read or typed for a plan: its bank, and it joins the user's credit cards
                String cardNo = p.get("cardNo") == null ? "" : p.get("cardNo").replace(" ", "");
                String[] bank = bin(cardNo);
                if (bank == null) {
                    return map("code", "0001", "msg", "暂不支持该银行信用卡");
                }
                server.addCreditCard(bank[1], cardNo, "", "");
                return entity(map("cardNo", cardNo, "code", "C" + (user.creditCards.size() - 1), "bankCode", bank[2], "bankShortName", bank[1]));
            }
            case "/general/consumePlan/confirmPlan": {
                Map<String, Object> plan = plan(user, p.get("sid"), "DRAFT");
                if (plan == null || plan(user, null, "EXECUTING") != null) {
                    return map("code", "1004", "msg", plan == null ? "该方案已失效，请重新选择" : "您有进行中的旅游计划，请先完成或取消");
                }
                plan.put("status", "EXECUTING");
                return entity(((List<?>) plan.get("details")).get(0));
            }
            case "/general/consumePlan/getPlan": {
                Map<String, Object> plan = plan(user, p.get("planNo"), null);
                return plan == null ? map("code", "0001", "msg", "计划不存在") : entity(plan.get("details"));
            }
            case "/general/consumePlan/cancelPlan": {
                Map<String, Object> plan = plan(user, p.get("planNo"), "EXECUTING");
                if (plan == null) {
                    return map("code", "0001", "msg", "计划不存在或已结束");
                }
                plan.put("status", "CANCELED");
                return map("code", "0000", "msg", "计划已取消");
            }
            default:
                return null;
        }
    }

    /** Travel-plan templates: number, name, city code, city, days. */
    private static final String[][] TEMPLATES = {{"T1", "北京三日游", "110100", "北京市", "3"}, {"T2", "上海周末游", "310100", "上海市", "2"}};
    /** The shops a plan recommends, by city: city code, customer number, name, industry code, industry. */
    private static final String[][] PLAN_SHOPS = {{"110100", "M110001", "全聚德烤鸭店", "5812", "餐饮"}, {"110100", "M110002", "北京饭店", "7011", "酒店"},
            {"110100", "M110003", "王府井百货", "5311", "百货"}, {"310100", "M310001", "南京路美食城", "5812", "餐饮"},
            {"310100", "M310002", "外滩酒店", "7011", "酒店"}, {"310100", "M310003", "第一百货", "5311", "百货"}};
    /** Cities by where they lie: code, name, longitude, latitude. */
    static final String[][] CITIES = {{"110100", "北京市", "116.40", "39.90"}, {"310100", "上海市", "121.47", "31.23"}, {"440300", "深圳市", "114.06", "22.54"}};
    /** Card BINs: prefix, bank, bank code. */
    private static final String[][] BINS = {{"622588", "招商银行", "CMB"}, {"625965", "中国工商银行", "ICBC"}, {"436742", "中国建设银行", "CCB"}, {"622260", "交通银行", "BCM"}};

    static String[] nearestCity(String lng, String lat) {
        String[] best = CITIES[0];
        double bestDistance = Double.MAX_VALUE;
        for (String[] city : CITIES) {
            try {
                double d = Math.pow(Double.parseDouble(lng) - Double.parseDouble(city[2]), 2) + Math.pow(Double.parseDouble(lat) - Double.parseDouble(city[3]), 2);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = city;
                }
            } catch (RuntimeException e) {
                // no position sent: the first city
            }
        }
        return best;
    }

    private static String[] template(String templateNo) {
        for (String[] t : TEMPLATES) {
            if (t[0].equals(templateNo)) {
                return t;
            }
        }
        return null;
    }

    static String[] bin(String cardNo) {
        for (String[] bin : BINS) {
            if (cardNo != null && cardNo.startsWith(bin[0])) {
                return bin;
            }
        }
        return null;
    }

    /** The user's plan of a number (any, when null) in a status (any, when null). */
    private static Map<String, Object> plan(StandInServer.User user, String planNo, String status) {
        for (Map<String, Object> plan : user.plans) {
            if ((planNo == null || planNo.equals(plan.get("planNo"))) && (status == null || status.equals(plan.get("status")))) {
                return plan;
            }
        }
        return null;
    }

    /** The steps of scheme "page" of a template: a shop of its city a day; with a card, the amount shared out over them. */
    private static List<Object> steps(StandInServer.User user, String[] template, int page, String planNo, Map<String, Object> card, double amount) {
        List<String[]> shops = new ArrayList<>();
        for (String[] shop : PLAN_SHOPS) {
            if (shop[0].equals(template[2])) {
                shops.add(shop);
            }
        }
        List<Object> steps = new ArrayList<>();
        int days = Integer.parseInt(template[4]);
        for (int i = 0; i < days; i++) {
            String[] shop = shops.get((i + page - 1) % shops.size());
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + i * 24L * 3600 * 1000));
            String share = money(i < days - 1 ? Math.floor(amount / days) : amount - (days - 1) * Math.floor(amount / days));
            steps.add(map("planDetailNo", planNo + "-" + (i + 1), "planNo", planNo, "planDetailTemplateNo", template[0] + "-" + (i + 1),
                    "customerNo", user.customerNo, "recommendCustomerNo", shop[1], "recommendCustomerName", shop[2], "industryCode", shop[3],
                    "industryName", shop[4], "regionCode", template[2], "regionName", template[3], "scheduledTime", day, "status", "WAIT",
                    "order", i + 1, "planName", template[1], "singleUpperLimit", SINGLE_MAX, "consumeMinAmount", "1000", "consumeMaxAmount", "50000",
                    "cardNo", card == null ? "" : card.get("bankCardNo"), "bankCode", card == null ? "" : card.get("bankCode"),
                    "bankShortName", card == null ? "" : card.get("bankName"), "expectedAmount", card == null ? "" : share,
                    "amount", card == null ? "" : share, "rate", CREDIT_RATE, "isChange", 0));
        }
        return steps;
    }

    /** A plan of the browsed scheme (sid) for an amount on a card, kept as a draft until it is confirmed; null for an unknown scheme. */
    static Map<String, Object> draftPlan(StandInServer.User user, String templateNo, String sid, Map<String, Object> card, String amount) {
        String[] template = template(templateNo);
        if (template == null || sid == null || !sid.startsWith(templateNo + "-")) {
            return null;
        }
        String planNo = "P" + StandInServer.randomDigits(8);
        Map<String, Object> plan = map("planNo", planNo, "planTemplateNo", templateNo, "planName", template[1], "cardNo", card.get("bankCardNo"),
                "bankShortName", card.get("bankName"), "status", "DRAFT",
                "details", steps(user, template, StandInServer.parse(sid.substring(templateNo.length() + 1)), planNo, card, Double.parseDouble(amount)));
        user.plans.add(plan);
        return plan;
    }

    /** Whether this part serves a plain path (answered "log in first" when the request is not of the logged-in user). */
    private static boolean handles(String path) {
        return path.startsWith("/customerapp/userWithinPower/") || path.startsWith("/customerapp/authLimit/") || path.startsWith("/general/consumePlan/")
                || path.startsWith("/customerapp/upqr/") || path.startsWith("/cat/tradeBase/") || path.equals("/customerapp/getCustomerInfo") || path.equals("/customerapp/validVirtualOperator")
                || path.equals("/mes/user/getProductType") || path.equals("/customerapp/transauth/needSMtransCardAuth");
    }

    static final String MCC = "5411";
    /** the member's (VIP) rate */
    static final String VIP_RATE = "0.0038";

    /** The token of the SMS check of a forgotten pay password, until the new one is set; the payers' pay codes charged. */
    private String payResetToken;
    private final java.util.Set<String> usedPayCodes = new java.util.HashSet<>();
    /** The city the merchant is registered in; the city of the phone's last fix (queryLocationCity); that of the shop last offered to a stand. */
    private static final String[] REGISTERED_CITY = CITIES[0];
    private String[] locatedCity;
    private String[] touchCity = REGISTERED_CITY;

    private static double parseYuan(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The fee terms of UnionPay QR pay (SDF): the quick-pay rate and bounds. */
    static Map<String, Object> sdfInfo(StandInServer.User user) {
        Map<String, Object> info = swipInfo(user);
        info.putAll(map("cardRate", YSF_RATE, "debitRate", YSF_RATE, "fixationCost", "0.00", "singleLowerLimit", SINGLE_MIN, "singleUpperLimit", YSF_MAX,
                "planLowerLimit", "100", "planUpperLimit", "4990", "planActivationLowerLimit", SINGLE_MIN, "planActivationUpperLimit", YSF_MAX,
                "userActivationFlag", "N", "planTitleHeaderText", "小额首选，无需硬件，费率低至" + Double.parseDouble(YSF_RATE) * 100 + "%"));
        return info;
    }

    /** A credit card of the user as UnionPay pay lists it (QRCardInfoBean: the number's last four), coded by its place. */
    private static Map<String, Object> payCard(StandInServer.User user, int i) {
        Map<String, Object> card = user.creditCards.get(i);
        String number = String.valueOf(card.get("bankCardNo"));
        return map("cardCode", "C" + i, "accNo", number.substring(number.length() - 4), "issuer", card.get("bankCode"), "shorName", card.get("bankName"),
                "desc", card.get("bankName") + "信用卡", "cardAttr", "02", "offstAmt", "1000");
    }

    private static int cardIndex(StandInServer.User user, String cardCode) {
        int i = cardCode != null && cardCode.matches("C\\d+") ? Integer.parseInt(cardCode.substring(1)) : -1;
        return i < user.creditCards.size() ? i : -1;
    }

    /** A UnionPay payment (amount in fen) with one of the user's cards and the MD5 of the pay password; it is recorded as an order. */
    private Map<String, Object> payByUnionPay(StandInServer.User user, Map<String, String> p) {
        int card = cardIndex(user, p.get("cardCode"));
        double yuan = StandInServer.parse(p.get("txnAmt")) / 100.0;
        if (card < 0 || yuan <= 0) {
            return map("code", "01", "msg", "请选择银行卡并输入金额");
        }
        if (user.payPassword == null || !user.payPassword.equalsIgnoreCase(String.valueOf(p.get("payPassword")))) {
            return map("code", "05", "msg", user.payPassword == null ? "请先设置支付密码" : "支付密码错误");
        }
        if (yuan > Double.parseDouble(YSF_MAX) || yuan > user.limit - tradedToday(user)) {
            return map("code", "02", "msg", "超出单笔或当日限额");
        }
        String orderNo = "U" + StandInServer.randomDigits(12);
        Map<String, Object> cardInfo = payCard(user, card);
        server.addOrder(orderNo, money(yuan), String.valueOf(user.creditCards.get(card).get("bankCardNo")).replace(" ", ""));
        user.payOrders.add(0, map("paymentCode", orderNo, "cardCode", p.get("cardCode"), "payeeCustomerName", user.customerName,
                "transTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), "payType", "UPQR", "paymentType", "银联闪付",
                "origTxnAmt", money(yuan), "payAmt", money(yuan), "payStatus", "SUCCESS", "payResMsg", "交易成功", "card", cardInfo));
        return map("code", "00", "msg", "交易成功", "object", map("isShowQr", "false", "orderCode", orderNo, "url", ""));
    }

    /** A scanned order paid with one of the user's cards and the MD5 of the pay password. */
    private Map<String, Object> payQrOrder(StandInServer.User user, Map<String, String> p) {
        Map<String, Object> order = null;
        for (Map<String, Object> o : user.qrOrders.values()) {
            order = o.get("orderCode").equals(p.get("orderCode")) ? o : order;
        }
        int card = cardIndex(user, p.get("cardCode"));
        if (order == null || !"WAIT".equals(order.get("status"))) {
            return map("code", "01", "msg", "订单不存在或已支付");
        }
        if (card < 0) {
            return map("code", "01", "msg", "请选择银行卡");
        }
        if (user.payPassword == null || !user.payPassword.equalsIgnoreCase(String.valueOf(p.get("payPassword")))) {
            return map("code", "05", "msg", user.payPassword == null ? "请先设置支付密码" : "支付密码错误");
        }
        String amount = p.get("txnAmt") == null || p.get("txnAmt").isEmpty() ? String.valueOf(order.get("txnAmt")) : p.get("txnAmt");
        Map<String, Object> paid = map("payAmt", amount, "payeeCustomerName", order.get("payeeName"),
                "transTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()), "payCardInfo", payCard(user, card), "couponInfos", new ArrayList<>());
        order.put("status", "SUCCESS");
        order.put("paid", paid);
        user.payOrders.add(0, map("paymentCode", order.get("orderCode"), "cardCode", p.get("cardCode"), "payeeCustomerName", order.get("payeeName"),
                "transTime", paid.get("transTime"), "payType", "SCAN", "paymentType", "扫码付款", "origTxnAmt", amount, "payAmt", amount,
                "payStatus", "SUCCESS", "payResMsg", "支付成功"));
        return map("code", "00", "msg", "支付成功", "object", paid);
    }

    /** The merchant's shop in a city as a touch stand shows it (TouchChooseDataBean); with a stand, its number. */
    private static Map<String, Object> touchShop(StandInServer.User user, String[] city, String posSn) {
        return map("rcustomerName", user.customerName, "rcustomerNo", user.customerNo, "regionCode", city[0], "countyCode", city[0],
                "countyAddress", city[1], "enabled", true, "posSn", posSn == null ? "" : posSn,
                "industryType", map("industryCode", MCC, "industryName", "便利店", "biJun", "5000", "riJun", "50000"));
    }

    /** A city by its code; the registered one for a stand bound elsewhere (given to the stand-in, not bound through it). */
    private static String[] city(Object code) {
        for (String[] city : CITIES) {
            if (city[0].equals(code)) {
                return city;
            }
        }
        return REGISTERED_CITY;
    }

    private static Map<String, Object> touchStand(StandInServer.User user, String posSn) {
        for (Map<String, Object> stand : user.touchStands) {
            if (stand.get("posSn").equals(posSn)) {
                return stand;
            }
        }
        return null;
    }

    /** The banks whose cards can be repaid, by name: code. */
    private static final String[][] BANKS = {{"招商银行", "CMB"}, {"中国工商银行", "ICBC"}, {"中国建设银行", "CCB"}, {"中国农业银行", "ABC"},
            {"中国银行", "BOC"}, {"交通银行", "BCM"}, {"中信银行", "CNCB"}, {"浦发银行", "SPDB"}, {"兴业银行", "CIB"}, {"广发银行", "GDB"}};

    /** A credit card's bank code and the terms of repaying it with the reader: bounds, fee per repayment (yuan), the day it arrives. */
    static Map<String, Object> repayTerms(String bankName) {
        String code = "";
        for (String[] bank : BANKS) {
            code = bank[0].equals(bankName) ? bank[1] : code;
        }
        return map("bankCode", code, "upperLimit", "50000", "lowerLimit", "10", "fee", "2", "settleDays", "1", "productType", "T+1",
                "arrivalDate", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)));
    }

    /** The fee terms and the limits left today, as the consume screens read them (SwipInfoShowBean). */
    static Map<String, Object> swipInfo(StandInServer.User user) {
        String left = money(Math.max(0, user.limit - tradedToday(user)));
        Date tomorrow = new Date(System.currentTimeMillis() + 24L * 3600 * 1000);
        return map("cardRate", CREDIT_RATE, "rate", CREDIT_RATE, "debitRate", DEBIT_RATE, "debitUpperLimitFee", DEBIT_CAP, "debitLowerLimitFee", "",
                "upperLimitFee", "", "lowerLimitFee", "", "computeMode", "FIXATION", "fixationCost", T0_FEE,
                "cardRate_SM", SM_RATE, "computeMode_SM", "FIXATION", "fixationCost_SM", "0.00", "singleLimit_SM_min", "0.00", "singleLimit_SM_max", SM_MAX,
                "cardRate_YSF", YSF_RATE, "computeMode_YSF", "FIXATION", "fixationCost_YSF", "0.00", "singleLimit_YSF", YSF_MAX,
                "YSYS", map("limitLower", "0.00", "limitUpper", YSF_MAX),
                "singleLowerLimit", SINGLE_MIN, "singleUpperLimit", SINGLE_MAX, "singleLimit", SINGLE_MAX,
                "totalLimit", money(user.limit), "t1TotalLimit", money(user.limit), "limitAmount", left, "t1LimitAmount", left,
                "t0TotalLimit", money(user.limit), "t0LimitAmount", left, "t0SingleLowerLimit", SINGLE_MIN, "t0SingleUpperLimit", SINGLE_MAX,
                "settleType", "ALL", "enableT0BalanceCheck", "true", "transRateIsMerge", "true", "switchToSM", "Y", "DF42", MCC,
                "settleDayMD", "今日到账", "settleDayT1", "明日到账", "settleWeek", "（明天）",
                "settleDate", new SimpleDateFormat("MM.dd", Locale.CHINA).format(tomorrow), "guideSMAmountMin", "0.00", "guideSMAmountMax", SM_MAX);
    }

    /** The merchant's day limit and the next step that raises it (PromoteLimitBean). */
    static Map<String, Object> limit(StandInServer.User user) {
        boolean full = "NONE".equals(user.limitStep);
        // the card to scan is the user's first credit card
        Map<String, Object> card = user.creditCards.isEmpty() ? map("bankCardNo", "", "bankName", "") : user.creditCards.get(0);
        return map("userName", user.name, "currentLimit", user.limit, "expectedLimit", LIMIT_RAISED, "limitFull", full,
                "customerInfoCheckStatus", "PASS", "customerInfoCheckMsg", "", "faceRecognitionCheckStatus", "PASS", "faceRecOption", "",
                "nextAuthStep", user.limitStep, "nextAuthStepMsg", full ? "额度已提升至最高" : "认证信用卡可提升额度",
                "creditCardAuthAvailable", true, "ocrCreditCardNo", String.valueOf(card.get("bankCardNo")).replace(" ", ""),
                "ocrCreditCardBankName", card.get("bankName"), "agentNo", "");
    }

    /** The day limit a credit-card authentication raises the merchant to (yuan). */
    static final double LIMIT_RAISED = 100000;

    /** The amount (yuan) of the user's orders made today. */
    static double tradedToday(StandInServer.User user) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        double sum = 0;
        for (Map<String, Object> order : user.orders) {
            if (today.equals(order.get("tradeDate"))) {
                sum += Double.parseDouble(String.valueOf(order.get("amount")));
            }
        }
        return sum;
    }

    static String money(double yuan) {
        return String.format(Locale.ROOT, "%.2f", yuan);
    }

    /** The home screen's trade tabs, each with the menus of it that the merchant has; a tab without any is left out. */
    static List<Object> tabs(StandInServer.User user) {
        List<Object> tabs = new ArrayList<>();
        for (int t = 0; t < MENUS.length; t++) {
            List<Object> menus = new ArrayList<>();
            for (String[] menu : MENUS[t]) {
                if (user.tradeMenus.contains(menu[0])) {
                    menus.add(map("id", menu[0], "title", menu[1], "name", menu[0], "code", menu[0], "sort", String.valueOf(menus.size() + 1),
                            "appImage", map("path", "", "type", "png"), "appRedirect", map("type", "native", "path", menu[0])));
                }
            }
            if (!menus.isEmpty()) {
                tabs.add(map("id", String.valueOf(t + 1), "title", TAB_TITLES[t], "name", t == 0 ? "unswip_trans" : "hardware_trans",
                        "code", t == 0 ? "unswip_trans" : "hardware_trans", "appMenus", menus));
            }
        }
        return tabs;
    }

    /** The home icons of the trade and service jobs (beside the ones StandInServer lists). */
    static List<Map<String, Object>> icons(String website) {
        List<Map<String, Object>> icons = new ArrayList<>();
        icons.add(map("iconId", "LYJH", "iconName", "旅游计划", "urlType", "typeNative", "forwardUrl", ""));
        icons.add(map("iconId", "KFZX", "iconName", "客服中心", "urlType", "typeNative", "forwardUrl", ""));
        icons.add(map("iconId", "HQLC", "iconName", "活期理财", "urlType", "typeNative", "forwardUrl", ""));
        icons.add(map("iconId", "DKCS", "iconName", "贷款超市", "urlType", "typeNative", "forwardUrl", website + "/loan/index.html"));
        icons.add(map("iconId", "YQYJ", "iconName", "邀请有奖", "urlType", "typeNative", "forwardUrl", ""));
        // the icons whose pages are the website's (the welfare wallet's link takes the customer number after its own query)
        icons.add(map("iconId", "YYG", "iconName", "福利钱包", "urlType", "typeNative", "forwardUrl", website + "/customerAppService/welfare/wallet.html?resource=YOUSHUA"));
        icons.add(map("iconId", "VIP", "iconName", "VIP会员", "urlType", "typeNative", "forwardUrl", website + "/customerAppService/vip/member.html"));
        icons.add(map("iconId", "BWYLX", "iconName", "百万医疗险", "urlType", "typeNative", "forwardUrl", website + "/customerAppService/insurance/medical.html"));
        icons.add(map("iconId", "XYKDH", "iconName", "信用卡代还", "urlType", "typeNative", "forwardUrl", website + "/customerAppService/repay/replace.html"));
        icons.add(map("iconId", "ZXBK", "iconName", "在线办卡", "urlType", "typeNative", "forwardUrl", website + "/customerAppService/card/apply.html"));
        icons.add(map("iconId", "BUYPOS", "iconName", "购买设备", "urlType", "typeH5", "forwardUrl", website + "/customerAppService/pos/buy.html"));
        // these two ask the bill manager for their page: the integral exchange by itself, the instalments at the icon's path
        icons.add(map("iconId", "JFDH", "iconName", "积分兑换", "urlType", "typeNative", "forwardUrl", ""));
        icons.add(map("iconId", "FQHK", "iconName", "分期还款", "urlType", "typeNative", "forwardUrl", "instalment/repayUrl"));
        return icons;
    }
}
