/*
 * Server win message with the winning tile, the winner and discarder uids, the tiles, and picture
 * and sound names; its getters strip a leading "hu" from those names.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.net.play.XueLiuHuPaiInfo;

public class RepHu extends Rep {
	
	
	
	
	
	public int pai;
	
	

	public long huPaiUid;
	
	
	public long fangPaoUid;
	
	public Array<Integer> pais;
	public int round;
	
	public Array<String> huPics;
	public String huSound;

	public XueLiuHuPaiInfo xueLiuHuPaiInfo;
	
	
	public RepHu() {
		super(Action.action_huPai);
	}


	/**
	 * Null gives an empty string, and a leading "hu" is removed, so "huabc" becomes "abc"; other
	 * values pass through unchanged.
	 */
	public String getHuSound() {
		if(huSound == null){
			return "";
		}
		if(huSound.startsWith("hu")){
			return huSound.substring(2);
		}
		return huSound;
	}

	//去掉图片名前面的 "hu"
	public Array<String> getHuSprite() {
		// Rewrites huPics in place and returns that same array, so a name like "huhuabc" loses one
		// more prefix on each call.
		for (int i = 0; i < huPics.size; i++) {
			if(huPics.get(i).startsWith("hu")){
				huPics.set(i, huPics.get(i).substring(2));
			}
		}
		return huPics;
	}


}
