/*
 * Reply tagged baodan with the tile, the gangPaiUid and playedUid players, and an OutPai payload.
 */
package com.draveno.majianggz.net.play;

import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.RepPai;

public class RepBaoDan extends RepPai
{
	public long gangPaiUid; // 当没有摸牌玩家carduid和uid一样，否则uid不同
	public int pai;
	public long playedUid;
	public OutPai outPai;

	public RepBaoDan() {
		super(Action.action_baodan);
	}
}
