/*
 * Fetches the remote upload switch and turns its reply into SdkConfig's upload settings. The
 * static enabled flag is true from the start of fetchServerConfig until either callback finishes.
 * DbWriteHandler reads it to decide whether records are held or routed by the upload switch. Both
 * callbacks clear the flag before posting the config-pull-end message, which the handler needs to
 * see as false.
 */
package com.fenlazo.sdk.mix.config;

import com.fenlazo.sdk.mix.db.DbWriteHandler;
import com.fenlazo.sdk.mix.log.Logger;
import com.fenlazo.sdk.mix.mapper.NullToEmptyMapper;
import com.fenlazo.sdk.mix.net.ReportClientProvider;
import com.fenlazo.sdk.mix.util.DisposableManager;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class ServerConfig {
    /**
     * Starts true and is set true again when a fetch begins; it reads false only after a callback
     * clears it.
     */
    public static boolean enabled=true;

    public static void logInfo(String msg){
        logDebug(msg);
    }

    public static void logDebug(String msg){
        Logger.debug("FenlazoConfig",msg);
    }


    public static void logError(String msg,Throwable throwable){
        logThrowable(msg,throwable);
    }


    public static void logThrowable(String msg,Throwable throwable){
        Logger.warnIfEnabledWithThrowable("FenlazoConfig",msg,throwable);
    }

    /**
     * true while the server config is being pulled; records are cached meanwhile.
     * @param enabled
     */
    public static void setEnabled(boolean enabled){
        setEnabledFlag(enabled);
    }


    public synchronized  static void setEnabledFlag(boolean enabled){
        ServerConfig.enabled=enabled;
    }


    public synchronized static boolean isEnabled(){
        return enabled;
    }








    /**
     * fetch the server config
     * this will send a request to the config server
     * @param appLabel label of the app
     */
    public static void fetchServerConfig(String appLabel){
        // Raised before the request is built, so records that arrive during the pull are held
        // rather than dropped.
        setEnabledFlag(true);
        Scheduler scheduler= io.reactivex.schedulers.Schedulers.io();
        // The subscription is registered under the key server_config, and both the request and its
        // callbacks run on the RxJava io scheduler.
        DisposableManager.addDisposable("server_config",
                ReportClientProvider.getReportClient()
                        .reportAppMonitor(appLabel)
                .map(new NullToEmptyMapper())
                .observeOn(scheduler)
                .subscribeOn(scheduler)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        onSuccess(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onFailure(throwable);
                    }
                })
        );
    }


    private static void onSuccess(String data){
        logInfo("server config: "+data);
        // Stays 0 when the body is not JSON or has no integer data field, which disables upload.
        int configData=0;
        try{
            JSONObject jsonObj=new JSONObject(data);
            configData=jsonObj.optInt("data");
        }catch (Exception e){
            logError("parse server config error",e);
        }

        // Example: data 20 enables upload with batches of 20; data 1 enables upload but keeps the
        // current batch size; data 0 or below disables it.
        SdkConfig.setCanUpload(configData>0);
        if(configData>1){
            SdkConfig.setUploadDataMaxSize(configData);
        }
        // Clearing the flag must come before sendConfigPullEnd, because onConfigPullEnd flushes or
        // drops the caches only when it sees the flag false.
        ServerConfig.setEnabled(false);
        DbWriteHandler.sendConfigPullEnd();
    }

    private static void onFailure(Throwable throwable){
        logError("get server config error",throwable);
        // A failed request disables upload, so onConfigPullEnd will drop both cached and stored
        // records.
        SdkConfig.setCanUpload(false);
        ServerConfig.setEnabled(false);
        DbWriteHandler.sendConfigPullEnd();
    }



}
