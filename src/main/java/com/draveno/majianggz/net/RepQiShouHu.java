/*
 * Server opening-win message with per-player QiShouHuResult entries; getHu maps their type names
 * to short ASCII keys.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class RepQiShouHu extends  Rep{
	
	public long huPaiUid;
	
	public boolean hu;
	
	public RepQiShouHu() {
		super(Action.action_qishouhu);
	}

	public Array<QiShouHuResult> qiShouHuResults;

	/**
	 * Checks each huPaiType against four fixed names and appends the matching key, so ["四喜", any
	 * other name] yields ["sixi"]; names that match none add nothing.
	 */
	public Array<String> getHu() {
		Array<String> hus=new Array<String>();
		for (int i = 0; i < qiShouHuResults.size; i++) {
			String str=qiShouHuResults.get(i).huPaiType;
			if (str.equals("六六顺")) {
				hus.add("liuliushun");
			}
			if (str.equals("四喜")) {
				hus.add("sixi");
			}
			if (str.equals("缺一色")) {
				hus.add("queyise");
			}
			if (str.equals("板板胡")) {
				hus.add("banbanhu");
			}
		}
		return hus;
	}
}
