/*
 * Reconnect request that stores the caller-supplied reason string next to the reConnect action.
 */
package com.draveno.majianggz.net;

public class ReqReconnect extends Req
{
	public String reason;

	public ReqReconnect(String reason)
	{
		super(Action.action_reConnect);
		this.reason = reason;
	}
}
