/*
 * Serializable response that carries a single product type string at the top level, not inside a
 * nested object as in ProductTypeBean.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class ProductTypeOneBean extends BaseResponseBean implements Serializable{
    public String productType;
}
