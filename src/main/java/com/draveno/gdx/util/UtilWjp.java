/*
 * Keeps one static flag that is false until setIOS7 changes it and that isIOS7 reads back.
 */
package com.draveno.gdx.util;

public class UtilWjp {
	private static boolean ios7 = false;

	public static boolean isIOS7() {
		return ios7;
	}

	public static void setIOS7(boolean ios7) {
		UtilWjp.ios7 = ios7;
	}
}
