/*
 * Base response carrying the action code, success flag, error text and an optional nested
 * RepCommon.
 */
package com.draveno.majianggz.net;

public class Rep {
	public boolean simReconnect = false;
	public int action;
	public boolean success;
	public String errorMsg;
	
	public RepCommon majiangResponse;

	/**
	 * Leaves action at 0 and success false. Subclasses call Rep(int) instead.
	 */
	public Rep() {}
	
	public Rep(int action) {
		super();
		this.action = action;
		this.success = true;
	}
}
