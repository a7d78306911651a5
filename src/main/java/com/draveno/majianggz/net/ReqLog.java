/*
 * Request sending a client log string, tagged Action.action_clientlog.
 */
package com.draveno.majianggz.net;

public class ReqLog extends Req {
    
	public String log;
	public ReqLog() {
		super(Action.action_clientlog);
	}
	
}
