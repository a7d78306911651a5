/*
 * dingque request carrying the chosen fixType and the round number.
 */
package com.draveno.majianggz.net;

public class ReqDQ extends Req {

	public int fixType;
	public int round;
	
	public ReqDQ() {
		super(Action.action_dingque);
	}
	
}
