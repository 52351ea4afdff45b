/*
 * Copies the stored subset of a LogRecord into a NetworkLogBean and sends it to DbWriteHandler,
 * one save at a time under the class lock.
 */
package com.fenlazo.sdk.mix.net;

import com.fenlazo.sdk.mix.bean.NetworkLogBean;
import com.fenlazo.sdk.mix.db.DbWriteHandler;
import com.fenlazo.sdk.mix.log.Logger;

public final class LogWriter {
    public static synchronized void saveLog(LogRecord log) {
        try {
            String url = log.getUrl();
            // The results of these calls are discarded and the body and header fields are not
            // stored, though getResponseBody still rewrites the record's responseBody.
            log.getRequestBody();

            String method = log.getMethod();

            log.getResponseBody();
            int status = log.getStatusCode();
            String recordTime = log.getRequestTime();

            log.getRequestHeaders();
            log.getResponseHeaders();
            long takenTime = log.getDuration();

            NetworkLogBean networkLogBean = new NetworkLogBean();
            networkLogBean.setTime(recordTime);
            networkLogBean.setRequestUrl(url);
            networkLogBean.setRequestMethod(method);
            networkLogBean.setResponseStatusCode(status);
            networkLogBean.setResponseTakeTime(takenTime);
            DbWriteHandler.sendNetworkRecord(networkLogBean);
        } catch (Exception e) {
            // Any exception, such as one from a null log, is logged here and never reaches the
            // caller.
            Logger.errorIfEnabled("Fenlazo", "print log error!", e);
        }
    }
}
