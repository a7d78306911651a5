/*
 * Discard request carrying the tile id and the round number.
 */
package com.draveno.majianggz.net;

public class ReqChuPai extends Req {
	

	public int pai;
	public int round;
	
	public ReqChuPai(){
		super(Action.action_chuPai);
	}
}
