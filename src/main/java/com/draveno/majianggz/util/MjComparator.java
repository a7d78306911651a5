/*
 * Orders tile codes for sorting a hand through a shared instance from get(). Codes 39 and 41 sort
 * first; every other code sorts by code times 100.
 */
package com.draveno.majianggz.util;

import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.play.JingInfo;

import java.util.Comparator;

public class MjComparator implements Comparator<Integer> {
	
	private static MjComparator cp;
	
	@Override
	public int compare(Integer i1, Integer i2) {
		i1 = specialMJ(i1);
		i2 = specialMJ(i2);
		
		return i1 - i2;
	}
	private int specialMJ(int mj) {
		int ret;
		if (mj == 41 || mj == 39) {
			ret = 0;
		} else if (mj>=42 && mj<=45) {
			JingInfo jing = DataRoom.getData().getJing();
			if (jing != null && jing.ruijingPai != null && jing.ruijingPai.size == 1) {
				int jingPai = jing.ruijingPai.get(0).intValue();
				// Places 42 to 45 right after the single ruijing tile, e.g. tile 5 and code 43
				// give 543, between 500 and 600.
				ret = jingPai*100 + mj;
			} else {
				ret = mj*100;
			}
		} else {
			ret = mj*100;
		}
		return ret;
	}
	
	public static MjComparator get() {
		if (cp == null) {
			cp = new MjComparator();
		}
		return cp;
	}
}
