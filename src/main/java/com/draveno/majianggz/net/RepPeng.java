/*
 * Server peng message: who claimed, who discarded, the played tile, the resulting OutPai meld and
 * a type.
 */
package com.draveno.majianggz.net;

public class RepPeng extends RepPai {
	


	public long pengPaiUid;
	public long playedUid;
	public int playedPai;
	
	public OutPai outPai;
	
	
	public int type;

	
	public RepPeng() {
		super(Action.action_pengPai);
	}

}
