/*
 * Tile request preset to the pengTing action, reusing ReqPai's tile and round fields.
 */
package com.draveno.majianggz.net.play;

import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.ReqPai;

public class ReqPengTing extends ReqPai
{
	public ReqPengTing() 
	{
		super(Action.action_pengTing);
	}
}
