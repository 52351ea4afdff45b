package com.zenvito.base;

import com.zenvito.environment.EnvironmentHelper;

/**
 * The environment and base addresses of the 1.4.5 screens, with their short log calls. The
 * addresses come from the run's settings through {@link EnvironmentHelper}; the website and the
 * LeTou root are rewritten at run time by the HTTP-DNS receiver. The log calls go to
 * {@link AppLog}: i to info, e to verbose, d to debug.
 */
public class A {

    /**
     * Every field is read once, when A is first loaded. Later changes in EnvironmentHelper are not
     * seen here.
     */
    public static String ENVIRONMENT = EnvironmentHelper.getInstance().getEnvironment();

    public static String LEFU_WEBSITE = EnvironmentHelper.getInstance().getNgWebsite();

    public static String LEFU_CUSTOMERAPP_SERVICE = EnvironmentHelper.getInstance().getNgCustomerAppService();

    public static String LEFU_CUSTOMERAPP_SERVICE_SPECIAL = EnvironmentHelper.getInstance().getNgCustomerAppServiceSpecial();

    public static String LE_TOU = LEFU_WEBSITE + "/letou/";

    /**
     * Built from LEFU_WEBSITE when A loads. If LEFU_WEBSITE is reassigned later, this keeps the
     * old root.
     */
    public static String LEFU_NOTICE = LEFU_WEBSITE + "/notice/";

    public static String CREDIT_CARD_CLIENT = EnvironmentHelper.getInstance().getCreditCardClient();

    public static String GENERAL_CLIENT = EnvironmentHelper.getInstance().getGeneralClient();

    public static String CARD_KEEPER = EnvironmentHelper.getInstance().getCardKeeper();

    public static String KF_CLASSIFY = EnvironmentHelper.getInstance().getKfClassify();

    public static String IP = EnvironmentHelper.getInstance().getSocketHost();

    public static String IP_SPARE = EnvironmentHelper.getInstance().getSocketHost();

    public static int PORT = EnvironmentHelper.getInstance().getSocketPort();

    public static void i(String msg) {
        AppLog.logInfo(msg);
    }

    public static void e(String msg) {
        AppLog.logVerbose(msg);
    }

    public static void e(String msg, Throwable throwable) {
        AppLog.logVerboseWithThrowable(msg, throwable);
    }

    public static void d(String msg) {
        AppLog.logDebug(msg);
    }
}
