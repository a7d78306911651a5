/*
 * Data holder for revealed tiles, the horses among them, the shown subset, and the start index.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;

public class HunerInfo
{
	public Array<Integer> fanPai;        //摸上来的8张图
	public Array<Integer> huners;        //中的马
	public Array<Integer> showFanPai;    // showNum张中的马
	public int fanPaiIndex;          //从哪个位置开始摸的
}
