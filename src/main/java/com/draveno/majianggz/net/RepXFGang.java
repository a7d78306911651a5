/*
 * Server xuanfenggang message with the gang tiles, the uid they came from and the OutPai meld,
 * plus RepPai's options.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class RepXFGang extends RepPai {
	
	public Array<Integer> pais;
	public long gangPaiUid;//谁的牌 
	public OutPai outPai;
	
	
	
	public RepXFGang() {
		super(Action.action_xuanfenggang);
	}

}
