/*
 * Dismiss request carrying the requester's uid and name, and a countDown value.
 */
package com.draveno.majianggz.net;

public class RepAskDismiss extends Rep{
	public long requestUid;
	public int countDown;
	public String name;
	public long id;
	
	public RepAskDismiss() {
		super(Action.action_endGameRequest);
	}
}
