/*
 * Response whose data sits in a nested object holding a product type string and a sign-picture
 * display value; toString prints the nested object's own text.
 */
package com.ng8.okhttp.responseBean;

public class ProductTypeBean extends BaseResponseBean {

    public Obj object;

    /**
     * Obj is a non-static inner class, so each instance is tied to an enclosing ProductTypeBean,
     * and creating one needs an outer instance.
     */
    public class Obj {
        public String productType;
        public String showSignPic;

        @Override
        public String toString() {
            return "Obj{" +
                    "productType='" + productType + '\'' +
                    ", showSignPic='" + showSignPic + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ProductTypeBean{" +
                "object=" + object +
                '}';
    }
}
