/*
 * Chat message from chatUid with chatType, text, and a voice address and length.
 */
package com.draveno.majianggz.net;

public class RepChat extends Rep{
	public long chatUid;
	public String text;
	public int chatType;
	public String voiceAddress;
	public int voiceLength;
	
	public RepChat() {
		super(Action.action_chat);
	}
}
