/*
 * Client-wide settings held as mutable statics: version strings, feature switches and the current
 * gang names and table rules. Both setGangNamesAndRules overloads copy the same five fields, one
 * from a room-entry reply and one from login system info, so whichever runs last wins and the
 * defaults below hold until either runs.
 */
package com.draveno.majianggz.data;

import com.draveno.majianggz.net.RepEnterRoom;
import com.draveno.majianggz.task.TaskLogin;

public class DataConfig {
    // TODO 注意修改版本号
    public static int TYPE = 1;
	public static boolean WX_ON = true;
	public static String VERSION = "1.2";
	public static String VERSION_ONLINE = "1.7";
	public static boolean DEVELOP_MODE = false;
	public static boolean HIDE_FANGKA = false;
	public static boolean HIDE_WX = false;//隐藏微信功能
	
	public static boolean showJiPaiNum = false;
	public static boolean quanMode = false;
	public static boolean gongGangWithMoPai = false;//公杠后是否摸牌
	public static String anGangName = "暗杠";
	public static String mingGangName = "明杠";
	public static String gongGangName = "公杠";
	
	public static boolean dingque = false;
	
	/**
	 * The two overloads must copy the same fields to keep both sources in step.
	 */
	public static void setGangNamesAndRules(RepEnterRoom rep) {
		anGangName = rep.anGangName;
		mingGangName = rep.mingGangName;
		gongGangName = rep.gongGangName;
		quanMode = rep.quanMode;
		gongGangWithMoPai = rep.gongGangWithMoPai;
	}

	public static void setGangNamesAndRules(TaskLogin.RepSystemInfo rep) {
		anGangName = rep.anGangName;
		mingGangName = rep.mingGangName;
		gongGangName = rep.gongGangName;
		quanMode = rep.quanMode;
		gongGangWithMoPai = rep.gongGangWithMoPai;
	}
}
