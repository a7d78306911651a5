/*
 * Generic tile request carrying four tile slots and a round; the caller supplies the action type.
 */
package com.draveno.majianggz.net;

public class ReqPai extends Req 
{
	public int pai, pai1, pai2, pai3, round;

	public ReqPai(int type) 
	{
		super(type);
	}
}
