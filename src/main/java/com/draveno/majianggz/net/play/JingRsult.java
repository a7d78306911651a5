package com.draveno.majianggz.net.play;

/**
 * Per-seat jing tally; every counter starts at zero or false.
 */
public class JingRsult
{
	public boolean bawangjing = false; //霸王精--杠出的精
	public int zhengjingnum = 0;  //正精
	public int fujingnum = 0;     //副精
	public int chongGuan = 0;    //冲关
	public int jingSocre = 0;    //每个自己的精分
	public int jingTotalSocre = 0; //当前分数
}
