/*
 * End-of-hand result message that holds per-uid scores, totals, optional JingInfo and each
 * player's raw tile groups. getAllPais turns a player's float groups into FixPai display entries.
 * It relies on getHuUid and isHandOrHu to decide which groups keep every tile separate. It also
 * reuses the tmpIds/tmpNums scratch lists on every call.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.gdx.util.ArrayUtil;
import com.draveno.majianggz.net.play.JingInfo;

public class RepGameOver extends Rep {

	public ObjectMap<String, Array<Array<Float>>> uid_pais;
	
	public ObjectMap<String, RepResult> userScore;
	/** 总成绩 */
	public ObjectMap<String,RepResult> totalUserScore;
	
	//所有人的结束 
	public boolean allOver;
	
	public String showJuQuanDesc;

	public JingInfo jingInfo;

	public int anBao;

	public String zhuaMaName;
	public Array<Integer> zhongMa;
	public Array<Integer> zhuaMa;
	
	public RepGameOver() {
		super(Action.action_gameOver);
	}

	/**
	 * Scans userScore values and returns the uid of the first result flagged hu, in map iteration
	 * order; returns 0 when no result has hu set.
	 */
	public long getHuUid(){
		for(RepResult res : userScore.values()){
			if(res.hu){
				return res.uid;
			}
		}
		return 0;
	}


	/**
	 * True only when jingInfo exists and its shangjing value is nonzero.
	 */
	public boolean needFj() {
		return jingInfo != null && jingInfo.shangjing != 0;
	}


	/**
	 * Scratch lists for merging duplicate tile ids in getAllPais; they are cleared before each
	 * merged group, so nothing carries over between groups or calls.
	 */
	private Array<Integer> tmpIds = new Array<Integer>();
	private Array<Integer> tmpNums = new Array<Integer>();


	/**
	 * Looks up uid_pais by the uid's decimal string, converts each float group to ints and emits
	 * one FixPai per group, in the same order.
	 */
	public  Array<FixPai> getAllPais(long uid){
		Array<FixPai> fixGroup = new Array<FixPai>();
		Array<Array<Integer>> paiGroup = ArrayUtil.floatToInt(uid_pais.get(""+uid));
		for(int i=0;i<paiGroup.size;i++){
			FixPai fix = new FixPai();
			Array<Integer> pais = paiGroup.get(i);
			//手牌、胡牌、杠和不超过3张的组逐张列出，其他组按牌id合并计数
			if(isHandOrHu(uid,i,paiGroup) || isGang(pais) || pais.size <=3 ){
				fix.paiIds = new int[pais.size];
				fix.paiNums = new int[pais.size];
				for(int k=0;k<pais.size;k++){
					fix.paiIds[k] = pais.get(k);
					fix.paiNums[k] = 1;
				}
			}else {
				// Merging keeps first-appearance order: group [5,5,5,7,7] gives paiIds [5,7] and
				// paiNums [3,2].
				tmpIds.clear();
				tmpNums.clear();
				for(int k=0;k<pais.size;k++){
					int index = tmpIds.indexOf(pais.get(k), true);
					if(index >= 0){
						int orgNum = tmpNums.get(index);
						tmpNums.set(index, orgNum+1);
					}else {
						tmpIds.add(pais.get(k));
						tmpNums.add(1);
					}
				}

				fix.paiIds = new int[tmpIds.size];
				fix.paiNums = new int[tmpIds.size];
				for(int k=0;k<tmpIds.size;k++){
					fix.paiIds[k] = tmpIds.get(k);
					fix.paiNums[k] = tmpNums.get(k);
				}

			}


			fixGroup.add(fix);


		}
		return fixGroup;

	}

	/**
	 * One display group: paiIds[k] is shown paiNums[k] times, and both arrays are built with equal
	 * length.
	 */
	public static class FixPai{
		public int[] paiIds;
		public int[] paiNums;
	}

	//最后一组是手牌；最后一组只有一张且是胡牌人时，倒数第二组也算
	private boolean isHandOrHu(long uid,int index,Array<Array<Integer>> paiGroup){
		boolean isHand ;
		// With 5 groups, index 4 is always the hand and indexes 0-2 never are. Index 3 counts only
		// if the last group holds a single tile, simReconnect is false and uid is the winner.
		if(index == paiGroup.size -1 ){
			isHand = true;
		}else if(index < paiGroup.size - 2){
			isHand = false;
		}else {
			Array<Integer> lastPais = paiGroup.get(paiGroup.size-1);
			isHand = (lastPais.size == 1 && !simReconnect && getHuUid() == uid);
		}
		return isHand;
	}

	/**
	 * A gang here is exactly four tiles whose first three entries match; the fourth entry is not
	 * compared.
	 */
	private boolean isGang(Array<Integer> pais){
		return pais.size == 4 && pais.get(0) == pais.get(1) && pais.get(0) == pais.get(2);
	}

}
