/*
 * laZhuang reply carrying the player's yes or no choice in laZhuangRes.
 */
package com.draveno.majianggz.net;

public class ReqLaZhuang extends Req {


	public boolean laZhuangRes;
	
	
	
	
	public ReqLaZhuang(){
		super(Action.action_laZhuang);
	}
	
}
