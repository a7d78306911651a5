/*
 * Deal message from the server. On top of RepPai's claim lists and flags, it carries the dealt
 * tile ids in pais, wild-tile values and pending-step flags such as waitForDingque. It also holds
 * per-uid status maps keyed by uid string and the round counters. The constructor fixes the action
 * to Action.action_faPai.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.majianggz.net.play.HunerInfo;
import com.draveno.majianggz.net.play.JingInfo;

public class RepFaPai extends RepPai {


	public ObjectMap<String, Boolean> laZhuangStatus;
	public ObjectMap<String, Boolean> zuoZhuangStatus;



	public int laiziFanPai;
	public int laiziPai;
	public HunerInfo hunerInfo;

	public boolean waitForHuanSanZhang;
	public boolean waitForQishouhu;



	public long nextId;
	public boolean waitForDingque;
	public int baoPai;




	public JingInfo jingInfo;
	public ObjectMap<String, Boolean> jinrenMap;

	public int playedJushu;
	public int remainNum;
	public String showJuQuanDesc;


	public Array<Integer> pais;
	
	public RepFaPai() {
		super(Action.action_faPai);
	}

}
