/*
 * Server message naming the uid that went offline, tagged Action.action_offLine.
 */
package com.draveno.majianggz.net;

public class RepOffLine extends Rep {

	public long offLineUid;
	
	public RepOffLine() {
		super(Action.action_offLine);
	}
	

}
