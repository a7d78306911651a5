/*
 * Request tagged laiziGang with the round and one tile, the same action RepGangLaizi replies
 * under.
 */
package com.draveno.majianggz.net.play;

import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.Req;

public class ReqGangLaizi extends Req
{
	public int round;
	public int pai;

	public ReqGangLaizi() {
		super(Action.action_laiziGang);
	}
}
