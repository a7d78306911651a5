/*
 * Server pass message with no fields of its own, tagged Action.action_pass.
 */
package com.draveno.majianggz.net;

public class RepGuo extends Rep {
	
	
	public RepGuo() {
		super(Action.action_pass);
	}
}
