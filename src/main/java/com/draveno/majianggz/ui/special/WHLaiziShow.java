/*
 * Shows a single tile, picked by laiziFanId from the shared sprites, on a fixed-size background.
 * setLaizi needs a valid index; it swaps the sprite, resets alpha to 0 and clears earlier actions
 * so each call restarts a 0.5 s fade-in. reset just hides the panel.
 */
package com.draveno.majianggz.ui.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;

public class WHLaiziShow extends Group {

	private Sprite[] sprMj;
	private SpriteActor laizi;

	public WHLaiziShow() {
		this.sprMj = Assets.get().mjb(0);
		this.setName("infoLaizi");

		addActor(new NineActor(Assets.get().jingMuliBg(), "infoLaiziBg").setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 300));

		laizi = new SpriteActor("infoLaiziMj").setAnchorPoint(0.5f, 0.5f);
		addActor(laizi);
	}

	public void reset() {
		this.setVisible(false);
	}

	public void setLaizi(int laiziFanId) {
		laizi.setSprite(sprMj[laiziFanId]);

		this.getColor().a = 0;
		this.setVisible(true);
		this.clearActions();
		this.addAction(Actions.alpha(1, 0.5f));
	}

}
