/*
 * Request for another gang kind, carrying a subType, the tiles and the round number.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class ReqOtherGang extends Req {
	
	public int subType;
	public Array<Integer> pais;

	public int round;


	public ReqOtherGang() {
		super(Action.action_otherGang);
	}

}
