/*
 * Lays out the tiles listed in a HunerInfo's showFanPai as a centred row of pooled sprite actors
 * on a background sized to match. setHuner first calls reset, which frees and forgets the previous
 * tiles, so each call rebuilds the row from scratch and then fades the group in.
 */
package com.draveno.majianggz.ui.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.play.HunerInfo;

/**
 * 显示混儿翻出的牌
 */
public class TJHunerInfo extends Group {

	private NineActor bg;
	private Array<SpriteActor> pais = new Array<SpriteActor>();
	private Sprite[] sprMj;


	public TJHunerInfo() {
		this.setName("infoHuner");

		this.sprMj = Assets.get().mjb(0);

		bg = new NineActor(Assets.get().jingMuliBg()).setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 300);
		addActor(bg);
	}

	public void reset() {
		this.setVisible(false);
		for (int i = 0; i < pais.size; i++) {
			pais.get(i).free();
		}
		pais.clear();
	}

	public void setHuner(HunerInfo hunerInfo) {
		reset();

		Array<Integer> paiIds = hunerInfo.showFanPai;
		for (int i = 0; i < paiIds.size; i++) {
			SpriteActor mj = SpriteActor.obtain();
			mj.setAnchorPoint(0.5f, 0.5f);
			mj.setSprite(sprMj[paiIds.get(i)]);
			// 以中心为原点横向排开
			mj.setSPosition((-paiIds.size / 2f + i + 0.5f) * sprMj[1].getWidth(), 0);
			pais.add(mj);
			addActor(mj);
		}

		// The size of sprite 1 is taken as the size of every tile, so the background's middle is n
		// tiles wide and one tile high.
		bg.setMiddleSize(paiIds.size * sprMj[1].getWidth(), sprMj[1].getHeight());

		this.getColor().a = 0;
		this.setVisible(true);
		this.clearActions();
		this.addAction(Actions.alpha(1, 0.5f));
	}

}
