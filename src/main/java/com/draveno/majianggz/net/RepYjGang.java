/*
 * Server message tagged Action.action_19gang with the gang tiles, the source uid and the OutPai
 * meld.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class RepYjGang extends RepPai {
	

	public Array<Integer> pais;
	public long gangPaiUid;//谁的牌 
	public OutPai outPai;
	
	
	
	public RepYjGang() {
		super(Action.action_19gang);
	}

}
