/*
 * Question-and-answer pair as public strings; toString prints both.
 */
package com.ng8.mobile.client.bean.ishua;

public class UsualQuestion {
	public String question;
	public String answer;

	@Override
	public String toString() {
		return "UsualQuestion [question=" + question + ", answer=" + answer + "]";
	}
}
