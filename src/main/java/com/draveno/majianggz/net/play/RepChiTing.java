/*
 * Ting reply tagged chiTing that adds an OutPai to RepTing's fields.
 */
package com.draveno.majianggz.net.play;

import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.OutPai;

public class RepChiTing extends RepTing
{
	public OutPai outPai;

	public RepChiTing() {
		super(Action.action_chiTing);
	}
}
