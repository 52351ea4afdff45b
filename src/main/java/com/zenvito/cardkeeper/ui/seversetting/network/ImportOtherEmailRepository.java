/*
 * Posts a user's mail-server account details to the "bill/importOtherEmail" endpoint through one
 * shared instance. Public parameters gain a channel code, customer number and phone number read
 * from AppPrefs, and the Retrofit service is built on first use and then reused.
 */
package com.zenvito.cardkeeper.ui.seversetting.network;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.bean.JSONEntity;
import com.zenvito.cardkeeper.utils.SimpleObserver;
import com.net.api.CommonAPI;
import com.net.api.CommonModel;
import com.net.tools.RetrofitCreator;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

/**
 * 导入其他邮箱
 */

public class ImportOtherEmailRepository extends CommonModel {
    /**
     * Stays null until getCommonApi first runs; later calls return this same service.
     */
    private CommonAPI mService;
    private static ImportOtherEmailRepository mImportOtherEmailRepository;

    private ImportOtherEmailRepository() {
    }

    public static ImportOtherEmailRepository getInstance() {
        if (mImportOtherEmailRepository == null) {
            synchronized (ImportOtherEmailRepository.class) {
                // Checked again inside the lock so two threads that both saw null do not each
                // create an instance.
                if (mImportOtherEmailRepository == null) {
                    mImportOtherEmailRepository = new ImportOtherEmailRepository();
                }
            }
        }

        return mImportOtherEmailRepository;
    }

    @Override
    protected Map<String, String> setPublicParams(Map<String, String> param) {
        Map<String, String> map = super.setPublicParams(param);

        // 判断是不是新用户
        if ("Y".equals(AppPrefs.getInstance().getIsNewPerson())) {
            // These keys are put into the param map passed in, after the superclass has handled
            // it.
            param.put("channel", "1001");
        } else {
            param.put("channel", "1002");
        }
        param.put("customerNo", AppPrefs.getInstance().getCustomerNo());
        param.put("phoneNo", AppPrefs.getInstance().getUserName());

        return map;
    }

    /**
     * 邮箱服务器账号验证
     *
     * @param email          用户的邮箱账号
     * @param password       用户邮箱密码
     * @param server         内置服务器地址
     * @param prot           内置端口号
     * @param ssl            SSL
     */
    public Subscription requestImportOtherEmailData(String email, String password, String server,
                                                    String prot, String ssl, SimpleObserver<JSONEntity> receiver) {
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("server", server);
        // The method argument is named prot, but the server receives it under the key "port".
        map.put("port", prot);
        map.put("ssl", ssl);
        return doPost("bill/importOtherEmail", map, receiver);
    }

    @Override
    public CommonAPI getCommonApi() {
        if (mService == null) {
            mService = RetrofitCreator.getDefaultRetrofitCreator(A.CARD_KEEPER).getService(CommonAPI.class);
        }

        return mService;
    }
}
