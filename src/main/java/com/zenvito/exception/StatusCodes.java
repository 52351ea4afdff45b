/*
 * Interface of int constants, each named after its own value; a class that implements it can use
 * them unqualified, and interface fields are implicitly public, static and final. The values come
 * in runs starting at 0, 16, 32, 48 and 64.
 */
package com.zenvito.exception;

/**
 * 状态码常量
 */

public interface StatusCodes {

	/**
	 * Run 0 to 9.
	 */
	public static final int CODE_0 = 0;

	public static final int CODE_1 = 1;

	public static final int CODE_2 = 2;

	public static final int CODE_3 = 3;

	public static final int CODE_4 = 4;

	public static final int CODE_5 = 5;

	public static final int CODE_6 = 6;

	public static final int CODE_7 = 7;

	public static final int CODE_8 = 8;

	public static final int CODE_9 = 9;

	/**
	 * Run 16 to 25.
	 */
	public static final int CODE_16 = 16;

	public static final int CODE_17 = 17;

	public static final int CODE_18 = 18;

	public static final int CODE_19 = 19;

	public static final int CODE_20 = 20;

	public static final int CODE_21 = 21;

	public static final int CODE_22 = 22;

	public static final int CODE_23 = 23;

	public static final int CODE_24 = 24;

	public static final int CODE_25 = 25;

	/**
	 * Run 32 to 41.
	 */
	public static final int CODE_32 = 32;

	public static final int CODE_33 = 33;

	public static final int CODE_34 = 34;

	public static final int CODE_35 = 35;

	public static final int CODE_36 = 36;

	public static final int CODE_37 = 37;

	public static final int CODE_38 = 38;

	public static final int CODE_39 = 39;

	public static final int CODE_40 = 40;

	public static final int CODE_41 = 41;

	/**
	 * Run 48 to 57, with no constant for 53.
	 */
	public static final int CODE_48 = 48;

	public static final int CODE_49 = 49;

	public static final int CODE_50 = 50;

	public static final int CODE_51 = 51;

	public static final int CODE_52 = 52;

	public static final int CODE_54 = 54;

	public static final int CODE_55 = 55;

	public static final int CODE_56 = 56;

	public static final int CODE_57 = 57;

	/**
	 * Run 64 to 73.
	 */
	public static final int CODE_64 = 64;

	public static final int CODE_65 = 65;

	public static final int CODE_66 = 66;

	public static final int CODE_67 = 67;

	public static final int CODE_68 = 68;

	public static final int CODE_69 = 69;

	public static final int CODE_70 = 70;

	public static final int CODE_71 = 71;

	public static final int CODE_72 = 72;

	public static final int CODE_73 = 73;

}
