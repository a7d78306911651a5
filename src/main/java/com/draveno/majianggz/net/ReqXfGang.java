/*
 * Request tagged xuanfenggang, sending the round and a libGDX array of tile values.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class ReqXfGang extends Req
{
	public int round;
	public Array<Integer> pais;

	public ReqXfGang() {
		super(Action.action_xuanfenggang);
	}
}
