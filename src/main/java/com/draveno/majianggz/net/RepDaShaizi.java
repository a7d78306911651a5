/*
 * Dice response listing candidate tiles. Each tile has chi, peng, gang and bu options keyed by the
 * tile code as a string, and there is a single hu flag for all tiles. needShow reports whether any
 * option or hu exists. getChoose builds a RepPai for one candidate by reading its flags and
 * parsing the matching raw JSON groups into OutPai through JsonUtil.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.gdx.util.JsonUtil;

public class RepDaShaizi extends RepPai{
	public long daShaiziUid;
	public boolean m_hu;
	public Array<Integer> pais;
	public ObjectMap<String,Array<JsonValue>> m_chiPai;
	public ObjectMap<String,Array<JsonValue>> m_pengPai;
	public ObjectMap<String,Array<JsonValue>> m_gangPai;
	public ObjectMap<String,Array<JsonValue>> m_buPai;
	
	
	public ObjectMap<String,Boolean> m_chi;
	public ObjectMap<String,Boolean> m_peng;
	public ObjectMap<String,Boolean> m_gang;
	public ObjectMap<String,Boolean> m_bu;

	public RepDaShaizi() {
		super(Action.action_daShaizi);
	}
	
	/**
	 * index selects a tile from pais. For tile 23 it reads key "23" from each flag map and, where
	 * the flag is true, from the matching group map, so a true flag needs a group entry as well.
	 * m_hu is copied as is for every index.
	 */
	public RepPai getChoose(int index){
		RepPai rep = new RepPai(Action.action_daShaizi);
		int pai =  pais.get(index);
		
		rep.chi = isTrue(m_chi,pai);
		rep.peng = isTrue(m_peng,pai);
		rep.gang = isTrue(m_gang,pai);
		rep.buZhang = isTrue(m_bu,pai);
		
		if(rep.chi){
			rep.chiPai = getOutPai(m_chiPai.get(pai + ""));
		}
		if(rep.peng){
			rep.pengPai = getOutPai(m_pengPai.get(pai + ""));
		}
		if(rep.gang){
			rep.gangPai = getOutPai(m_gangPai.get(pai + ""));
		}
		if(rep.buZhang){
			rep.buPai = getOutPai(m_buPai.get(pai + ""));
		}
		
		rep.hu = m_hu;
		
		rep.round = round;
		return rep;
	}
	
	public boolean needShow(){
		for(int i = 0; i < pais.size; i++){
			int pai =  pais.get(i);
			
			if(isTrue(m_chi,pai)){
				return true;
			}
			if(isTrue(m_peng,pai)){
				return true;
			}
			if(isTrue(m_gang,pai)){
				return true;
			}
			if(isTrue(m_bu,pai)){
				return true;
			}
		}
		
		if(m_hu){
			return true;
		}
		return false;
	}
	
	/**
	 * A null map, an empty map or a missing key all count as false.
	 */
	private boolean isTrue(ObjectMap<String,Boolean> map,Integer pai){
		if(map == null || map.size == 0){
			return false;
		}else{
			Boolean value = map.get(pai + "");
			
			return value != null ? value : false;
		}
	}
	
	private Array<OutPai> getOutPai(Array<JsonValue> pais){
		Array<OutPai> tmp = new Array<OutPai>();
		for(int i = 0; i < pais.size; i++){
			tmp.add(JsonUtil.getNet().readValue(OutPai.class, pais.get(i)));
		}
		return tmp;
	}
}
