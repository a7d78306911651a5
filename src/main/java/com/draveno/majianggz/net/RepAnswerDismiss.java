/*
 * Dismiss-vote answer: who answered, whether they agreed, and the over flag.
 */
package com.draveno.majianggz.net;

public class RepAnswerDismiss extends Rep {
	public boolean agree;
	public boolean over;
	public long answerUid;
	public RepAnswerDismiss() {
		super(Action.action_endGameAnswer);
	}
}
