/*
 * chi request whose fields come from ReqPai; it only sets Action.action_chiPai.
 */
package com.draveno.majianggz.net;

public class ReqChi extends ReqPai {
	
	
	public ReqChi(){
		super(Action.action_chiPai);
	}
}
