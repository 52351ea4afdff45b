/*
 * Question and answer pair with a toString that prints both fields.
 */
package com.bramelin.mobile.client.bean.ishua;

public class UsualQuestion {
	public String question;
	public String answer;
	@Override
	public String toString() {
		return "UsualQuestion [question=" + question + ", answer=" + answer
				+ "]";
	}
	
}
