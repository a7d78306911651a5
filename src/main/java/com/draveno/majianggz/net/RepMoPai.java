/*
 * Server draw message naming the drawing uid (0 until set) and the drawn tile, plus stopChuPai and
 * RepPai's claim options.
 */
package com.draveno.majianggz.net;

public class RepMoPai extends RepPai{
	
	
	/** 摸牌的人id */
	public long moPaiUid = 0;
	
	/** 摸的 牌id */
	public int pai;

	public boolean stopChuPai;
	
	
	public RepMoPai() {
		super(Action.action_moPai);
	}

}
