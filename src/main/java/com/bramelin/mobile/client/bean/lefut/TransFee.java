/*
 * Serializable fee option with a name, an mcc and two boolean flags.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.io.Serializable;

public class TransFee implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name,mcc;
	public boolean isOpen;
	public boolean isSlect;
	
	public TransFee(){
		super();
	}
	
	/**
	 * This constructor sets isSlect but not isOpen, which therefore keeps Java's default of false.
	 */
	public  TransFee (String name,String mcc,boolean isSlect){
		super();
		this.name = name;
		this.mcc = mcc;
		this.isSlect = isSlect;
	}
}
