/*
 * Integer action codes that tag every request and response in the network protocol. Each Rep
 * subclass passes one of these codes to Rep(int), so the value ends up in Rep.action. Every value
 * in this class is distinct, so a received code matches at most one constant. The values sit in
 * hundreds-based groups: codes from 101 room-level commands, from 201 in-game commands, from 301
 * to 307, from 401, and 707.
 */
package com.draveno.majianggz.net;

public class Action {
	/**
	 * RepAddRoom passes this code to its constructor.
	 */
	public final static int action_addRoom = 101;
	public final static int action_dismissRoom = 102;
	public final static int action_endGameRequest = 103;
	public final static int action_endGameAnswer = 104;
	public final static int action_ready = 105;
	public final static int action_reConnect = 106;
	public final static int action_offLine = 107;
	public final static int action_logOut = 108;
	public final static int action_chat = 109;
	public final static int action_location_position = 110;

	// 游戏命令
	public final static int action_faPai = 201;
	/**
	 * RepChuPai is built with this code.
	 */
	public final static int action_chuPai = 202;
	public final static int action_moPai = 203;
	/**
	 * RepChi is built with this code.
	 */
	public final static int action_chiPai = 204;
	public final static int action_pengPai = 205;
	public final static int action_gang = 206;
	/**
	 * RepBu is built with this code.
	 */
	public final static int action_buZhang = 207;
	public final static int action_qishouhu = 208;
	// 胡牌
	public final static int action_huPai = 209;
	// 过牌
	public final static int action_pass = 210;
	// 打塞子
	public final static int action_daShaizi = 211;
	// 抓码
	public final static int action_zhuaMa = 212;
	// 扳码
	public final static int action_banMa = 213;
	// 海底
	public final static int action_haidi = 214;
	// 要海底
	public final static int action_requestHaidi = 215;
	// 定缺
	public final static int action_dingque = 216;

	/**
	 * RepDQAll is built with this code. It is the next value after action_dingque.
	 */
	public final static int action_dingqueAll = 217;
	// 听
	public final static int action_ting = 218;

	/**
	 * This constant is declared before 220 but numbered after it. Only the value is matched, so
	 * declaration order has no effect. 219 and 222 are not used in this class.
	 */
	public final static int action_19gang = 221;
	public final static int action_xuanfenggang = 220;

	public final static int action_ji = 226;

	/**
	 * RepBaoChange uses this code, and action_baoGang is used by RepBaoGang. The values 223 to 225
	 * are declared out of order.
	 */
	public final static int action_baoChange = 224;
	public final static int action_qshEnd = 223;
	public final static int action_baoGang = 225;

	public final static int action_chiTing = 227;
	public final static int action_pengTing = 228;
	public final static int action_dingTing = 229;
	public final static int action_zhidui = 230;
	public final static int action_baodan = 231;
	public final static int action_laiziGang = 232;
	public final static int action_sanZhang = 233;
	/**
	 * RepCommon.getRepPai builds a RepPai with this code.
	 */
	public final static int action_otherGang = 234;

	/**
	 * 235 is not used in this class.
	 */
	public final static int action_tingLiang = 236;
	public final static int action_laZhuang = 237;
	public final static int action_zuoZhuang = 238;
	public final static int action_tingGang = 239;

	/**
	 * 240 to 242 are not used in this class.
	 */
	public final static int action_shebao = 243;
	/**
	 * RepAllGameOver uses this code. It is declared before 303, and 302 is not used in this class.
	 */
	public final static int action_allGameOver = 304;
	public final static int action_gameOver = 303;
	public final static int action_pp = 301;
	/**
	 * RepClientId is built with this code.
	 */
	public final static int action_clientId = 305;
	public final static int action_leave = 306;
	public final static int action_back = 307;

	public final static int action_otherError = 401;
	// 被其他人顶号重连
	public final static int action_force_reconnect = 402;
	// 被其他人顶号退出
	public final static int action_force_exit = 403;

	// 客户端日志
	public final static int action_clientlog = 707;
}
