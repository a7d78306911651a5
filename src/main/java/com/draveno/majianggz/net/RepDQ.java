/*
 * Carries a fixType and a uid under action_dingque.
 */
package com.draveno.majianggz.net;

public class RepDQ extends Rep {
	public int fixType; public long uid;

	public RepDQ() {
		super(Action.action_dingque);
	}
}
