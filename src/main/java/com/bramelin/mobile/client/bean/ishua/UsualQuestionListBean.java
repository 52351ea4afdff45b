/*
 * Groups UsualQuestion entries under a service type title. Its toString includes each entry's own
 * toString output.
 */
package com.bramelin.mobile.client.bean.ishua;

import java.util.List;

public class UsualQuestionListBean {
	public String serviceTypeTitle;
	public List<UsualQuestion> list;
	@Override
	public String toString() {
		return "UsualQuestionListBean [serviceTypeTitle=" + serviceTypeTitle
				+ ", list=" + list + "]";
	}
	
}
