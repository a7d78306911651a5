/*
 * Fieldless request tagged Action.action_back; Req supplies identity.
 */
package com.draveno.majianggz.net;

public class ReqLeaveBack extends Req {
	
	public ReqLeaveBack() {
		super(Action.action_back);
	}
}
