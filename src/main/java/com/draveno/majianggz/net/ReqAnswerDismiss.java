/*
 * Reply to a dismiss vote carrying an agree flag and an id, tagged Action.action_endGameAnswer.
 */
package com.draveno.majianggz.net;

public class ReqAnswerDismiss extends Req {

	public boolean agree;

	public long id;

	public ReqAnswerDismiss() {
		super(Action.action_endGameAnswer);
	}
	
}
