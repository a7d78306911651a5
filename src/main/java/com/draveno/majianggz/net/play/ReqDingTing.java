/*
 * Tile request preset to the dingTing action, reusing ReqPai's tile and round fields.
 */
package com.draveno.majianggz.net.play;

import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.ReqPai;

public class ReqDingTing extends ReqPai 
{
	public ReqDingTing() 
	{
		super(Action.action_dingTing);
	}
}
