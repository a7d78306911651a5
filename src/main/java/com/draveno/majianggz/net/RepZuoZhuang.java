/*
 * Server zuoZhuang message carrying a uid and a type, plus RepPai's claim options.
 */
package com.draveno.majianggz.net;

public class RepZuoZhuang extends RepPai {

	
	
	public long uid;
	public int type;
	
	
	public RepZuoZhuang() {
		super(Action.action_zuoZhuang);
	}
}
