/*
 * One liang option: text info, the hu tile, and its tiles.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;

public class TingLiangInfo
{
	public String info;

	public int huPai;
	public Array<Integer> liangPais;
}
