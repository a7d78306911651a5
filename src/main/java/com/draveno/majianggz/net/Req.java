/*
 * Base for client requests. It carries client id, room type and number, token and ClientState. Its
 * action code is final, so each subclass constructor must supply it.
 */
package com.draveno.majianggz.net;

public class Req {
	
	public long clientId;//用户id 
	public int type; //房间的类型
	public int roomNo;//房间号
	
	public final int action;      //操作码
	
	public Req(int action){
		this.action = action;
	}
	
	public String token;

	public ClientState state;

}
