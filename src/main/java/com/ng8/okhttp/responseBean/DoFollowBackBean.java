/*
 * Response that extends BaseResponseBean with one data string giving the outcome of the operation.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class DoFollowBackBean extends BaseResponseBean implements Serializable {
    public String data; // 操作结果,0表示建档失败，其他结果成功,(1:普通建档操作成功，2跳转到查询定价配置)
}
