/*
 * Reply tagged tingLiang giving the acting uid, the round, an OutPai of tiles, and TingHuInfo by
 * key in the same map shape RepTing uses.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.Rep;

public class RepTingLiang extends Rep 
{
	public ObjectMap<String, TingHuInfo> needChuPais;
	public OutPai pais;
	public int round;
	public long uid;

	public RepTingLiang() 
	{
		super(Action.action_tingLiang);
	}
}
