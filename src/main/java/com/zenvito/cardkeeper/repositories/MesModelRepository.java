/*
 * Fetches content from the mes service. getInstance returns a shared repository that lazily builds
 * its CommonAPI for A.LEFU_WEBSITE plus "/mes/". getArticleList posts paging fields to
 * article/articleList, and getCardBindList posts to cardbind/listNew. The article call wraps its
 * list in JSONEntity, while the card-bind observer takes CreditCardListInfo directly.
 */
package com.zenvito.cardkeeper.repositories;

import com.zenvito.base.A;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.cardstrategy.bean.ArticleListBean;
import com.zenvito.cardkeeper.ui.cardstrategy.bean.CreditCardListInfo;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class MesModelRepository extends CommonModel {
    private static MesModelRepository INSTANCE = null;
    private CommonAPI mService;

    @Override
    public CommonAPI getCommonApi() {
        if (mService == null) {
            mService = RetrofitCreator.getDefaultRetrofitCreator(A.LEFU_WEBSITE + "/mes/").getService(CommonAPI.class);
        }
        return mService;
    }

    private MesModelRepository() {
    }

    static public MesModelRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MesModelRepository();
        }
        return INSTANCE;
    }

    /**
     * @param page 当前页
     * @param size 每页的条数
     */
    public Subscription getArticleList(String page, String size, SimpleObserver<JSONEntity<ArrayList<ArticleListBean>>> observer) {
        Map<String, String> params = new HashMap<>();
        // page and size travel as strings, so page 2 with size 10 is passed as the values "2" and
        // "10".
        params.put("page", page);
        params.put("size", size);
        return doPost("article/articleList", params, observer);
    }

    public Subscription getCardBindList(SimpleObserver<CreditCardListInfo> observer) {
        // Passes null as the field map, where the other calls in these repositories pass a map,
        // even an empty one.
        return doPost("cardbind/listNew", null, observer);
    }
}
