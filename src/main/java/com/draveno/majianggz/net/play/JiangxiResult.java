/*
 * Score breakdown for one seat: gang, hu and reward points, genzhuang, a JingRsult for each of
 * four directions, and the round's jinpai score.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.Array;

public class JiangxiResult
{    //座位号为？的分数
	public int gangjing;
	public int minggangfen;
	public int angangfen;
	public Array<Integer> gangjingPai;
	public int huPaifen;      //胡牌得分
	public int jianglifen;  //奖励得分

	public int  genzhuang;
	public JingRsult zuojingResult;  //左精
	public JingRsult youjingResult;
	public JingRsult xiajingResult;
	public JingRsult shangjingResult;
	public int jinPaifen;  //本局的金牌分数
}
