/*
 * Server laZhuang message carrying a uid and a type, plus RepPai's claim options.
 */
package com.draveno.majianggz.net;

public class RepLaZhuang extends RepPai{
	
	
	public long uid;
	public int type;	
	
	public RepLaZhuang() {
		super(Action.action_laZhuang);
	}
	

}
