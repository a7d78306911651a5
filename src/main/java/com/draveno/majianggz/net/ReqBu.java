/*
 * buZhang request carrying one tile id and the round number.
 */
package com.draveno.majianggz.net;

public class ReqBu extends Req {
	
	
	public int pai;
	public int round;


	public ReqBu() {
		super(Action.action_buZhang);
	}
	

}
