/*
 * Extends the SwipInfoShowBean shape with two strings, a member-right value and its message.
 */
package com.ng8.okhttp.responseBean;

public class MemberSwipInfoShowBean extends SwipInfoShowBean {
    public String memberRightVal;
    public String memberRightMsg;
}
