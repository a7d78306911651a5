/*
 * Base for server tile-action messages. It holds the OutPai candidate lists a player may claim,
 * such as peng, gang, chi, bu and their ting variants. It also holds flags for the offered actions
 * and the round counter. Subclasses pass their own action code through the constructor.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class RepPai extends Rep {

	
	public Array<OutPai> pengPai;
	public Array<OutPai> gangPai;
	public Array<OutPai> chiPai;
	
	public Array<OutPai> buPai;
	public int round;
	
	
	public boolean gang;
	public boolean hu;
	public boolean chi;
	public boolean peng;
	public boolean buZhang;
	
	
	public boolean baoGang;

	
	public Array<OutPai> pengTingPai;
	public Array<OutPai> chiTingPai;

	public Array<OutPai> tingGang;

	public OutPai laiziGang;
	public Array<OutPai> dingZhangTingPai ;

	public Array<OutPai> otherGang;


	public boolean yijiuGang;
	public boolean xuanFengGang;
	
	public boolean tingPai;
	
	
	public boolean needZuoZhuang;
	
	public boolean needLaZhuang;
	
	public boolean qiShouHu;
	

	
	public RepPai(int action) {
		super(action);
	}
	
	/**
	 * Each can* helper reports whether its list holds at least one candidate; a null list counts
	 * the same as an empty one.
	 */
	public boolean canChiTing(){
		return chiTingPai != null && chiTingPai.size != 0;
	}
	public boolean canPengTing(){
		return pengTingPai  != null && pengTingPai.size != 0;
	}
	public boolean canDingTing(){
		return dingZhangTingPai != null && dingZhangTingPai.size != 0; 
	}
	
	public boolean canTingGang(){
		return tingGang != null && tingGang.size != 0;
	}

}
