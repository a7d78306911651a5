/*
 * Request tagged tingGang sending the round, a subType and tiles, the fields RepTingGang returns
 * apart from uid.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.Req;

public class ReqTingGang extends Req 
{
	public int round;
	public int subType;
	public Array<Integer> pais;

	public ReqTingGang() 
	{
		super(Action.action_tingGang);
	}
}
