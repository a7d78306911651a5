/*
 * Server message giving a uid and its shebaoNum, tagged Action.action_shebao.
 */
package com.draveno.majianggz.net;

public class RepSheBao extends Rep {
    
	public long uid;
	public int shebaoNum;
	public RepSheBao() {
		super(Action.action_shebao);
	}	
}
