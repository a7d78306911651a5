/*
 * Holds the jing tiles for each direction plus ruijing and huichang tiles, and answers two tile
 * queries from them.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;

public class JingInfo
{
	public int shangjing;
	public int shangfujing;
	public int shangjingIndex;
	public int zuojing;
	public int zuofujing;
	public int youjing;
	public int youfujing;
	public int xiajing;
	public int xiafujing;
	public int ruijingFanPai;  //翻出来的瑞金牌
	public Array<Integer> ruijingPai;  //7,8都是瑞金牌
	public int huichangFanPai;
	public int huichangJingPai; //回头杠的位置所在的牌

	/**
	 * Only shangjing, shangfujing and huichangJingPai count here; the zuo, you and xia jing fields
	 * are not checked.
	 */
	public boolean isJing(int pai)
	{
		return pai == shangjing ||pai==shangfujing || pai==huichangJingPai;
	}

	/**
	 * While ruijingPai is null this returns false instead of throwing.
	 */
	public boolean isJingBao(int pai)
	{
		return ruijingPai!=null && ruijingPai.contains(pai, true);
	}

}
