package standin.server;

import static standin.server.StandInServer.entity;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.parse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in (not the real servers): credit cards, bill manager, security centre, invitations, coupons,
 * merchants, online service and web pages. It answers from what {@link StandInServer.User} holds and changes it.
 */
class ServiceCalls extends Calls {

    /** The card BINs this server knows: prefix, bank, bank code, kind ("Y" credit, "D" debit). */
    private static final String[][] BINS = {{"622588", "招商银行", "CMB", "Y"}, {"625965", "中国工商银行", "ICBC", "Y"},
            {"622202", "中国工商银行", "ICBC", "D"}, {"621700", "中国建设银行", "CCB", "D"}};
    /** The card offers: id, bank id, bank, prize type id, prize type, title, prize. */
    private static final String[][] OFFERS = {{"A1", "ICBC", "中国工商银行", "P1", "刷卡金", "新户首刷礼", "50元刷卡金"},
            {"A2", "CMB", "招商银行", "P2", "积分", "周三刷卡五倍积分", "5倍积分"},
            {"A3", "CMB", "招商银行", "P1", "刷卡金", "境外消费返现", "最高200元刷卡金"}};

    ServiceCalls(StandInServer server) {
        super(server);
    }

    private StandInServer.User user() {
        return server.user();
    }

    @Override
    Object gateway(String call, Map<String, String> p, StandInServer.Session session) {
        switch (call) {
            case "bindCard":
                return bindCard(p);
            case "deleteBankCard": {
                Map<String, Object> card = creditCard(p.get("bankCardNo"));
                if (card == null) {
                    return map("code", "0001", "msg", "信用卡不存在");
                }
                user().creditCards.remove(card);
                return entity(null, "删除成功");
            }
            default:
                return null;
        }
    }

    @Override
    Object plain(String path, Map<String, String> p, boolean known) {
        switch (path) {
            case "/mes/paybackBankInfo": {
                String[] bin = bin(p.get("bankCardNo"));
                return entity(map("bankCode", bin[2], "bankName", bin[1], "hasIdentityCard", "N", "isSupportCredit", bin[3],
                        "upperLimit", "50000", "lowerLimit", "10", "fee", "0", "settleDays", "0", "arrivalDate", "T+0"));
            }
            case "/mes/paybackRecord": {
                if (!known) {
                    return refused();
                }
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : user().repayments) {
                    if (r.get("cardNo").equals(p.get("bankCardNo"))) {
                        list.add(r);
                    }
                }
                return entity(list);
            }
            case "/mes/creditCardActivity/getActivityLabels": {
                List<Object> banks = new ArrayList<>();
                List<Object> prizes = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                for (String[] o : OFFERS) {
                    if (!seen.contains(o[1])) {
                        seen.add(o[1]);
                        banks.add(map("bankId", o[1], "bankName", o[2]));
                    }
                    if (!seen.contains(o[3])) {
                        seen.add(o[3]);
                        prizes.add(map("prizeId", o[3], "prizeName", o[4]));
                    }
                }
                return entity(map("bankNames", banks, "prizeNames", prizes));
            }
            case "/mes/creditCardActivity/getAllActivitys": {
                // the offers of the bank and prize type chosen (none chosen: all), ten a page
                List<Object> list = new ArrayList<>();
                int from = (Math.max(parse(p.get("currPage")), 1) - 1) * 10;
                for (int i = from; i < OFFERS.length && i < from + 10; i++) {
                    String[] o = OFFERS[i];
                    if (matches(p.get("bankId"), o[1]) && matches(p.get("prizeTypeId"), o[3])) {
                        list.add(map("activityId", o[0], "bankName", o[2], "title", o[5], "prizeName", o[6],
                                "isRecommend", i == 0 ? "Y" : "N", "smallImgUrl", ""));
                    }
                }
                return entity(map("pageNum", String.valueOf((OFFERS.length + 9) / 10), "creditCards", list));
            }
            case "/mes/creditCardActivity/getActivityInfo":
                for (String[] o : OFFERS) {
                    if (o[0].equals(p.get("activityId"))) {
                        return entity(map("title", o[5], "prizeContent", o[6], "activityContent", o[2] + "信用卡" + o[5],
                                "activityObject", o[2] + "信用卡持卡人", "activityAlert", "", "bigImgUrl", "",
                                "alertStatus", user().offerAlerts.contains(o[0]) ? "OPEN" : "CLOSE",
                                "startTime", "2026-12-01 00:00:00", "endTime", "2027-12-31 23:59:59"));
                    }
                }
                return map("code", "0001", "msg", "活动不存在");
            case "/mes/creditCardActivity/activityAlertUpdate":
                if (!known) {
                    return refused();
                }
                user().offerAlerts.remove(p.get("activityId"));
                if ("OPEN".equals(p.get("updateType"))) {
                    user().offerAlerts.add(p.get("activityId"));
                }
                return entity(null);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- credit cards

    /** Adds (CREATE), changes (UPDATE) or, with only the reminder, switches the reminder of a credit card. */
    private Object bindCard(Map<String, String> p) {
        Map<String, Object> card = creditCard(p.get("bankCardNo"));
        if ("CREATE".equals(p.get("operateType"))) {
            if (card != null) {
                return map("code", "0001", "msg", "该信用卡已添加");
            }
            if (!"Y".equals(bin(p.get("bankCardNo"))[3])) {
                return map("code", "0002", "msg", "不支持该卡");
            }
            card = map("bankCardNo", p.get("bankCardNo"), "isShow", "Y", "hasIdentityCard", "N");
            user().creditCards.add(card);
        } else if (card == null) {
            return map("code", "0001", "msg", "信用卡不存在");
        }
        for (String key : new String[] {"bankName", "bankCode", "holderName", "billDate", "paymentDueDate", "isRemind", "idNoSuffixSix"}) {
            if (p.get(key) != null) {
                card.put(key, p.get(key));
            }
        }
        return entity(null, "保存成功");
    }

    private Map<String, Object> creditCard(String cardNo) {
        for (Map<String, Object> card : user().creditCards) {
            if (card.get("bankCardNo").equals(cardNo)) {
                return card;
            }
        }
        return null;
    }

    /** The bank of a card number from its BIN: {prefix, bank, code, "Y" credit / "D" debit / "N" unknown}. */
    private static String[] bin(String cardNo) {
        for (String[] bin : BINS) {
            if (cardNo != null && cardNo.startsWith(bin[0])) {
                return bin;
            }
        }
        return new String[] {"", "", "", "N"};
    }

    private static boolean matches(String chosen, String value) {
        return chosen == null || chosen.isEmpty() || chosen.equals(value);
    }

    private static Map<String, Object> refused() {
        return map("code", "E0", "msg", "请先登录", "returnCode", "E0", "returnMsg", "请先登录");
    }
}
