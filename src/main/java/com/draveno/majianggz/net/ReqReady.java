package com.draveno.majianggz.net;

/**
 * Request with no fields of its own, tagged with the ready action.
 */
public class ReqReady extends Req 
{
	public ReqReady()
	{
		super(Action.action_ready);
	}
}
