/*
 * Record of one hu: tile, fangPaoUid, qiangGang and virtual flags, gang count, text, and scores by
 * user key.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.ObjectMap;

public class XueLiuHuPaiInfo 
{
	public int pai;
	public long fangPaoUid;
	public boolean qiangGang;
	public int gangNum;
	public boolean virtual;
	public String huPaiStr;
	public ObjectMap<String, Integer> userScore;
}
