/*
 * Request tagged with the qishouhu action, sending the round and a boolean hu answer.
 */
package com.draveno.majianggz.net;

public class ReqQiShouHu extends Req
{
	public int round;
	public boolean hu;

	public ReqQiShouHu() {
		super(Action.action_qishouhu);
	}
}
