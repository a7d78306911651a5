/*
 * Request with no fields of its own, tagged with the logOut action.
 */
package com.draveno.majianggz.net;

public class ReqQuit extends Req
{
	public ReqQuit()
	{
		super(Action.action_logOut);
	}
}
