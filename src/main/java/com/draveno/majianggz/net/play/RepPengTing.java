/*
 * Ting reply tagged pengTing that adds an OutPai to RepTing's fields.
 */
package com.draveno.majianggz.net.play;

import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.OutPai;

public class RepPengTing extends RepTing
{
	public OutPai outPai;

	public RepPengTing() {
		super(Action.action_pengTing);
	}
}
