/*
 * Heartbeat request tagged Action.action_pp, the code RepHeart also uses.
 */
package com.draveno.majianggz.net;

public class ReqHeart extends Req{
    
	public ReqHeart() {
		super(Action.action_pp);
	}
	
}
