/*
 * Server message announcing a gang. type is one of type_gongGang (0), type_mingGang (1),
 * type_anGang (2) or type_otherGang (-1), alongside the tile, the source player and the OutPai
 * meld.
 */
package com.draveno.majianggz.net;

public class RepGang extends RepPai {

	//众杠 ，明杠， 暗杠
	public static final int type_gongGang = 0;
	public static final int type_mingGang = 1;
	public static final int type_anGang = 2;
	public static final int type_otherGang = -1;
	public int type ;

	public long gangPaiUid;//谁的牌
	public OutPai outPai;

	public int pai;
	public long playedUid;
	
	
	public RepGang() {
		super(Action.action_gang);
	}
	
	

}
