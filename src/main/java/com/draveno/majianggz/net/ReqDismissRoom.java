/*
 * Fieldless request tagged Action.action_dismissRoom; Req supplies the room.
 */
package com.draveno.majianggz.net;

public class ReqDismissRoom  extends Req{

	public ReqDismissRoom() {
		super(Action.action_dismissRoom);
	}
}
