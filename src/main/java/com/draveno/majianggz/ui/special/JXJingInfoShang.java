/*
 * Panel that shows two tiles side by side, shangjing and shangfujing looked up in the shared
 * sprite array, with labels named Zheng and Fu and a title. reset hides it, and setJing fills both
 * slots and then fades the panel in from alpha 0 over 0.5 s.
 */
package com.draveno.majianggz.ui.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.play.JingInfo;

public class JXJingInfoShang extends Group {

	private Sprite[] sprMj;
	private SpriteActor jingShang1;
	private SpriteActor jingShang2;

	public JXJingInfoShang(Sprite[] sprMj) {
		this.sprMj = sprMj;
		this.setName("infoJingShang");

		addActor(new NineActor(Assets.get().jingMuliBg(), "infoJingShangBg").setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 300));

		jingShang1 = new SpriteActor("infoJingShang1").setAnchorPoint(0.5f, 0.5f);
		addActor(jingShang1);

		jingShang2 = new SpriteActor("infoJingShang2").setAnchorPoint(0.5f, 0.5f);
		addActor(jingShang2);

		addActor(new SpriteActor(Assets.get().titleJing(1, 0), "infoJingShangTitle").setAnchorPoint(0.5f, 0.5f));
		addActor(new SpriteActor(Assets.get().jingZF(0), "infoJingShangZheng").setAnchorPoint(0.5f, 0.5f));
		addActor(new SpriteActor(Assets.get().jingZF(1), "infoJingShangFu").setAnchorPoint(0.5f, 0.5f));
	}

	public void reset() {
		this.setVisible(false);
	}

	public void setJing(JingInfo info) {
		// Both ids index the sprite array directly, so they must be valid tile indexes; no zero or
		// negative case is handled here.
		jingShang1.setSprite(sprMj[info.shangjing]);
		jingShang2.setSprite(sprMj[info.shangfujing]);

		this.getColor().a = 0;
		this.setVisible(true);
		this.clearActions();
		this.addAction(Actions.alpha(1, 0.5f));
	}

}
