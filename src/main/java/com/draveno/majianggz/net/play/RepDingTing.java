/*
 * Ting reply tagged dingTing that adds an OutPai; its playedPai and playedUid hide RepTing's
 * same-named fields, so a RepTing-typed reference reads the parent's copies.
 */
package com.draveno.majianggz.net.play;

import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.OutPai;

public class RepDingTing extends RepTing
{
	public OutPai outPai;
	public int playedPai;
	public long playedUid;

	public RepDingTing() {
		super(Action.action_dingTing);
	}
}
