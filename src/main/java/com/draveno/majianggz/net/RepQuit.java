/*
 * Server message naming the uid that logged out, tagged Action.action_logOut.
 */
package com.draveno.majianggz.net;

public class RepQuit extends Rep {
	
	public long logOutUid;
	
	
	public RepQuit() {
		super(Action.action_logOut);
	}

}
