/*
 * Fieldless request tagged Action.action_leave; Req supplies identity.
 */
package com.draveno.majianggz.net;

public class ReqLeave extends Req {
	
	public ReqLeave() {
		super(Action.action_leave);
	}

}
