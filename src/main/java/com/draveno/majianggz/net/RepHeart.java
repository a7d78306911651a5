/*
 * Heartbeat built on Req rather than Rep, tagged Action.action_pp like ReqHeart.
 */
package com.draveno.majianggz.net;

public class RepHeart extends Req {

	public RepHeart() {
		super(Action.action_pp);
	}

}
