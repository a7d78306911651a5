/*
 * gang request using ReqPai's fields, tagged Action.action_gang.
 */
package com.draveno.majianggz.net;

public class ReqGang extends ReqPai{

	public ReqGang(){
		super(Action.action_gang);
	}
	

}
