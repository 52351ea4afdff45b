/*
 * Titled group of UsualQuestion entries; toString prints the title and each entry through the
 * list.
 */
package com.ng8.mobile.client.bean.ishua;

import java.util.List;

public class UsualQuestionListBean {
	public String serviceTypeTitle;
	public List<UsualQuestion> list;

	@Override
	public String toString() {
		return "UsualQuestionListBean [serviceTypeTitle=" + serviceTypeTitle + ", list=" + list + "]";
	}

}
