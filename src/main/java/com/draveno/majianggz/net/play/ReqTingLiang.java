/*
 * Request tagged tingLiang sending tiles and the round; RepTingLiang answers under the same
 * action.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.Req;

public class ReqTingLiang extends Req 
{
	public Array<Integer> pais;
	public int round;

	public ReqTingLiang() 
	{
		super(Action.action_tingLiang);
	}
}
