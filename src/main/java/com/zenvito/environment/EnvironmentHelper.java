package com.zenvito.environment;

import com.ng8.okhttp.responseBean.IpInfoConfigBean;

import java.util.HashMap;

/**
 * The addresses of the environment the app talks to: the website every service path hangs off,
 * the H5 roots and the transaction socket. They come from the run's settings (system properties
 * {@code ng8.website}, {@code ng8.socket.host}, {@code ng8.socket.port}, {@code ng8.env},
 * {@code ng8.kf.classify}); when unset they point at this machine.
 */
public class EnvironmentHelper {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile EnvironmentHelper instance;

    private final String website;
    private final String socketHost;
    private final String socketPort;
    private final String environment;
    private final String kfClassify;

    /**
     * The properties are read once, on the first getInstance. Later changes to them are not seen.
     */
    private EnvironmentHelper() {
        website = System.getProperty("ng8.website", "http://127.0.0.1:8080");
        socketHost = System.getProperty("ng8.socket.host", "127.0.0.1");
        socketPort = System.getProperty("ng8.socket.port", "8583");
        environment = System.getProperty("ng8.env", "test");
        kfClassify = System.getProperty("ng8.kf.classify", "");
    }

    public static EnvironmentHelper getInstance() {
        if (instance == null) {
            synchronized (EnvironmentHelper.class) {
                if (instance == null) {
                    instance = new EnvironmentHelper();
                }
            }
        }
        return instance;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getNgWebsite() {
        return website;
    }

    public String getSocketHost() {
        return socketHost;
    }

    public int getSocketPort() {
        // Parsed on every call, so a non-numeric ng8.socket.port throws NumberFormatException
        // here, not at start-up.
        return Integer.parseInt(socketPort);
    }

    public String getNgCustomerAppService() {
        return website + "/customerAppService/";
    }

    /**
     * Same base as getNgCustomerAppService.
     */
    public String getNgCustomerAppServiceSpecial() {
        return website + "/customerAppService/";
    }

    public String getNgCustomerAppServiceFission() {
        return website + "/customerAppService/";
    }

    public String getCreditCardClient() {
        return website + "/creditcard/";
    }

    public String getGeneralClient() {
        return website + "/general/";
    }

    public String getCommonAdUrl() {
        return website + "/";
    }

    public String getCardKeeper() {
        return website + "/cardkeeper/";
    }

    public String getCardKeeperHelper() {
        return website + "/cardkeeperHelper/";
    }

    public String getUserCenter() {
        return website + "/usercenter/";
    }

    public String getPromService() {
        return website + "/prom/";
    }

    public String getCompetingAppName() {
        return website + "/collect/";
    }

    public String getKfClassify() {
        return kfClassify;
    }

    /**
     * The IDC configuration of this environment, applied when the server's own cannot be had:
     * both data centres at the configured website and socket.
     */
    public IpInfoConfigBean getIpInfoConfig() {
        IpInfoConfigBean config = new IpInfoConfigBean();
        config.idc = config.new IdcBean();
        config.idc.bjidc = config.new ConcreteIdcBean();
        config.idc.bjidc.http = website;
        config.idc.bjidc.socketIp = socketHost;
        config.idc.bjidc.socketPort = socketPort;
        // shidc is the same object as bjidc, so a change to either shows in both.
        config.idc.shidc = config.idc.bjidc;
        // An empty map, never null.
        config.map = new HashMap<>();
        return config;
    }
}
