package standin.server;

import static standin.server.StandInServer.entity;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.parse;

import java.util.ArrayList;
import java.util.Date;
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
            case "getOldUserActivitySwitch":
                return entity(invitation());
            case "coupon/findCouponesDetailsByUse": {
                // the unused coupons that fit the trade (its amount in yuan within the coupon's limits, its settle type), and the others
                List<Object> use = new ArrayList<>();
                List<Object> noUse = new ArrayList<>();
                double amount = money(p.get("tradeAmount"));
                for (Map<String, Object> c : user().coupons) {
                    if ("0".equals(c.get("status"))) {
                        boolean fits = amount >= money((String) c.get("limitLower")) && (money((String) c.get("limitUpper")) < 0
                                || amount <= money((String) c.get("limitUpper"))) && String.valueOf(c.get("settleType")).contains(String.valueOf(p.get("settleType")));
                        (fits ? use : noUse).add(c);
                    }
                }
                return entity(map("size", use.size() + noUse.size(), "use", use, "noUse", noUse));
            }
            case "getIndustries":
                // the industry categories a merchant can be followed in
                return StandInServer.flat(map("data", industries(false)));
            case "getIndustryList":
                return entity(industries(true));
            case "operIndustry":
                // an industry chosen for the consumes ("true"), or the chosen one let go ("false")
                if ("true".equals(p.get("thirdCode"))) {
                    if (industry(p.get("industryCode")) == null) {
                        return map("code", "0001", "msg", "行业不存在");
                    }
                    user().industry = p.get("industryCode");
                    return entity(null, "已选择" + industry(p.get("industryCode"))[1]);
                }
                user().industry = null;
                return entity(null, "已取消选择");
            case "getOptionIndustry": {
                String[] chosen = industry(user().industry);
                return entity(map("available", true, "industry", chosen == null ? null
                        : map("industryCode", chosen[0], "industryName", chosen[1], "dataCode", chosen[0])));
            }
            case "preferRecommend/getMyFollowing":
                return following();
            case "findCities": {
                List<Object> cities = new ArrayList<>();
                for (String[] city : CITIES) {
                    if (city[0].startsWith(String.valueOf(p.get("provinceCode")))) {
                        cities.add(map("code", city[0], "name", city[1]));
                    }
                }
                return StandInServer.flat(map("data", cities));
            }
            case "findRegion":
                return region(p.get("longitude"), p.get("latitude"));
            case "getSentMessages": {
                // the notice of risk cases that wait for the merchant's material
                int waiting = riskCases("WAITAUDIT", "REJECT", "CONREJECT").length;
                return StandInServer.flat(map("isSend", waiting > 0 ? "Y" : "N", "content", waiting > 0 ? "您有" + waiting + "个风控案件待提交资料" : "",
                        "url", server.website() + "/h5/risk/cases.html"));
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
            case "/customerapp/validCreditAndBank":
                // the paying card of a repayment: a credit card may not repay one ("00", which the swipe screens refuse)
                if (!known) {
                    return refused();
                }
                return "Y".equals(bin(p.get("cardNo"))[3]) ? map("code", "00", "msg", "信用卡不能用于还款") : entity(null, "借记卡");
            case "/mes/getPayBackDetail":
                // a repayment of the user's: the trade, then the money reaching the card (its status, at its arrival time)
                if (!known) {
                    return refused();
                }
                for (Map<String, Object> r : user().repayments) {
                    if (r.get("orderNo").equals(p.get("orderNo"))) {
                        Map<String, Object> card = creditCard((String) r.get("cardNo"));
                        return entity(map("bank", card == null ? "" : card.get("bankName"), "bankCode", card == null ? "" : card.get("bankCode"),
                                "amount", r.get("payBackAmount"), "fee", r.get("fee"), "list", java.util.Arrays.asList(
                                        map("status", "SUCCESS", "time", r.get("createTime"), "reason", ""),
                                        map("status", r.get("status"), "time", r.get("arrivalTime"), "reason", ""))));
                    }
                }
                return map("code", "0001", "msg", "还款记录不存在");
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
            case "/mes/cardbind/listNew":
                return known ? StandInServer.flat(map("object", user().creditCards)) : refused();
            case "/customerapp/bankcard/registBankCardInfo": {
                String[] bin = bin(p.get("bankCardNo"));
                return entity(map("providerCode", bin[2], "agencyName", bin[1], "bankNum", bin[0],
                        "cardType", "Y".equals(bin[3]) ? "CREDIT" : "D".equals(bin[3]) ? "DEBIT" : "", "isSupport", "N".equals(bin[3]) ? "N" : "Y"));
            }
            case "/mes/question/classinfication": {
                List<Object> classes = new ArrayList<>();
                for (String[] c : QUESTION_CLASSES) {
                    classes.add(map("id", c[0], "classificationName", c[1], "iconUrl", ""));
                }
                return entity(classes);
            }
            case "/mes/question/searchtitle": {
                // the common questions whose title holds the keyword
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> q : allQuestions()) {
                    if (p.get("keyword") != null && !p.get("keyword").isEmpty() && ((String) q.get("commonProblemTitle")).contains(p.get("keyword"))) {
                        found.add(q);
                    }
                }
                return entity(found);
            }
            case "/mes/question/commonprobleminfo":
                for (Map<String, Object> q : allQuestions()) {
                    if (q.get("id").equals(p.get("commonProblemId"))) {
                        return entity(q);
                    }
                }
                return map("code", "0001", "msg", "问题不存在");
            case "/mes/question/commonproblemsubmit":
                // a vote on whether a question's answer helped, with the reason of a no
                if (!known) {
                    return refused();
                }
                for (Map<String, Object> q : allQuestions()) {
                    if (q.get("id").equals(p.get("commonProblemId"))) {
                        user().questionVotes.put(p.get("commonProblemId"), "Y".equals(p.get("isUseful")) ? "Y" : "N:" + p.get("reason"));
                        return entity(null, "感谢您的评价");
                    }
                }
                return map("code", "0001", "msg", "问题不存在");
            case "/mes/question/newfeedback":
                if (!known) {
                    return refused();
                }
                if (p.get("content") == null || p.get("content").trim().isEmpty()) {
                    return map("code", "0001", "msg", "请填写反馈内容");
                }
                user().feedbacks.add(map("title", p.get("title"), "content", p.get("content"), "source", p.get("source")));
                return entity(null, "提交成功");
            case "/creditcard/finance/current/status":
                // the wealth page, and whether the user has agreed to its terms (on the page)
                return entity(map("status", user().financeAgreed ? 1 : 0, "url", server.website() + "/customerAppService/finance/current.html"));
            case "/mes/activity/userInvited": {
                if (!known) {
                    return refused();
                }
                double sum = 0;
                for (Map<String, Object> u : user().invitedUsers) {
                    sum += money((String) u.get("refOldUserGift"));
                }
                int from = (Math.max(parse(p.get("page")), 1) - 1) * 10;
                List<Map<String, Object>> all = user().invitedUsers;
                return entity(map("amountSum", String.format("%.2f", sum), "count", all.size(), "isLastPage", from + 10 >= all.size() ? "Y" : "N",
                        "invitedList", all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))));
            }
            case "/mes/activity/posSale": {
                // a reader ordered for free (discount type 1) to an address
                if (!known) {
                    return map("success", "false", "reason", "请先登录");
                }
                for (String key : new String[] {"linkMan", "sPhone", "location", "address"}) {
                    if (p.get(key) == null || p.get(key).trim().isEmpty()) {
                        return map("success", "false", "reason", "请填写完整的收货信息");
                    }
                }
                user().readerOrders.add(map("orderNo", "S" + StandInServer.randomDigits(10), "linkMan", p.get("linkMan"), "phone", p.get("sPhone"),
                        "location", p.get("location"), "address", p.get("address"), "price", p.get("posPrice"), "status", "DISPATCHING",
                        "createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
                return map("success", "true", "reason", "领取成功");
            }
            case "/mes/activity/posSalesDetailPageJson": {
                // the reader ordered last, and how far its delivery has come
                if (!known || user().readerOrders.isEmpty()) {
                    return map("success", "false", "msg", known ? "暂无领取记录" : "请先登录");
                }
                Map<String, Object> o = user().readerOrders.get(user().readerOrders.size() - 1);
                return map("success", "true", "msg", "成功", "customerPosSale", map("linkMan", o.get("linkMan"), "phoneNo", o.get("phone"),
                        "address", o.get("location") + " " + o.get("address"), "status", o.get("status"), "expressType", "", "expressNo", ""));
            }
            case "/mes/activity/confirmShare": {
                // after a trade: the invitation of the running activity is offered to share
                if (!known) {
                    return refused();
                }
                Map<String, Object> share = invitation();
                share.put("success", "true");
                share.put("isShare", "Y");
                return share;
            }
            case "/mes/activity/confirmFinish":
                // a share made under the activity's rule
                if (!known || !invitation().get("shareRule").equals(p.get("shareRule"))) {
                    return known ? map("success", "false", "reason", "活动不存在") : refused();
                }
                user().shares++;
                return map("success", "true");
            case "/mes/preferRecommend/getMyFollowing":
                return known ? following() : refused();
            case "/mes/preferRecommend/searchRecommendCustomers": {
                // the preferred merchants of the city chosen, of an industry, whose name holds the text, a page at a time
                List<Object> found = new ArrayList<>();
                for (String[] m : MERCHANTS) {
                    String name = p.get("recommendedCustomerName");
                    if (m[3].startsWith(cityOf(p.get("regionCode"))) && (name == null || m[1].contains(name))
                            && (p.get("industryCode") == null || p.get("industryCode").isEmpty() || m[2].equals(p.get("industryCode")))) {
                        found.add(merchant(m));
                    }
                }
                int size = p.get("pageSize") == null ? found.size() : Math.max(parse(p.get("pageSize")), 1);
                int from = Math.min(found.size(), (Math.max(parse(p.get("pageNum")), 1) - 1) * size);
                return entity(found.subList(from, Math.min(found.size(), from + size)));
            }
            case "/mes/preferRecommend/getMyFavorites": {
                List<Object> list = new ArrayList<>();
                for (String[] m : MERCHANTS) {
                    if (user().favorites.contains(m[0])) {
                        list.add(merchant(m));
                    }
                }
                return StandInServer.flat(map("data", list));
            }
            case "/mes/preferRecommend/followingCustomer":
            case "/mes/preferRecommend/favoriteCustomer": {
                // follow a merchant for the consumes (one at a time), or keep it among the favourites
                boolean follow = path.endsWith("followingCustomer");
                String no = follow ? p.get("followingCustomerNo") : p.get("favoriteCustomerNo");
                if (!known || merchant(no) == null) {
                    return known ? map("code", "0001", "msg", "商户不存在") : refused();
                }
                boolean add = "true".equals(p.get("isAdd"));
                if (follow) {
                    user().following = add ? no : null;
                } else if (add && !user().favorites.contains(no)) {
                    user().favorites.add(no);
                } else if (!add) {
                    user().favorites.remove(no);
                }
                return StandInServer.flat(map("data", "1"));
            }
            case "/mes/preferRecommend/findRegion":
                return region(p.get("lng"), p.get("lat"));
            case "/customerapp/transauth/getRiskDetail": {
                if (!known) {
                    return refused();
                }
                List<Object> risky = new ArrayList<>();
                List<Object> intercepted = new ArrayList<>();
                for (Map<String, Object> card : user().riskCards) {
                    (Boolean.TRUE.equals(card.get("intercepted")) ? intercepted : risky).add(card);
                }
                return entity(map("customerNo", user().customerNo, "riskCase", risky, "cardIntercept", intercepted));
            }
            case "/customerapp/transauth/getRiskIfOrNoNew": {
                if (!known) {
                    return refused();
                }
                int risky = 0;
                for (Map<String, Object> card : user().riskCards) {
                    risky += Boolean.TRUE.equals(card.get("intercepted")) ? 0 : 1;
                }
                return entity(map("postPositionCount", risky, "prepositionCount", user().riskCards.size() - risky,
                        "needSubmitCaseCount", riskCases("WAITAUDIT", "REJECT").length, "status", "", "isRiskCase", "N"));
            }
            case "/customerapp/risk/riskCaseList":
                return known ? entity(map("needSubmitCaseList", riskCases("WAITAUDIT", "REJECT", "CONREJECT"),
                        "auditingCaseList", riskCases("AUDITING"), "successCaseList", riskCases("SUCCESS"))) : refused();
            case "/customerapp/risk/getCaseDescription": {
                Map<String, Object> c = riskCase(p.get("code"));
                return !known ? refused() : c == null ? map("code", "0001", "msg", "案件不存在") : entity(map("caseDescription", c.get("description"),
                        "needMinImage", c.get("needMinImage"), "needMaxImage", c.get("needMaxImage"), "status", "01", "isRiskCase", "Y"));
            }
            case "/customerapp/risk/submitRiskCaseData": {
                // the photos come Base64-encoded (riskCaseImgs[]); the case then waits for its audit
                Map<String, Object> c = riskCase(p.get("code"));
                if (!known || c == null || !c.get("id").equals(p.get("processInstanceId"))) {
                    return known ? map("code", "0001", "msg", "案件不存在") : refused();
                }
                if (!isImage(p.get("riskCaseImgs[]"))) {
                    return map("code", "0002", "msg", "请上传至少" + c.get("needMinImage") + "张图片");
                }
                c.put("status", "AUDITING");
                c.put("images", (Integer) c.get("images") + 1);
                return entity(null, "提交成功");
            }
            case "/customerapp/transauth/getPreCardAuthList": {
                if (!known) {
                    return refused();
                }
                int from = (Math.max(parse(p.get("page")), 1) - 1) * 10;
                List<Map<String, Object>> cards = user().preCards;
                return entity(map("customerNo", user().customerNo, "page", parse(p.get("page")),
                        "preCardAuthListCurrPage", cards.subList(Math.min(from, cards.size()), Math.min(from + 10, cards.size()))));
            }
            case "/customerapp/transauth/deletePreCard":
                if (!known) {
                    return refused();
                }
                return user().preCards.removeIf(c -> c.get("cardNo").equals(p.get("cardNo"))) ? entity(null, "删除成功")
                        : map("code", "0001", "msg", "卡片不存在");
            case "/customerapp/transauth/sendCode": {
                if (!known && p.get("customerNo") != null) {
                    return refused();
                }
                String code = StandInServer.randomDigits(6);
                server.codes.put(p.get("mobile"), code);
                return entity(null, "验证码已发送");
            }
            case "/customerapp/transauth/transCustvalidCreditCard":
                return validateCard(p, known);
            default:
                if (path.endsWith(".html")) {
                    return page(path, p);
                }
                return path.startsWith("/cardkeeper/") ? (known ? keeper(path.substring("/cardkeeper/".length()), p) : refused()) : null;
        }
    }

    // ---------------------------------------------------------------- the bill manager (card keeper)

    /** The bill manager's calls: its own cards (typed in or found in a mailbox), their bills and marked repayments. */
    private Object keeper(String call, Map<String, String> p) {
        switch (call) {
            case "login/toIndex":
            case "visitRecord/saveRecord":
                return entity(null);
            case "itc/index":
                return entity(server.website() + "/customerAppService/itc/exchange.html?customerNo=" + p.get("customerNo"));
            case "instalment/repayUrl":
                return entity(server.website() + "/customerAppService/instalment/repay.html?phoneNo=" + p.get("phoneNo"));
            case "card/findCardIndex": {
                List<Map<String, Object>> cards = keeperList();
                Map<String, Object> recommend = null;
                for (Map<String, Object> c : cards) {
                    if (recommend == null || (Integer) c.get("freeDays") > (Integer) recommend.get("freeDays")) {
                        recommend = c;
                    }
                }
                return entity(map("cardList", cards, "recommendCard", recommend));
            }
            case "card/findRecommendCardList": {
                List<Map<String, Object>> cards = keeperList();
                cards.sort((a, b) -> (Integer) b.get("freeDays") - (Integer) a.get("freeDays"));
                return entity(cards);
            }
            case "card/saveCreditCard":
                return saveKeeperCard(p);
            case "card/deleteCard": {
                Map<String, Object> card = keeperCard(p.get("cardId"));
                if (card == null) {
                    return map("code", "0001", "msg", "卡片不存在");
                }
                user().keeperCards.remove(card);
                return entity(map("resCode", 0, "resMsg", "删除成功"));
            }
            case "bill/importBill":
            case "bill/importOtherEmail":
                return importMail(p.get("email"), p.get("password"));
            case "bill/findAnalysisStatus": {
                // the mailbox was read when the import was asked: all found at once, or nothing found
                List<Object> found = new ArrayList<>();
                for (Map<String, Object> bill : mailBills(p.get("email"))) {
                    found.add(map("bankName", bill.get("bankName"), "cardNo", bill.get("cardNo"), "billMonth", bill.get("month"),
                            "billAmount", bill.get("amount")));
                }
                return entity(map("status", found.isEmpty() ? "-1" : "1", "progress", "100", "billList", found));
            }
            case "bill/findAnalysisResult": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> card : user().keeperCards) {
                    if (card.get("email") != null && card.get("email").equals(p.get("email"))) {
                        list.add(map("cardholder", card.get("cardholder"), "numbers", card.get("fullNumbers"), "bankName", card.get("bankName"),
                                "bankCode", card.get("bankCode"), "billCount", String.valueOf(bills(card).size()), "recordId", card.get("cardId"), "isNew", "1"));
                    }
                }
                return entity(list);
            }
            case "bill/refreshCreditBill":
                for (Map<String, Object> card : new ArrayList<>(user().keeperCards)) {
                    if (card.get("email") != null) {
                        importMail((String) card.get("email"), (String) card.get("mailPassword"));
                    }
                }
                return entity(null);
            case "bill/findRefreshStatus": {
                int n = 0;
                for (Map<String, Object> card : user().keeperCards) {
                    n += card.get("email") != null ? bills(card).size() : 0;
                }
                return entity(map("analyzedNum", n, "billNumber", n));
            }
            case "bill/findBillIndex": {
                Map<String, Object> card = keeperCard(p.get("cardId"));
                if (card == null) {
                    return map("code", "0001", "msg", "卡片不存在");
                }
                return entity(map("card", cardDetail(card), "bills", billViews(card), "futureBill", null,
                        "transactionItems", new ArrayList<>(), "installmentItems", new ArrayList<>()));
            }
            case "bill/findBillList": {
                Map<String, Object> card = keeperCard(p.get("cardId"));
                if (card == null) {
                    return map("code", "0001", "msg", "卡片不存在");
                }
                List<Map<String, Object>> bills = bills(card);
                return entity(map("billViewList", billViews(card), "billDetailViewList", bills.isEmpty() ? new ArrayList<>() : bills.get(0).get("items"),
                        "futureBillDetailViewList", new ArrayList<>()));
            }
            case "bill/findbillDetail":
                for (Map<String, Object> card : user().keeperCards) {
                    for (Map<String, Object> bill : bills(card)) {
                        if (bill.get("id").equals(p.get("billId"))) {
                            return entity(map("billDetailViewList", bill.get("items")));
                        }
                    }
                }
                return map("code", "0001", "msg", "账单不存在");
            case "bill/findRepaymentDetail": {
                // one entry a bill: its month, year, amount and the repayments marked on it
                Map<String, Object> card = keeperCard(p.get("cardId"));
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> bill : card == null ? new ArrayList<Map<String, Object>>() : bills(card)) {
                    List<Object> marked = new ArrayList<>();
                    for (Map<String, Object> r : repayments(card)) {
                        if (r.get("billId").equals(bill.get("id"))) {
                            marked.add(map("note", r.get("id"), "cardNo", r.get("type"), "cardType", r.get("date"), "bankName", "标记还款",
                                    "status", r.get("amount")));
                        }
                    }
                    list.add(map("title", bill.get("month"), "totalAmount", bill.get("year"), "dueDate", bill.get("dueDate"),
                            "minimum", bill.get("amount"), "period", remaining(card, bill) <= 0 ? "1" : "0", "cardSummaries", marked));
                }
                return entity(list);
            }
            case "repayment/saveCreditRepayment": {
                Map<String, Object> card = keeperCard(p.get("cardId"));
                Map<String, Object> bill = null;
                for (Map<String, Object> b : card == null ? new ArrayList<Map<String, Object>>() : bills(card)) {
                    if (b.get("year").equals(p.get("year")) && b.get("month").equals(p.get("month"))) {
                        bill = b;
                    }
                }
                double amount = "1".equals(p.get("type")) && bill != null ? remaining(card, bill) : money(p.get("amount"));
                if (bill == null || amount <= 0) {
                    return map("code", "0001", "msg", "请输入还款金额");
                }
                repayments(card).add(map("id", "R" + (++sequence), "billId", bill.get("id"), "amount", String.format("%.2f", amount),
                        "type", "1".equals(p.get("type")) ? "1" : "0", "date", java.time.LocalDate.now().toString()));
                return entity(map("type", remaining(card, bill) <= 0 ? "1" : "0"));
            }
            case "repayment/delCreditRepayment":
                for (Map<String, Object> card : user().keeperCards) {
                    if (repayments(card).removeIf(r -> r.get("id").equals(p.get("id")))) {
                        return entity(null, "删除成功");
                    }
                }
                return map("code", "0001", "msg", "记录不存在");
            case "set/getSet":
                return entity(user().keeperSettings);
            case "set/save":
                for (String key : new String[] {"advanceDay", "times", "repaymentReminder", "billdayReminder", "outBillReminder", "overdueReminder"}) {
                    user().keeperSettings.put(key, p.get(key));
                }
                return entity(null, "保存成功");
            default:
                return null;
        }
    }

    private int sequence;

    /** Adds a card typed in by hand (no id) or changes one (its id); a number already held is refused (0004). */
    private Object saveKeeperCard(Map<String, String> p) {
        String numbers = p.get("numbers") == null ? "" : p.get("numbers").replace(" ", "");
        Map<String, Object> card = keeperCard(p.get("id"));
        if (card == null) {
            for (Map<String, Object> c : user().keeperCards) {
                if (c.get("fullNumbers").equals(numbers)) {
                    return map("code", "0004", "msg", "信用卡已存在");
                }
            }
            if (numbers.length() < 13 || p.get("bank.code") == null || p.get("bank.code").isEmpty()) {
                return map("code", "0001", "msg", "请输入正确的信用卡号");
            }
            card = map("cardId", String.valueOf(++sequence), "source", "1", "bills", new ArrayList<>(), "repayments", new ArrayList<>());
            user().keeperCards.add(card);
        }
        card.put("fullNumbers", numbers);
        card.put("cardName", p.get("name"));
        for (String key : new String[] {"billDay", "dueDay", "dueType", "credits", "cardholder"}) {
            if (p.get(key) != null && !p.get(key).isEmpty()) {
                card.put(key, p.get(key));
            }
        }
        if (p.get("bank.code") != null && !p.get("bank.code").isEmpty()) {
            card.put("bankCode", p.get("bank.code"));
            for (String[] bin : BINS) {
                if (bin[2].equals(p.get("bank.code"))) {
                    card.put("bankName", bin[1]);
                }
            }
        }
        if (money(p.get("billAmount")) >= 0 && bills(card).isEmpty()) {
            addBill(card, lastBillDate(card), p.get("billAmount"));
        }
        return entity(keeperList(), "添加成功");
    }

    /** Reads a mailbox the user holds: each bill found there goes to the card of its number (a new card found by mail if none). */
    private Object importMail(String email, String password) {
        Map<String, Object> box = null;
        for (Map<String, Object> b : user().mailboxes) {
            if (b.get("email").equals(email)) {
                box = b;
            }
        }
        if (box == null || !box.get("password").equals(password)) {
            return map("code", "0001", "msg", "邮箱账号或密码错误");
        }
        for (Map<String, Object> found : mailBills(email)) {
            Map<String, Object> card = null;
            for (Map<String, Object> c : user().keeperCards) {
                if (c.get("fullNumbers").equals(found.get("cardNo"))) {
                    card = c;
                }
            }
            if (card == null) {
                String[] bin = bin((String) found.get("cardNo"));
                card = map("cardId", String.valueOf(++sequence), "source", "0", "fullNumbers", found.get("cardNo"), "bankName", found.get("bankName"),
                        "bankCode", bin[2], "cardholder", user().name, "billDay", found.get("billDay"), "dueDay", found.get("dueDay"), "dueType", "0",
                        "credits", found.get("credits"), "bills", new ArrayList<>(), "repayments", new ArrayList<>());
                user().keeperCards.add(card);
            }
            card.put("email", email);
            card.put("mailPassword", password);
            String month = (String) found.get("month");
            boolean held = false;
            for (Map<String, Object> bill : bills(card)) {
                held = held || (bill.get("year") + (String) bill.get("month")).equals(month);
            }
            if (!held) {
                addBill(card, java.time.LocalDate.of(parse(month.substring(0, 4)), parse(month.substring(4)), parse((String) card.get("billDay"))),
                        (String) found.get("amount"));
            }
        }
        return entity(null, "开始导入");
    }

    private List<Map<String, Object>> mailBills(String email) {
        for (Map<String, Object> box : user().mailboxes) {
            if (box.get("email").equals(email)) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> bills = (List<Map<String, Object>>) box.get("bills");
                return bills;
            }
        }
        return new ArrayList<>();
    }

    /** A bill of a card issued on a day, newest first, with its one line (the amount billed) and its due date. */
    private void addBill(Map<String, Object> card, java.time.LocalDate billDate, String amount) {
        java.time.LocalDate due = dueDate(card, billDate);
        bills(card).add(0, map("id", "B" + (++sequence), "year", String.valueOf(billDate.getYear()),
                "month", String.format("%02d", billDate.getMonthValue()), "amount", String.format("%.2f", money(amount)),
                "billDay", billDate.toString(), "repayDay", due.toString(), "dueDate", due.toString(),
                "billPeriod", billDate.minusMonths(1).plusDays(1) + "至" + billDate,
                "items", java.util.Collections.singletonList(map("date", billDate.toString(), "amount", String.format("%.2f", money(amount)), "remark", "本期账单"))));
    }

    /** The cards as the main page lists them: what is left to repay of the latest bill, and the days to its due date. */
    private List<Map<String, Object>> keeperList() {
        List<Map<String, Object>> list = new ArrayList<>();
        java.time.LocalDate today = java.time.LocalDate.now();
        for (Map<String, Object> card : user().keeperCards) {
            List<Map<String, Object>> bills = bills(card);
            Map<String, Object> bill = bills.isEmpty() ? null : bills.get(0);
            double left = bill == null ? -1 : remaining(card, bill);
            java.time.LocalDate due = bill == null ? null : java.time.LocalDate.parse((String) bill.get("dueDate"));
            long days = due == null ? -1 : java.time.temporal.ChronoUnit.DAYS.between(today, due);
            int freeDays = (int) java.time.temporal.ChronoUnit.DAYS.between(today, dueDate(card, nextBillDate(card)));
            String status;
            String type;
            if (bill == null) {
                status = "出账日 " + nextBillDate(card).format(java.time.format.DateTimeFormatter.ofPattern("MM月dd日"));
                type = "0";
            } else if (left <= 0) {
                status = "已还清";
                type = "1";
            } else if (days < 0) {
                status = "逾期" + (-days) + "天";
                type = "2";
            } else {
                status = "还款日 还剩" + days + "天";
                type = days <= 3 ? "2" : "0";
            }
            double credits = money((String) card.get("credits"));
            list.add(map("billId", card.get("cardId"), "bankName", card.get("bankName"), "bankLogoUrl", "",
                    "cardTail", tail((String) card.get("fullNumbers")), "userName", card.get("cardholder"), "nickName", card.get("cardName"),
                    "billAmount", bill == null ? "-1" : bill.get("amount"), "remainReturn", String.format("%.2f", left),
                    "statusType", type, "statusText", status, "showLimitNew", "0",
                    "availableAmount", credits < 0 ? "-1" : String.format("%.2f", credits - Math.max(left, 0)), "amountHidden", "0",
                    "dayLimit", "免息期" + freeDays + "天", "freeDays", freeDays,
                    "repayDate", due == null ? "" : due.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")),
                    "repayText", left > 0 ? "立即还款" : "", "actionText", bill == null || left <= 0 ? status : "去还款"));
        }
        return list;
    }

    /** The card as its detail shows it. */
    private Map<String, Object> cardDetail(Map<String, Object> card) {
        List<Map<String, Object>> bills = bills(card);
        Map<String, Object> bill = bills.isEmpty() ? null : bills.get(0);
        double repaid = 0;
        for (Map<String, Object> r : repayments(card)) {
            repaid += bill != null && r.get("billId").equals(bill.get("id")) ? money((String) r.get("amount")) : 0;
        }
        double left = bill == null ? 0 : remaining(card, bill);
        double credits = money((String) card.get("credits"));
        long toBill = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), nextBillDate(card));
        String dueDay = (String) card.get("dueDay");
        return map("cardId", card.get("cardId"), "numbers", tail((String) card.get("fullNumbers")), "fullNumbers", card.get("fullNumbers"),
                "bankName", card.get("bankName"), "bankShortName", card.get("bankName"), "bankCode", card.get("bankCode"),
                "cardholder", card.get("cardholder"), "cardName", card.get("cardName"), "cardNote", card.get("cardName"),
                "billDay", card.get("billDay"), "dueDay", dueDay, "dueType", card.get("dueType"), "originalDueDay", dueDay,
                "showBillDay", "每月" + card.get("billDay") + "日",
                "showDueDay", "1".equals(card.get("dueType")) ? "账单日后" + dueDay + "天" : "每月" + dueDay + "日",
                "credits", credits < 0 ? "-1" : card.get("credits"), "creditsType", "0",
                "remainingCredits", credits < 0 ? "-1" : String.format("%.2f", credits - left),
                "billAmount", bill == null ? "-1" : bill.get("amount"), "repayment", String.format("%.2f", repaid),
                "minimum", bill == null ? "0" : String.format("%.2f", money((String) bill.get("amount")) / 10), "consumption", "0",
                "integral", "", "source", card.get("source"), "payOff", bill != null && left <= 0 ? "1" : "0",
                "billNote", bill == null ? toBill + "天后出账单" : "本期账单", "lastUpdateTime", card.get("email") == null ? "" : java.time.LocalDate.now().toString());
    }

    private List<Object> billViews(Map<String, Object> card) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> bill : bills(card)) {
            boolean paid = remaining(card, bill) <= 0;
            list.add(map("id", bill.get("id"), "year", bill.get("year"), "month", bill.get("month"), "amount", bill.get("amount"),
                    "billDay", bill.get("billDay"), "repayDay", bill.get("repayDay"), "billPeriod", bill.get("billPeriod"),
                    "isPayOff", paid ? "1" : "0", "repayAllFlag", paid ? "1" : "0"));
        }
        return list;
    }

    private double remaining(Map<String, Object> card, Map<String, Object> bill) {
        double left = money((String) bill.get("amount"));
        for (Map<String, Object> r : repayments(card)) {
            left -= r.get("billId").equals(bill.get("id")) ? money((String) r.get("amount")) : 0;
        }
        return Math.round(left * 100) / 100.0;
    }

    /** The due date of the bill issued on a day: the due day of that or the next month, or some days after the bill day. */
    private static java.time.LocalDate dueDate(Map<String, Object> card, java.time.LocalDate billDate) {
        int due = Math.max(parse((String) card.get("dueDay")), 1);
        if ("1".equals(card.get("dueType"))) {
            return billDate.plusDays(due);
        }
        java.time.LocalDate date = billDate.withDayOfMonth(Math.min(due, billDate.lengthOfMonth()));
        return date.isAfter(billDate) ? date : date.plusMonths(1);
    }

    private static java.time.LocalDate lastBillDate(Map<String, Object> card) {
        java.time.LocalDate next = nextBillDate(card);
        return next.equals(java.time.LocalDate.now()) ? next : next.minusMonths(1);
    }

    private static java.time.LocalDate nextBillDate(Map<String, Object> card) {
        java.time.LocalDate today = java.time.LocalDate.now();
        int day = Math.max(parse((String) card.get("billDay")), 1);
        java.time.LocalDate date = today.withDayOfMonth(Math.min(day, today.lengthOfMonth()));
        return date.isBefore(today) ? date.plusMonths(1) : date;
    }

    private Map<String, Object> keeperCard(String cardId) {
        for (Map<String, Object> card : user().keeperCards) {
            if (card.get("cardId").equals(cardId)) {
                return card;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> bills(Map<String, Object> card) {
        return (List<Map<String, Object>>) card.get("bills");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> repayments(Map<String, Object> card) {
        return (List<Map<String, Object>>) card.get("repayments");
    }

    private static String tail(String cardNo) {
        return cardNo == null || cardNo.length() < 4 ? String.valueOf(cardNo) : cardNo.substring(cardNo.length() - 4);
    }

    private static double money(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (Exception e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- merchants and industries, pages

    /** The industries: code, name, single limit. */
    private static final String[][] INDUSTRIES = {{"5411", "超市便利", "5000"}, {"5812", "餐饮美食", "20000"},
            {"5311", "百货商场", "50000"}, {"7011", "酒店住宿", "50000"}, {"5541", "加油服务", "3000"}};
    /** The preferred merchants: number, name, industry, region. */
    private static final String[][] MERCHANTS = {{"R1001", "鲜果优选超市", "5411", "110105"}, {"R1002", "老北京涮肉馆", "5812", "110101"},
            {"R1003", "朝阳大悦百货", "5311", "110105"}, {"R2001", "外滩精品酒店", "7011", "310101"}, {"R2002", "静安便利店", "5411", "310106"}};
    /** The cities: code, name, longitude, latitude. */
    private static final String[][] CITIES = {{"110100", "北京市", "116.40", "39.90"}, {"310100", "上海市", "121.47", "31.23"},
            {"440100", "广州市", "113.26", "23.13"}, {"440300", "深圳市", "114.06", "22.54"}};
    private static final String[][] REGIONS = {{"110101", "北京市东城区"}, {"110105", "北京市朝阳区"}, {"310101", "上海市黄浦区"},
            {"310106", "上海市静安区"}};
    private static final String[][] QUESTION_CLASSES = {{"1", "刷卡问题"}, {"2", "结算问题"}};
    private static final String INVITE_ACT = "FISSION2026";

    /** The invitation of the running activity, with the user's own link. */
    private Map<String, Object> invitation() {
        return map("actNo", INVITE_ACT, "shareTitle", "邀请好友刷卡，一起领奖励", "shareContext", "好友首刷成功，你和好友各得奖励",
                "shareRule", "好友通过你的链接注册并完成首笔交易即可获得奖励", "yq_img", "",
                "actRuleUrl", server.website() + "/customerAppService/fission/rule.html",
                "yq_url", server.website() + "/customerAppService/fission/invite.html?inviter=" + user().customerNo);
    }

    private static List<Object> industries(boolean option) {
        List<Object> list = new ArrayList<>();
        for (String[] i : INDUSTRIES) {
            list.add(option ? map("industryCode", i[0], "industryName", i[1], "iconUrl", "")
                    : map("industryCode", i[0], "industryName", i[1], "industrySingleLimit", i[2], "iconUrl", ""));
        }
        return list;
    }

    private static String[] industry(String code) {
        for (String[] i : INDUSTRIES) {
            if (i[0].equals(code)) {
                return i;
            }
        }
        return null;
    }

    private static String[] merchant(String no) {
        for (String[] m : MERCHANTS) {
            if (m[0].equals(no)) {
                return m;
            }
        }
        return null;
    }

    /** A preferred merchant as the lists show it, followed or kept by the user or not. */
    private Map<String, Object> merchant(String[] m) {
        String region = m[3];
        for (String[] r : REGIONS) {
            region = r[0].equals(m[3]) ? r[1] : region;
        }
        return map("customerNo", m[0], "customerName", m[1], "industryName", industry(m[2])[1], "industrySingleLimit", industry(m[2])[2],
                "regionCode", m[3], "regionName", region, "enabled", "true", "followed", String.valueOf(m[0].equals(user().following)),
                "favorited", String.valueOf(user().favorites.contains(m[0])));
    }

    /** The merchant the user follows for the consumes (none: the consumes offer to follow one). */
    private Object following() {
        String[] m = merchant(user().following);
        // isAvailable: the merchant may follow one (the consumes then offer it), followed or not
        return entity(map("isAvailable", true, "t0Mcc", m == null ? "" : m[2], "t1Mcc", m == null ? "" : m[2],
                "serviceCharge", "0", "followingCustomer", m == null ? null : merchant(m)));
    }

    /** The city code (first four digits) of a region or city code. */
    private static String cityOf(String code) {
        return code == null || code.length() < 4 ? "" : code.substring(0, 4);
    }

    /** The city nearest a place. */
    private static Object region(String longitude, String latitude) {
        double lng = money(longitude);
        double lat = money(latitude);
        if (lng < 0 || lat < 0) {
            return map("code", "0001", "msg", "定位失败");
        }
        String[] nearest = CITIES[0];
        for (String[] c : CITIES) {
            if (Math.hypot(lng - money(c[2]), lat - money(c[3])) < Math.hypot(lng - money(nearest[2]), lat - money(nearest[3]))) {
                nearest = c;
            }
        }
        return StandInServer.flat(map("data", map("code", nearest[0], "name", nearest[1])));
    }

    private List<Map<String, Object>> allQuestions() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (String[] c : QUESTION_CLASSES) {
            for (Object q : server.questions(c[0])) {
                @SuppressWarnings("unchecked")
                Map<String, Object> question = (Map<String, Object>) q;
                all.add(question);
            }
        }
        return all;
    }

    /**
     * An H5 page of the website: a plain page with its title, whose links call the program's bridge (the wealth page's
     * agreement goes to {@code Android.callNative}, the invitation's free reader to the page's alert).
     */
    private Object page(String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".html".length());
        String title = name;
        String body = "";
        if (path.endsWith("/finance/current.html")) {
            title = "活期理财";
            if ("1".equals(p.get("agree"))) {
                user().financeAgreed = true;
            }
            body = user().financeAgreed ? "<p>已开通</p>" : "<a href=\"current.html?agree=1\" onclick=\"Android.callNative(1, location.href.split('?')[0])\">同意协议并开通</a>";
        } else if (path.contains("/fission/") || path.contains("cloTrans")) {
            title = "邀请有奖";
            body = "<button onclick='alert(JSON.stringify({typeId:\"envelopeDrawing\"}))'>免费领机具</button>"
                    + "<button onclick='alert(JSON.stringify({typeId:\"lookShopInformation\"}))'>查看发货信息</button>";
        }
        return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                        + body + "</body></html>");
    }

    // ---------------------------------------------------------------- the security centre

    /** The user's risk cases of some statuses, as the case lists carry them: id, code, date, date passed, status, name. */
    private String[][] riskCases(String... statuses) {
        List<String[]> rows = new ArrayList<>();
        for (Map<String, Object> c : user().riskCases) {
            if (java.util.Arrays.asList(statuses).contains(c.get("status"))) {
                rows.add(new String[] {(String) c.get("id"), (String) c.get("code"), (String) c.get("riskDate"), (String) c.get("successDate"),
                        (String) c.get("status"), (String) c.get("name")});
            }
        }
        return rows.toArray(new String[0][]);
    }

    private Map<String, Object> riskCase(String code) {
        for (Map<String, Object> c : user().riskCases) {
            if (c.get("code").equals(code)) {
                return c;
            }
        }
        return null;
    }

    private static boolean isImage(String base64) {
        try {
            byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64);
            return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A credit card checked with the SMS code sent to its phone: authorised before trading ({@code authType} early, it joins
     * the cards authorised), or, for a card under risk control, its control lifted.
     */
    private Object validateCard(Map<String, String> p, boolean known) {
        String cardNo = p.get("cardNo") == null ? "" : p.get("cardNo").replace(" ", "");
        if (!known) {
            return refused();
        }
        if (p.get("code") == null || !p.get("code").equals(server.codes.remove(p.get("phone")))) {
            return map("returnCode", "0001", "returnMsg", "短信验证码错误", "code", "0001", "msg", "短信验证码错误");
        }
        if (!"Y".equals(bin(cardNo)[3]) || !user().name.equals(p.get("customerName"))) {
            return map("returnCode", "0002", "returnMsg", "卡片信息与商户不符", "code", "0002", "msg", "卡片信息与商户不符");
        }
        if ("early".equals(p.get("authType"))) {
            user().preCards.removeIf(c -> c.get("cardNo").equals(cardNo));
            // authorised for a year from the day (the date's clock: in a test's sandbox, System's starts at 1970)
            user().preCards.add(map("cardNo", cardNo, "bankCode", bin(cardNo)[2], "bankName", bin(cardNo)[1],
                    "expire", new Date().getTime() + 365L * 24 * 3600 * 1000));
        } else {
            user().riskCards.removeIf(c -> tail((String) c.get("cardNo")).equals(tail(cardNo)));
        }
        return map("returnCode", "0000", "returnMsg", "认证成功", "code", "0000", "msg", "认证成功");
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
