/*
 * Panel for the xia jing tiles in one of two layouts. When zuojing is nonzero it shows three
 * tiles, xiajing, zuojing and youjing, each with its own title and Zheng label; otherwise it shows
 * only the first slot and title. The background width then follows the number of visible tiles,
 * and the panel fades in over 0.5 s.
 */
package com.draveno.majianggz.ui.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.play.JingInfo;

public class JXJingInfoXia extends Group {

	private Sprite[] sprMj;
	private Sprite sprBack;
	/**
	 * Title sprites from titleJings(1); only indexes 1 to 3 are used.
	 */
	private Sprite[] sprTitle;
	private NineActor bg;
	private SpriteActor jingXia1;
	private SpriteActor jingXia2;
	private SpriteActor jingXia3;
	private SpriteActor title1;
	private SpriteActor title2;
	private SpriteActor title3;
	private SpriteActor zheng1;
	private SpriteActor zheng2;
	private SpriteActor zheng3;

	public JXJingInfoXia(Sprite[] sprMj, Sprite sprBack) {
		this.sprMj = sprMj;
		this.sprBack = sprBack;
		this.sprTitle = Assets.get().titleJings(1);
		this.setName("infoJingXia");

		bg = new NineActor(Assets.get().jingMuliBg(), "infoJingXiaBg").setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 300);
		addActor(bg);

		jingXia1 = new SpriteActor("infoJingXia1").setAnchorPoint(0.5f, 0.5f);
		addActor(jingXia1);

		jingXia2 = new SpriteActor("infoJingXia2").setAnchorPoint(0.5f, 0.5f);
		addActor(jingXia2);

		jingXia3 = new SpriteActor("infoJingXia3").setAnchorPoint(0.5f, 0.5f);
		addActor(jingXia3);

		title1 = new SpriteActor(sprTitle[1], "infoJingXiaTitle1").setAnchorPoint(0.5f, 0.5f);
		addActor(title1);
		title2 = new SpriteActor(sprTitle[2], "infoJingXiaTitle2").setAnchorPoint(0.5f, 0.5f);
		addActor(title2);
		title3 = new SpriteActor(sprTitle[3], "infoJingXiaTitle3").setAnchorPoint(0.5f, 0.5f);
		addActor(title3);

		zheng1 = new SpriteActor(Assets.get().jingZF(0), "infoJingShangZheng1").setAnchorPoint(0.5f, 0.5f);
		addActor(zheng1);
		zheng2 = new SpriteActor(Assets.get().jingZF(0), "infoJingShangZheng2").setAnchorPoint(0.5f, 0.5f);
		addActor(zheng2);
		zheng3 = new SpriteActor(Assets.get().jingZF(0), "infoJingShangZheng3").setAnchorPoint(0.5f, 0.5f);
		addActor(zheng3);
	}

	public void reset() {
		this.setVisible(false);
	}

	public void setJing(JingInfo info) {
		int num;
		// Nonzero zuojing selects the three-tile layout, where all three ids must be valid sprite
		// indexes.
		if (info.zuojing != 0) {
			title1.setVisible(true);
			title2.setVisible(true);
			title3.setVisible(true);
			jingXia1.setVisible(true);
			jingXia2.setVisible(true);
			jingXia3.setVisible(true);
			zheng1.setVisible(true);
			zheng2.setVisible(true);
			zheng3.setVisible(true);

			jingXia1.setSprite(sprMj[info.xiajing]);
			jingXia2.setSprite(sprMj[info.zuojing]);
			jingXia3.setSprite(sprMj[info.youjing]);
			num = 3;
		} else {
			title1.setVisible(true);
			title2.setVisible(false);
			title3.setVisible(false);
			jingXia1.setVisible(true);
			jingXia2.setVisible(false);
			jingXia3.setVisible(false);

			// 下精未翻开时显示牌背
			jingXia1.setSprite(info.xiajing > 0 ? sprMj[info.xiajing] : sprBack);
			zheng1.setVisible(false);
			zheng2.setVisible(false);
			zheng3.setVisible(false);
			num = 1;
		}
		// The first slot's width stands for every tile: with a 60-wide tile, three tiles give 65 *
		// 3 + 25 = 220 and one gives 90.
		float sW = jingXia1.getWidth();
		bg.setNWidth((sW + 5) * num + 5 + 20);

		// Clearing actions and restarting from alpha 0 keeps repeated calls from stacking fades.
		this.getColor().a = 0;
		this.setVisible(true);
		this.clearActions();
		this.addAction(Actions.alpha(1, 0.5f));
	}

}
