/*
 * Per-player score record used in game-over and reconnect messages: win descriptions and pictures,
 * detail items, scores, fan and count totals. Helpers check for a "点炮" entry and strip
 * picture-name prefixes.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.draveno.majianggz.net.play.JiangxiResult;

public class RepResult {
	
	
	
	
	
	public Array<String> huPaiDesc;

	public Array<String> huPics;
	
	public Array<DetailItem> detailItems;

	public ArrayMap<String,String> totalDetail;
	
	public long uid;
	
	
	//所有杠分
	public int gangScores;
	public int scores;

	public int fanShu;
	
	

	public int zimoNum;
	
	public int jiePaoNum;
	
	public int dianPaoNum;
	
	public int anGangNum;
	
	public int mingGangNum;
	
	public int gongGangNum;
	
	//积分
	public int jifen;
	
	
	/**
	 * True when huPaiDesc holds an entry equal to "点炮"; contains with identity false compares with
	 * equals.
	 */
	public boolean hasPao(){
		return huPaiDesc.contains("点炮", false);
	}
	
	public int jiPaiNum;//积牌
	
	
	public static class  DetailItem{
		public String name;
		public int score;
		public int type;
	}
	
	public boolean isWinner = false;
	
	public Array<String> getHuSprite() {
		// Strips a leading "hu" from each picture name in place, like RepHu.getHuSprite; the
		// returned array is huPics itself.
		for (int i = 0; i < huPics.size; i++) {
			if(huPics.get(i).startsWith("hu")){
				huPics.set(i, huPics.get(i).substring(2));
			}
		}
		return huPics;
	}

	public JiangxiResult jiangxiResult;
	
	public Array<Integer> zhongma;
	
	public boolean isPaoBest = false;

	public boolean hu;

}
