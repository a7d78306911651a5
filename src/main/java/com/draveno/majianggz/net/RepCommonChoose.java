/*
 * One offered choice: a chooseType code, its tiles, and the round, action and subType it belongs
 * to.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class RepCommonChoose {

	public static final int type_chi = 1;
	public static final int type_peng = 2;
	public static final int type_gang = 3;
	public static final int type_bu = 4;
	public static final int type_ting = 5;
	public static final int type_hu = 6;
	public static final int type_qishouHu = 7;
	
	public static final int type_xuanfengGang = 8;
	public static final int type_yijiuGang = 9;
	public static final int type_chiTing = 10;
	public static final int type_pengTing = 11;
	public static final int type_dingZhangTing = 12;
	
	/**
	 * laiziGang is 13 both here and in OutPai. However, baibajiuGang's 14 equals
	 * OutPai.type_otherGang, and RepCommon.getRepPai copies these codes into OutPai.type
	 * unchanged.
	 */
	public static final int type_laiziGang = 13;
	
	
	public static final int type_baibajiuGang = 14;
	public static final int type_sanfengGang = 15;
	public static final int type_ti = 16;
	public static final int type_otherGang = 17;
	public int chooseType;
	public Array<Integer> pais;
	
	public int round;
	public int action;
	public int subType;
}
