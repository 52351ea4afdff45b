/*
 * Singleton repository that fetches bill analysis results for an email address over the
 * card-keeper Retrofit service. Each request passes through setPublicParams, which adds a channel,
 * customer number and phone number taken from AppPrefs. The Retrofit service is built on first use
 * and then reused.
 */
package com.zenvito.cardkeeper.ui.billImportresults.network;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.ui.billImportresults.model.entity.ImportBillModel;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class ImportBillResultsRepository extends CommonModel{
    private static ImportBillResultsRepository mImportBillResultsRepository;

    /**
     * Double-checked locking creates the single instance on the first call, and every later call
     * returns that same instance.
     */
    public static ImportBillResultsRepository getInstance(){
        if (mImportBillResultsRepository == null) {
            synchronized (ImportBillResultsRepository.class) {
                if (mImportBillResultsRepository == null) {
                    mImportBillResultsRepository = new ImportBillResultsRepository();
                }
            }
        }
        return mImportBillResultsRepository;
    }
    private ImportBillResultsRepository(){}

    private CommonAPI mBillListService;

    @Override
    public CommonAPI getCommonApi() {
        // The service is created lazily from the default creator for A.CARD_KEEPER, then cached
        // for all later requests.
        if (mBillListService == null) {
            mBillListService = RetrofitCreator.getDefaultRetrofitCreator(A.CARD_KEEPER).getService
                    (CommonAPI.class);
        }

        return mBillListService;
    }

    @Override
    protected Map<String, String> setPublicParams(Map<String, String> params) {
        Map<String, String> parameters = super.setPublicParams(params);
        // The channel is "1001" only when the stored flag equals exactly "Y". Any other value,
        // including null, gives "1002". The entries are written into the params map that was
        // passed in.
        if ("Y".equals(AppPrefs.getInstance().getIsNewPerson())){
            params.put("channel","1001");
        }else {
            params.put("channel","1002");

        }
        params.put("customerNo", AppPrefs.getInstance().getCustomerNo());
        params.put("phoneNo",AppPrefs.getInstance().getUserName());
        return parameters;
    }

    public Subscription requestBillListData(String email, SimpleObserver<JSONEntity<List<ImportBillModel>>> simpleObserver) {

        Map<String,String> params = new HashMap<>();
        params.put("email",email);
        // Sends a GET to bill/findAnalysisResult with email as its only own parameter. The public
        // parameters are added through the CommonModel path.
        return doGet("bill/findAnalysisResult", params, simpleObserver);
    }
}
