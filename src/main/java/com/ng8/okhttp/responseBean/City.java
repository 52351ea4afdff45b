/*
 * Response with a list of city entries, each adapted to IdTextItem so that code serves as the id
 * and name serves as the text.
 */
package com.ng8.okhttp.responseBean;

import com.ng8.mobile.client.bean.extra.IdTextItem;

import java.util.ArrayList;

public class City extends BaseResponseBean {
    public ArrayList<DataBean> data = new ArrayList<>();

    @Override
    public String toString() {
        return "City{"
                + "data=" + data
                + '}';
    }

    public class DataBean extends IdTextItem {

        public String code;
        public String name;

        /**
         * getText returns name and getId returns code, so the IdTextItem view always follows those
         * two fields.
         */
        @Override
        public String getText() {
            return name;
        }

        @Override
        public String getId() {
            return code;
        }

        @Override
        public String toString() {
            return "DataBean{"
                    + "code='" + code + '\''
                    + ", name='" + name + '\''
                    + '}';
        }

        /**
         * Both setters do nothing, so setId and setText leave code and name unchanged; they have
         * to be assigned directly.
         */
        @Override
        public void setId(String id) {
        }

        @Override
        public void setText(String text) {
        }
    }
}
