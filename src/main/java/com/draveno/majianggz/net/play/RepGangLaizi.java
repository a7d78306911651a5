/*
 * Reply tagged laiziGang giving the tile, the round and the uid of the player who made the gang.
 */
package com.draveno.majianggz.net.play;

import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.Rep;

public class RepGangLaizi extends Rep
{
	public long gangPaiUid; // 当没有摸牌玩家carduid和uid一样，否则uid不同
	public int pai;
	public int round;

	public RepGangLaizi() {
		super(Action.action_laiziGang);
	}
}
