/*
 * Server message reporting the uid that returned, tagged Action.action_back.
 */
package com.draveno.majianggz.net;

public class RepLeaveBack extends Rep {

	public long uid;

	public RepLeaveBack() {
		super(Action.action_back);
	}

}
