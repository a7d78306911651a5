/*
 * Room-join response that also answers lookups about the room: whether it is two-player, each
 * player's ready and online state, and settings parsed from the roomConfig strings. Each lookup
 * treats a null or empty map as a default. Ready and online default to true; the config lookups
 * default to false or 0.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class RepAddRoom extends Rep {
	public int jushu;
	public RepUser addUser;
	public ObjectMap<String, RepUser> index_users;
	public Array<String> playRule;
	public boolean chiPaiConfirm;
	public boolean guohuConfirm;
	public ObjectMap<String,Boolean> uidReadyStatus;
	public ObjectMap<String,Boolean> uidOnline;
	public ObjectMap<String,String> roomConfig;
	
	/**
	 * The rule text must match exactly. A null playRule counts as not two-player.
	 */
	public boolean isPlayerTwo(){
		if(playRule != null){
			  for(int i = 0; i < playRule.size; i++){
				  if(playRule.get(i).equals("二人麻将")){
					  return true;
				  }
			  }
			  return false;
		}
		return false;
	}
	
	public boolean getReady(long uid){
		if(uidReadyStatus == null || uidReadyStatus.size == 0){
			return true;
		}else{
			// Keys are the uid as a decimal string; uid 1024 looks up "1024". A missing key counts
			// as ready.
			Boolean status = uidReadyStatus.get(uid + "");
			
			return status != null ? status : true;
		}
	}
	
	public boolean getOnline(long uid){
		if(uidOnline == null || uidOnline.size == 0){
			return true;
		}else{
			Boolean status = uidOnline.get(uid + "");
			
			return status != null ? status : true;
		}
	}
	/**
	 * Reads the guohuConfirm key of roomConfig, not the guohuConfirm field. Boolean.parseBoolean
	 * returns true only for "true", ignoring case.
	 */
	public boolean getGouConfirm(){
		if(roomConfig == null || roomConfig.size == 0){
			return false;
		}else{
			String value = roomConfig.get("guohuConfirm");
			
			return value != null ? Boolean.parseBoolean(value) : false;
		}
	}
	
	public boolean getChiConfirm(){
		if(roomConfig == null || roomConfig.size == 0){
			return false;
		}else{
			String value = roomConfig.get("chiPaiConfirm");
			
			return value != null ? Boolean.parseBoolean(value) : false;
		}
	}
	
	public int getInitScore() {
		if(roomConfig == null || roomConfig.size == 0){
			return 0;
		}else{
			String value = roomConfig.get("initScore");
			
			// Integer.parseInt throws NumberFormatException if the value is not an integer.
			return value != null ? Integer.parseInt(value) : 0;
		}
	}
	
	public RepAddRoom() {
		super(Action.action_addRoom);
	}

	/**
	 * Needs playRule set, unlike isPlayerTwo. Each rule gets one trailing space, so rules a and b
	 * give "a b ".
	 */
	public String getRules() {
		 StringBuilder strRules = new StringBuilder();
		 for(int i = 0; i < playRule.size; i++){
			  strRules.append(playRule.get(i)).append(" ");
		 }
		return strRules.toString();
	}
}
