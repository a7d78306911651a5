/*
 * Generic game response holding the round, next uid, events, choices and tiles offered for
 * discard. getRepPai turns the choices of codes 14, 15 and 16 into a RepPai tagged
 * action_otherGang.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.majianggz.net.play.TingHuInfo;

public class RepCommon {
	public int action;
	public int round;
	public long nextUid;
	public boolean sendAllow;
	public int subType;
	public Array<RepCommonEvent> events;
	public Array<RepCommonChoose> chooses;
	public ObjectMap<Integer,TingHuInfo> needChuPais;
	
	/**
	 * Each matching choice replaces otherGang with a fresh one-item Array, so with two matches
	 * only the last remains. With no match, otherGang keeps whatever RepPai(int) gave it. chooses
	 * must not be null.
	 */
	public RepPai getRepPai() {
		RepPai rep = new RepPai(Action.action_otherGang);

		for (int i = 0; i < chooses.size; i++) {
			RepCommonChoose choose = chooses.get(i);
			switch (choose.chooseType) {
			case RepCommonChoose.type_baibajiuGang:
			case RepCommonChoose.type_sanfengGang:
			case RepCommonChoose.type_ti:
				OutPai outpai = new OutPai();
				outpai.pais = choose.pais;
				outpai.type = choose.chooseType;
				rep.otherGang = new Array<OutPai>();
				rep.otherGang.add(outpai);
				break;

			default:
				break;
			}
		}
		rep.round = round;
		return rep;
	}
}
