/*
 * Carries info text, a pai and the previous oldBaoPai under action_baoChange.
 */
package com.draveno.majianggz.net;

public class RepBaoChange extends Rep {
	public String info;
	public int pai;
	public int oldBaoPai;
	
	public RepBaoChange() {
		super(Action.action_baoChange);
	}
}
