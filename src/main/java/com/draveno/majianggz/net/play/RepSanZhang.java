/*
 * Reply tagged sanZhang carrying the exchanged tiles, the next uid, an order value and whether
 * dingque follows; the three int constants name the exchange directions.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.RepPai;

public class RepSanZhang extends RepPai
{
	public Array<Integer> pais;
	public long nextId;
	public int order;
	public boolean waitForDingque;

	public final static int type_shunshizheng = 0;//三方都顺时针交换
	public final static int type_nishizheng = 1;
	public final static int type_duijia = 2;//单数则为逆时针交换牌，双数则为对家交换牌

	public RepSanZhang() {
		super(Action.action_sanZhang);
	}
}
