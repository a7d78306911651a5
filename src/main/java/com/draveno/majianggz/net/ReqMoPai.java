/*
 * Draw request carrying the round number beyond Req's fields.
 */
package com.draveno.majianggz.net;

public class ReqMoPai extends Req  {

	public int round;
	
	public ReqMoPai() {
		super(Action.action_moPai);
	}
	
}
