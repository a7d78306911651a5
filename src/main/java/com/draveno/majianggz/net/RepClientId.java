/*
 * Carries a clientId number under action_clientId.
 */
package com.draveno.majianggz.net;

public class RepClientId extends Rep{
	public long clientId;
	public RepClientId() {
		super(Action.action_clientId);
	}
}
