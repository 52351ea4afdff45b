package com.bramelin.mobile.client.bean.lefut;

/**
 * 关于我们->常见问题<br>
 * 
 */
public class QuestionVO {

	public String qId;// 问题Id
	public String question;// 问题
	public String answer;// 答案
}
