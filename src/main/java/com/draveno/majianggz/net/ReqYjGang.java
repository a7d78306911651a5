/*
 * Same shape as the xuanfenggang request, a round plus a tile array, but tagged 19gang.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class ReqYjGang extends Req
{
	public int round;
	public Array<Integer> pais;

	public ReqYjGang() {
		super(Action.action_19gang);
	}
}
