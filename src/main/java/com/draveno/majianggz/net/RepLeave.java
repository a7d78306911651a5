/*
 * Server message reporting the uid that left, tagged Action.action_leave.
 */
package com.draveno.majianggz.net;

public class RepLeave extends Rep {

	public long uid;

	public RepLeave() {
		super(Action.action_leave);
	}
}
