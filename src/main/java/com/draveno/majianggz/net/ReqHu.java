/*
 * Win request carrying only the round number beyond Req's fields.
 */
package com.draveno.majianggz.net;

public class ReqHu extends Req{

	public int round;


	
	public ReqHu() {
		super(Action.action_huPai);
	}
	
	
}
