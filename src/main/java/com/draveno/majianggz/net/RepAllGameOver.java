package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.ObjectMap;

public class RepAllGameOver extends Rep{

	public int overType;
	public ObjectMap<String, RepResult> totalUserScore;
	
	public RepAllGameOver() {
		super(Action.action_allGameOver);
	}
	
	// 标记最高分者和点炮最多者
	public void count(){
		// Both maxima start at zero. Every entry equal to a maximum is flagged, so tied players
		// are all marked; when nobody fired, nobody is marked as firing most.
		int maxScore = 0;
		int maxDianPao = 0;
		ObjectMap.Entries<String, RepResult> entries = totalUserScore.iterator();
		while(entries.hasNext){
			ObjectMap.Entry<String, RepResult> entry = entries.next();
			RepResult rep = entry.value;
			
			if(rep.scores > maxScore){
				maxScore = rep.scores;
			}
			if(rep.dianPaoNum > maxDianPao){
				maxDianPao = rep.dianPaoNum;
			}
		}
		// The second pass needs the maxima found by the first, so the two loops cannot be merged.
		entries.reset();
		while(entries.hasNext){
			ObjectMap.Entry<String, RepResult> entry = entries.next();
			RepResult rep = entry.value;
			
			rep.isWinner = rep.scores == maxScore;
			rep.isPaoBest = maxDianPao > 0 && rep.dianPaoNum == maxDianPao;
		}
	}
}
