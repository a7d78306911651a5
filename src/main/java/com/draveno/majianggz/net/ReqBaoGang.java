/*
 * baoGang request carrying the chosen tiles and the round number.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class ReqBaoGang extends Req {
	
	public Array<Integer> pais;
	public int round;
	
	
	public ReqBaoGang() {
		super(Action.action_baoGang);
	}

}
