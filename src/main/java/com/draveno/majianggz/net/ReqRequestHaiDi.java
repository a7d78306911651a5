/*
 * Request tagged requestHaidi, sending the round and a boolean choice for it.
 */
package com.draveno.majianggz.net;

public class ReqRequestHaiDi extends Req
{
	public int round;
	public boolean choose;

	public ReqRequestHaiDi() {
		super(Action.action_requestHaidi);
	}
}
