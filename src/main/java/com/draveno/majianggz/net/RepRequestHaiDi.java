/*
 * Server haidi message: round, whether haidi is over, the resulting tile and uid, plus userChoose
 * and a uid.
 */
package com.draveno.majianggz.net;

public class RepRequestHaiDi extends Rep {

	public int round;
	
	public boolean haidiOver;
	public int resultPai;
	public long resultUid;
	
	public boolean userChoose;
	public long uid;
	
	
	public RepRequestHaiDi() {
		super(Action.action_requestHaidi);
	}
	
}
