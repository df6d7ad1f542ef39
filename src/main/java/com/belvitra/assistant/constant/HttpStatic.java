/*
 * URL constants, with each endpoint built by appending a path to PREFIX_ALL_ADDR.
 */
package com.belvitra.assistant.constant;

public class HttpStatic {
	public static final String PREFIX_ALL_ADDR 				= "http://www.shop.example";
	public static final String BARCODE 							= PREFIX_ALL_ADDR + "/app3/chat/addUser";
}
