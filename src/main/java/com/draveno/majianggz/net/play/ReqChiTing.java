/*
 * Tile request preset to the chiTing action, reusing ReqPai's tile and round fields.
 */
package com.draveno.majianggz.net.play;

import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.ReqPai;

public class ReqChiTing extends ReqPai
{
	public ReqChiTing() 
	{
		super(Action.action_chiTing);
	}
}
