/*
 * String values for three payment modes: pos, cash and both combined.
 */
package com.belvitra.assistant.constant;

public class CommonConstant {
	public static final String POS="pos";
	public static final String CASH="cash";
	public static final String POSWITHCASH="poswithcash";
}
