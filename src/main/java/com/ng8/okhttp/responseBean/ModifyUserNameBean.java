/*
 * Holds the result of a user-name change as public fields: customer number, name, avatar path,
 * checkKey and checked.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

/**
 * @desc 修改用户名的返回内容
 */
public class ModifyUserNameBean implements Serializable {
    public String customerNo;//用户编号
    public String customerName;//用户名
    public String avatar;//图片路径
    public String checkKey;
    public boolean checked;
}
