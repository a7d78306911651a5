/*
 * Tile request preset to the peng action, reusing ReqPai's tile and round fields.
 */
package com.draveno.majianggz.net;

public class ReqPeng extends ReqPai 
{
	public ReqPeng() 
	{
		super(Action.action_pengPai);
	}
}
