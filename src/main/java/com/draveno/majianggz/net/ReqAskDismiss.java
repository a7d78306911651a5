/*
 * Fieldless request that starts a dismiss vote, tagged Action.action_endGameRequest.
 */
package com.draveno.majianggz.net;

public class ReqAskDismiss extends Req {

	public ReqAskDismiss() {
		super(Action.action_endGameRequest);
	}
	
}
