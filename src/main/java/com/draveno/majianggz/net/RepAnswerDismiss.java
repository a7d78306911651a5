package com.draveno.majianggz.net;

public class RepAnswerDismiss extends Rep {
	public boolean agree;
	public boolean over;
	public long answerUid;
	public RepAnswerDismiss() {
		// 104 equals Action.action_endGameAnswer; keep both in step.
		super(104);
	}
}
