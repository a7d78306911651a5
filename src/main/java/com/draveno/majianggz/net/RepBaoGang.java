/*
 * RepPai message for action_baoGang, with the tile list, the resulting group and gangPaiUid.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class RepBaoGang extends RepPai{
	public Array<Integer> pais;
	public OutPai outPai;
	public long gangPaiUid;
	
	public RepBaoGang() {
		super(Action.action_baoGang);
	}
}
