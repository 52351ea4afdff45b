/*
 * Returns ReportClient.getInstance(), which may build a new client.
 */
package com.fenlazo.sdk.mix.net;

public final class ReportClientProvider {

    public static ReportClient getReportClient(){
        return ReportClient.getInstance();
    }
}
