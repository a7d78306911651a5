/*
 * Holds the WeChat app identifier and secret as public static strings that are not final, so any
 * code can reassign them.
 */
package com.draveno.majianggz.data;

public class WeixinSign {
	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String WX_APP_SEC = "YOUR_WX_APP_SECRET";
}
