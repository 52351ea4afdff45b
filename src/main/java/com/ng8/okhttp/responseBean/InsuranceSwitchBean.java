/*
 * Wraps the insurance switch settings for one product type: whether the feature is on, a message,
 * whether it is checked by default, and the premium at which it is checked by default. Each value
 * is a string and is compared as text.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class InsuranceSwitchBean implements Serializable {
    public Insurance insurance;

    /**
     * A non-static inner class, so each Insurance instance is tied to an enclosing
     * InsuranceSwitchBean.
     */
    public class Insurance implements Serializable {
        public String type;//产品类型
        public String flag;//1开启,2关闭
        public String msg;//描述
        public String checked;//1默认勾选,0默认不勾选
        public String checkedAmount;//设置多少保费时默认勾选,0为全部默认勾

        @Override
        public String toString() {
            return "Insurance{"
                    + "type='" + type + '\''
                    + ", flag='" + flag + '\''
                    + ", msg='" + msg + '\''
                    + ", checked='" + checked + '\''
                    + ", checkedAmount='" + checkedAmount + '\''
                    + '}';
        }
    }

    @Override
    public String toString() {
        return "InsuranceSwitchBean{" + "insurance=" + insurance + '}';
    }
}
