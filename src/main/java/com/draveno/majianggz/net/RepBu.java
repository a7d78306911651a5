/*
 * RepPai message for action_buZhang: the resulting group, the played tile and its player's uid,
 * and buZhangUid.
 */
package com.draveno.majianggz.net;

public class RepBu extends RepPai {
	public OutPai outPai;
	public long playedUid; public int playedPai; public int type; public int pai;
	public long buZhangUid;

	public RepBu() {
		super(Action.action_buZhang);
	}
}
