/*
 * Panel with one tile, the huichangFanPai entry of the shared sprites, over a nine-patch
 * background and a title; reset hides it and setJing fades it in.
 */
package com.draveno.majianggz.ui.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.play.JingInfo;

public class JXJingInfoHuiChang extends Group {

	private Sprite[] sprMj;
	private SpriteActor jingHui;

	public JXJingInfoHuiChang(Sprite[] sprMj) {
		this.sprMj = sprMj;
		this.setName("infoJingShang");

		addActor(new NineActor(Assets.get().jingMuliBg(), "infoJingShangBg").setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 300));

		jingHui = new SpriteActor("infoJingHui").setAnchorPoint(0.5f, 0.5f);
		addActor(jingHui);

		addActor(new SpriteActor(Assets.get().titleJing(1, 4), "infoJingShangTitle").setAnchorPoint(0.5f, 0.5f));
	}

	public void reset() {
		this.setVisible(false);
	}

	public void setJing(JingInfo info) {
		jingHui.setSprite(sprMj[info.huichangFanPai]);

		// Starting from alpha 0 and clearing any earlier fade makes a repeated call restart the
		// 0.5 s fade-in rather than stack two.
		this.getColor().a = 0;
		this.setVisible(true);
		this.clearActions();
		this.addAction(Actions.alpha(1, 0.5f));
	}

}
