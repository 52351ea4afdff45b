/*
 * Response wrapper that holds a list of industry category grid entries; toString includes the
 * list.
 */
package com.ng8.okhttp.responseBean;

import java.util.ArrayList;

public class IndustryCategoryBean extends BaseResponseBean {
    public ArrayList<IndustryCategoryGridBean> data;

    @Override
    public String toString() {
        return "IndustryCategoryBean{"
                +
                "data="
                + data
                +
                '}';
    }
}
