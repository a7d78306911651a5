/*
 * Ting reply holding TingHuInfo keyed by string, liangPai options, the played tile and the uids
 * involved; the no-arg form is tagged ting, while subclasses pass their own action.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.Rep;

public class RepTing extends Rep 
{
	public ObjectMap<String, TingHuInfo> needChuPais;
	public Array<TingLiangInfo> liangPai;
	public int playedPai;
	public long playedUid;
	public long tingPaiUid;
	public int round;
	public int type;

	public RepTing() 
	{
		super(Action.action_ting);
	}

	/**
	 * The argument goes only to the base class; this.type keeps Java's default 0.
	 */
	public RepTing(int type) 
	{
		super(type);
	}
}
