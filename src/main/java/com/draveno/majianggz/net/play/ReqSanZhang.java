/*
 * Request tagged sanZhang sending the chosen tiles; RepSanZhang uses the same action tag.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.Req;

public class ReqSanZhang extends Req
{
	public Array<Integer> pais;
	public ReqSanZhang() {
		super(Action.action_sanZhang);
	}
}
