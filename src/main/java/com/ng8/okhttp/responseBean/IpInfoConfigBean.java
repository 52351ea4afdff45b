/*
 * Server address settings. idc holds two data-centre entries, each with an HTTP address and a
 * socket IP and port, and map carries extra key-value strings. All inner classes are non-static,
 * so their instances are tied to an enclosing IpInfoConfigBean.
 */
package com.ng8.okhttp.responseBean;

import java.util.HashMap;

/**
 * ip配置信息
 */

public class IpInfoConfigBean {
    public IdcBean idc;

    public HashMap<String, String> map;

    @Override
    public String toString() {
        return "IpInfoConfigBean{"
                + "idc=" + idc
                + ", map=" + map
                + '}';
    }

    public class IdcBean {
        public ConcreteIdcBean bjidc;

        public ConcreteIdcBean shidc;

        @Override
        public String toString() {
            return "IdcBean{"
                    + "bjidc=" + bjidc
                    + ", shidc=" + shidc
                    + '}';
        }
    }

    public class ConcreteIdcBean {
        public String http;

        public String socketIp;

        /**
         * The port is kept as a string and must be parsed before use as a number.
         */
        public String socketPort;

        @Override
        public String toString() {
            // The label printed here is IdcConcreteBean, which differs from the class name
            // ConcreteIdcBean.
            return "IdcConcreteBean{"
                    + "http='" + http + '\''
                    + ", socketIp='" + socketIp + '\''
                    + ", socketPort='" + socketPort + '\''
                    + '}';
        }
    }


}
