package com.draveno.majianggz.net;

public class RepAskDismiss extends Rep{
	public long requestUid;
	public int countDown;
	public String name;
	public long id;
	
	public RepAskDismiss() {
		// 103 equals Action.action_endGameRequest; keep both in step.
		super(103);
	}
}
