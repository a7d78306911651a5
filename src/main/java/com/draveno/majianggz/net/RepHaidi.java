/*
 * Server haidi message carrying a round number and the uid order in haidiOrder.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class RepHaidi extends Rep {
    
	public int round;

	public Array<Long> haidiOrder;

	public RepHaidi() {
		super(Action.action_haidi);
	}
	
	
	
}
