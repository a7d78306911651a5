/*
 * One exposed tile group: its tiles, a type code and a showType code. getFixType switches on the
 * type code to pick the ShowFix.FixType used to draw the group. Several codes collapse into the
 * plain gang kind, and any code without a case gives null.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.tier.ShowFix;

public class OutPai {

	public static final int type_chi = 1;
	public static final int type_peng = 2;
	public static final int type_anGang = 3;
	public static final int type_mingGang = 4;//点杠
	public static final int type_gongGang = 5;
	
	public static final int type_xfgang = 6;

	public static final int type_baoPeng = 9;
	
	public static final int type_laiziGang = 13;
	public static final int type_otherGang = 14;
	
	public static final int type_src_common = 0;
	public static final int type_src_xfGang = 1;
	public static final int type_src_yjGang = 2;
	public static final int type_src_gang = 3;
	
	public static final int showType_nomore = 0;
	public static final int showType_pu = 1;
	public static final int showType_num = 2;

	/**
	 * Stays null until set; getFixType never reads it.
	 */
	public Array<Integer> pais;
	public int type;
	public int showType;
	
	/**
	 * RepCommon.getRepPai copies choose codes 14, 15 or 16 into type unchanged. Here 14 equals
	 * type_otherGang and gives gang, while 15 and 16 match no case and give null.
	 */
	public ShowFix.FixType getFixType(){
		ShowFix.FixType fixType = null;
		switch(type){
		  case type_chi:
			  fixType = ShowFix.FixType.chi;
			  break;
		  case type_peng:
			  fixType = ShowFix.FixType.peng;
			  break;
		  case type_anGang:
			  fixType = ShowFix.FixType.anGang;
			  break;
		  // Seven codes reach gang: 5, 4, 9, 11, 12, 8 and 14.
		  case type_gongGang:
		  case type_mingGang:
		  case type_baoPeng:
		  case type_baoGongGang:
		  case type_baoAnGang:
		  case type_baoGang:
		  case type_otherGang:  
			  fixType = ShowFix.FixType.gang;
			  break;
		  case type_xfgang:
			  fixType = ShowFix.FixType.xfGang;
			  break;
		  // type_yjgang and type_ding are declared below this method. Java allows static constants
		  // to be used in case labels before their declaration.
		  case type_yjgang:  
			  fixType = ShowFix.FixType.yGang;
			  break;
		  case type_ding:
			  fixType = ShowFix.FixType.ding;
			  break;
		  case type_laiziGang:
			  fixType = ShowFix.FixType.gangLaizi;
			  break;
		}
		return fixType;
	}

	public static final int type_yjgang = 7;// 硬杠
	
	public static final int type_ding = 10;// 叮牌
	public static final int type_baoGang = 8;//包弯
	public static final int type_baoGongGang = 11;//明弯杠
	public static final int type_baoAnGang = 12;//暗弯杠
	

	public static final int showType_num_an = 7;
	public static final int showType_sanAnyiliang = 4;
	public static final int showType_siAn = 5;
	public static final int showType_siliang = 6;
	
	public static final int showType_quanliang_pingpu = 3;
}
