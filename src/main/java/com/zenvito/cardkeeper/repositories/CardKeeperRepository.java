/*
 * Builds and sends the card-keeper back end's requests. getInstance hands out one shared
 * repository, which lazily creates a CommonAPI service for the A.CARD_KEEPER base. Each public
 * method fills a fresh string map with its own form fields. It then passes that map, a relative
 * path and the caller's observer to the inherited doGet or doPost, and returns the Subscription so
 * a caller can unsubscribe from a pending call. setPublicParams overrides CommonModel's version to
 * add channel, customerNo and phoneNo, and observers receive JSONEntity payloads typed per
 * endpoint.
 */
package com.zenvito.cardkeeper.repositories;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.autoaccessbill.bean.AutoAccessBean;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespBillDetaillModel;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespBillItemDetailModel;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespFreshStatusModel;
import com.zenvito.cardkeeper.ui.carddetail.bean.StatementSummary;
import com.zenvito.cardkeeper.ui.carddetail.bean.RespRepaymentTypeModel;
import com.zenvito.cardkeeper.ui.carddetail.bean.Wrapper;
import com.zenvito.cardkeeper.ui.keepersetting.bean.SettingBean;
import com.zenvito.cardkeeper.ui.mainpage.bean.CardListBean;
import com.zenvito.cardkeeper.ui.mainpage.bean.MainPageBean;
import com.zenvito.cardkeeper.ui.manualinput.bean.DeleteCardBean;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class CardKeeperRepository extends CommonModel {
    /**
     * Declared volatile so that a thread which skips the lock in getInstance sees a fully
     * constructed instance, not a reference published before the constructor finished.
     */
    private volatile static CardKeeperRepository INSTANCE = null;
    /**
     * Built on the first getCommonApi call and reused for every later request.
     */
    private CommonAPI mService;

    @Override
    public CommonAPI getCommonApi() {
        // Created on first use; every endpoint path in this class is relative to the A.CARD_KEEPER
        // base given here.
        if (mService == null)
            mService = RetrofitCreator.getDefaultRetrofitCreator(A.CARD_KEEPER).getService(CommonAPI.class);
        return mService;
    }

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private CardKeeperRepository() {
    }

    static public CardKeeperRepository getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops a second thread that waited on the lock from creating another one.
        if (INSTANCE == null) {
            synchronized (CardKeeperRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CardKeeperRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected Map<String, String> setPublicParams(Map<String, String> params) {
        // The parent's result is what this method returns, while the three keys below are written
        // into the params map that was passed in.
        Map<String, String> map = super.setPublicParams(params);
        // Chooses the channel from the new-user flag: "Y" gives 1001, while "N", any other value
        // or null gives 1002, since "Y".equals(null) is false.
        if ("Y".equals(AppPrefs.getInstance().getIsNewPerson()))
            params.put("channel", "1001");
        else
            params.put("channel", "1002");
        // customerNo and phoneNo are read on each request, so they follow the current AppPrefs
        // values.
        params.put("customerNo", AppPrefs.getInstance().getCustomerNo());
        params.put("phoneNo", AppPrefs.getInstance().getUserName());
        return map;
    }

    /**
     * 一键登陆
     */
    public Subscription firstLogin(SimpleObserver<JSONEntity> observer) {
        Map<String, String> params = new HashMap<>();
        // The fixed terrace value 2 is the only field this login sends.
        params.put("terrace", "2");
        return doGet("login/toIndex", params, observer);
    }

    /**
     * 卡片首页信息数据
     */
    public Subscription getMainPageDataList(SimpleObserver<JSONEntity<MainPageBean>> observer) {
        // An empty map, not null, is passed when an endpoint takes no fields of its own.
        Map<String, String> params = new HashMap<>();
        return doGet("card/findCardIndex", params, observer);
    }

    /**
     * 查询推荐的信用卡
     */
    public Subscription findRecommendCardList(SimpleObserver<JSONEntity<ArrayList<CardListBean>>> observer) {
        Map<String, String> params = new HashMap<>();
        return doGet("card/findRecommendCardList", params, observer);
    }

    /**
     * 添加/修改信用卡
     */
    public Subscription saveCreditBill(String id, String numbers, String name, String bankCode, String billDay, String dueDay, String dueType, String credits, String billAmount, String cardholder, String source, SimpleObserver<JSONEntity> observer) {
        // One method serves both adding and editing a card, and the given id is sent along with
        // the card fields, all as strings.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("id", id);
        params.put("numbers", numbers);
        // The bank code goes under the dotted key bank.code, not bankCode.
        params.put("bank.code", bankCode);
        params.put("billDay", billDay);
        params.put("dueDay", dueDay);
        params.put("dueType", dueType);
        params.put("credits", credits);
        params.put("billAmount", billAmount);
        params.put("cardholder", cardholder);
        params.put("source", source);
        return doPost("card/saveCreditCard", params, observer);
    }

    /**
     * 删除信用卡
     */
    public Subscription deleteCard(String cardId, SimpleObserver<JSONEntity<DeleteCardBean>> observer) {
        Map<String, String> params = new HashMap<>();
        // Deleting a card goes through doGet, while delCreditRepayment below goes through doPost.
        params.put("cardId", cardId);
        return doGet("card/deleteCard", params, observer);
    }

    /**
     * 邮箱 绑定
     */
    public Subscription emailImport(String email, String password, SimpleObserver<JSONEntity> observer) {
        // The email password is sent through doPost, so it goes in the form body, not the URL.
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        return doPost("bill/importBill", params, observer);
    }

    /**
     * 根据email查询账单导入状态
     */
    public Subscription findAnalysisStatus(String email, SimpleObserver<JSONEntity<AutoAccessBean>> observer) {
        Map<String, String> params = new HashMap<>();
        // Keyed by the same email value that emailImport sends, and the result maps to
        // AutoAccessBean.
        params.put("email", email);
        return doGet("bill/findAnalysisStatus", params, observer);
    }

    /**
     * 卡详情
     */
    public Subscription findBillIndex(String cardId, SimpleObserver<JSONEntity<Wrapper>> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        return doGet("bill/findBillIndex", params, observer);
    }

    /**
     * 还款记录
     */
    public Subscription findRepaymentDetail(String cardId, SimpleObserver<JSONEntity<List<StatementSummary>>> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        // The payload is a list of StatementSummary entries for the given card.
        return doGet("bill/findRepaymentDetail", params, observer);
    }

    /**
     * 删除还款记录
     */
    public Subscription delCreditRepayment(String id, SimpleObserver<JSONEntity> observer) {
        Map<String, String> params = new HashMap<>();
        // This id identifies the repayment record, not the card.
        params.put("id", id);
        return doPost("repayment/delCreditRepayment", params, observer);
    }

    /**
     * 根据cardId 查询 billList
     */
    public Subscription findBillList(String cardId, SimpleObserver<JSONEntity<RespBillDetaillModel>> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("cardId", cardId);
        return doGet("bill/findBillList", params, observer);
    }

    /**
     * 根据账单Id 查询账单详情
     */
    public Subscription findbillDetail(String billId, String yearMonth, SimpleObserver<JSONEntity<RespBillItemDetailModel>> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("billId", billId);
        // billId and yearMonth are both sent as given, and the format of yearMonth is left to the
        // caller.
        params.put("yearMonth", yearMonth);
        return doGet("bill/findbillDetail", params, observer);
    }

    /**
     * 刷新账单
     */
    public Subscription refreshCreditBill(SimpleObserver<JSONEntity> observer) {
        Map<String, String> params = new HashMap<>();
        // Sends no fields of its own; findRefreshStatus is the separate endpoint for the refresh
        // status.
        return doGet("bill/refreshCreditBill", params, observer);
    }

    /**
     * 刷新账单状态
     */
    public Subscription findRefreshStatus(SimpleObserver<JSONEntity<RespFreshStatusModel>> observer) {
        Map<String, String> params = new HashMap<>();
        return doGet("bill/findRefreshStatus", params, observer);
    }

    /**
     * 保存还款记录
     */
    public Subscription saveCreditRepayment(String cardId, String amount, String type, String year, String month, SimpleObserver<JSONEntity<RespRepaymentTypeModel>> observer) {
        Map<String, String> params = new HashMap<>();
        // All five repayment values, including amount, year and month, are passed as strings
        // without checks here; the response is typed RespRepaymentTypeModel.
        params.put("cardId", cardId);
        params.put("amount", amount);
        params.put("type", type);
        params.put("year", year);
        params.put("month", month);
        return doPost("repayment/saveCreditRepayment", params, observer);
    }



    /**
     * 获取设置
     */
    public Subscription getSettings(SimpleObserver<JSONEntity<SettingBean>> observer) {
        Map<String, String> params = new HashMap<>();
        return doGet("set/getSet", params, observer);
    }

    /**
     * 设置
     */
    public Subscription setSettings(String repaymentReminder, String billdayReminder, String outBillReminder, String overdueReminder, String advanceDay, String times, SimpleObserver<JSONEntity> observer) {
        Map<String, String> params = new HashMap<>();
        // The four reminder flags, advanceDay and times are all sent as given in one POST to
        // set/save.
        params.put("advanceDay", advanceDay);
        params.put("times", times);
        params.put("repaymentReminder", repaymentReminder);
        params.put("billdayReminder", billdayReminder);
        params.put("outBillReminder", outBillReminder);
        params.put("overdueReminder", overdueReminder);
        return doPost("set/save", params, observer);
    }

    /**
     * 上传访问记录
     * visitRecord/saveRecord
     */
    public Subscription uploadData(String type, SimpleObserver<JSONEntity> observer) {
        Map<String, String> params = new HashMap<>();
        // type labels the visit being recorded and is the only field this call sends.
        params.put("type", type);
        return doPost("visitRecord/saveRecord", params, observer);
    }


    /**
     * 请求给定路径，携带当前用户手机号
     *
     * @param url 接口路径
     */
    public Subscription comIndex(String url, SimpleObserver<JSONEntity<String>> observer) {
        // url is used as the path under the A.CARD_KEEPER base, so a caller can reach any endpoint
        // there. phoneNo is read from AppPrefs.getUserName at call time, and the payload is typed
        // as a String.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo", AppPrefs.getInstance().getUserName());
        return doGet(url, params, observer);
    }

}
