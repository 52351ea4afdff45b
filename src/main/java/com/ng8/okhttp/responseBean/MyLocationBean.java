/*
 * Wraps a single name-and-code pair in data on top of BaseResponseBean; bean is a non-static inner
 * class, so it needs an enclosing MyLocationBean to be created.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * @describe COMMON-EXTERNAL-SERVICE-CITY-CODE
 */

public class MyLocationBean extends BaseResponseBean implements Serializable {

    public bean data;

    public class bean{
        public String name;
        public String code;

        @Override
        public String toString() {
            return "MyLocationBean{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }
}
