/*
 * Fieldless request tagged Action.action_addRoom; the room details come from Req.
 */
package com.draveno.majianggz.net;

public class ReqAddRoom extends Req {
	
	public ReqAddRoom(){
		super(Action.action_addRoom);
	}
	
}
