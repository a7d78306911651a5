/*
 * Panel with three tile slots, of which setJing fills and shows only the middle one, using
 * ruijingFanPai, then sizes the background to fit and fades in over 0.5 s.
 */
package com.draveno.majianggz.ui.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.play.JingInfo;

public class JXJingInfoRui extends Group {

	private Sprite[] sprMj;
	private NineActor bg;
	private SpriteActor jingRui1;
	private SpriteActor jingRui2;
	private SpriteActor jingRui3;

	public JXJingInfoRui(Sprite[] sprMj) {
		this.sprMj = sprMj;
		this.setName("infoJingShang");
		bg = new NineActor(Assets.get().jingMuliBg(), "infoJingRuiBg").setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 300);
		addActor(bg);

		jingRui1 = new SpriteActor("infoJingRui1").setAnchorPoint(0.5f, 0.5f);
		addActor(jingRui1);
		jingRui2 = new SpriteActor("infoJingRui2").setAnchorPoint(0.5f, 0.5f);
		addActor(jingRui2);
		jingRui3 = new SpriteActor("infoJingRui3").setAnchorPoint(0.5f, 0.5f);
		addActor(jingRui3);

		addActor(new SpriteActor(Assets.get().titleJing(1, 5), "infoJingShangTitle").setAnchorPoint(0.5f, 0.5f));
	}

	public void reset() {
		this.setVisible(false);
	}

	public void setJing(JingInfo info) {
		jingRui2.setSprite(sprMj[info.ruijingFanPai]);
		jingRui1.setVisible(false);
		jingRui2.setVisible(true);
		jingRui3.setVisible(false);

		// Width is one slot per tile plus 5 between and 25 of margin; e.g. a 60-wide tile gives 65
		// * 1 + 5 + 20 = 90.
		int num = 1;
		float sW = jingRui2.getWidth();
		bg.setNWidth((sW + 5) * num + 5 + 20);

		// Resetting to transparent and clearing actions first makes each call restart the fade.
		this.getColor().a = 0;
		this.setVisible(true);
		this.clearActions();
		this.addAction(Actions.alpha(1, 0.5f));
	}

}
