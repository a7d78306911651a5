/*
 * Pass request carrying a src value and the round number.
 */
package com.draveno.majianggz.net;

public class ReqGuo extends Req {
	
	public int src;
	
	public int round;
	
	public ReqGuo() {
		super(Action.action_pass);
	}

}
