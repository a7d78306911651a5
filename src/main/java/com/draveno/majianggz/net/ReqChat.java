/*
 * Chat request with a chatType and either text or a voice address and length.
 */
package com.draveno.majianggz.net;

public class ReqChat extends Req {
	
	
	public int chatType;
	public String text;
	public String voiceAddress;
	public int voiceLength;
	
	
	public ReqChat() {
		super(Action.action_chat);
	}

}
