/*
 * Server message naming a uid and a jiType, which is ji_chongfengji (1) or ji_zerenji (2).
 */
package com.draveno.majianggz.net;

public class RepJi extends Rep {
    
	public long uid;
	
	public static final int   ji_chongfengji = 1;
	public static final int   ji_zerenji     = 2 ;
	public int jiType;
	
	public RepJi() {
		super(Action.action_ji);
		
	}

}
