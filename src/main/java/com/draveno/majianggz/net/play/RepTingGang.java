/*
 * Reply tagged tingGang with the round, a subType, the acting uid and the tiles, the same fields
 * as ReqTingGang plus uid.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.Rep;

public class RepTingGang extends Rep 
{
	public int round;
	public int subType;
	public long uid;
	public Array<Integer> pais;

	public RepTingGang() 
	{
		super(Action.action_tingGang);
	}
}
