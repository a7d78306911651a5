/*
 * Request tagged zuoZhuang carrying a single boolean answer, zuoZhuangRes.
 */
package com.draveno.majianggz.net;

public class ReqZuoZhuang extends Req
{
	public boolean zuoZhuangRes;

	public ReqZuoZhuang() {
		super(Action.action_zuoZhuang);
	}
}
