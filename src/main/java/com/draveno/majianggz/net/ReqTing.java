/*
 * Request tagged with the ting action that carries only the round number.
 */
package com.draveno.majianggz.net;

public class ReqTing extends Req 
{
	public int round;
	public ReqTing() 
	{
		super(Action.action_ting);
	}
}
