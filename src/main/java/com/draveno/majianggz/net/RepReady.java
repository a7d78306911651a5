/*
 * Server message naming the uid and name of the player who got ready.
 */
package com.draveno.majianggz.net;

public class RepReady extends Rep {
	
	//准备消息的用户
	public long readyUid;
	
	public String name;
	
	
	public RepReady() {
		super(Action.action_ready);
	}

}
