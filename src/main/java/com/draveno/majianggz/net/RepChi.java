/*
 * RepPai message for action_chiPai: the resulting group, the played tile and its player's uid, and
 * chiPaiUid.
 */
package com.draveno.majianggz.net;

public class RepChi extends RepPai {

	public OutPai outPai;

	public long playedUid;

	public int playedPai;

	public int type;

	public long chiPaiUid;

	public RepChi() {
		super(Action.action_chiPai);
	}
}
