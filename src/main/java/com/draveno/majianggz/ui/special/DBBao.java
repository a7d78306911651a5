/*
 * Shows the bao tile in its slot and animates changing it. baoId holds the state: a positive value
 * indexes the mj sprites, and -1 marks a face-down bao, drawn as the big tile back only once
 * setTing(true) has been called. Any other value hides the group. changeBao plays a
 * zoom-out-and-back sequence when the change would be seen, and otherwise swaps the sprite at
 * once. act drops the stored sequence after libGDX finishes or clears it.
 */
package com.draveno.majianggz.ui.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;

/**
 * 宝牌显示，听牌后宝牌未翻开时显示牌背
 */
public class DBBao extends Group {

	private static final float initscale = 0.65f;

	private SpriteActor bao;
	private Sprite sprBack;
	private Sprite[] sprMj;

	private boolean hasTing;// 是否需要显示听
	private int baoId;// 0到没有，大于0，表示某个麻将ID，-1表示听

	private SequenceAction seqAction;
	private Vector2 vecCenter = new Vector2();
	private Vector2 vecOut = new Vector2();


	public DBBao() {
		setName("infoBao");

		this.sprMj = Assets.get().mj();
		this.sprBack = Assets.get().mjBackBig();

		addActor(new SpriteActor(Assets.get().bgBao(), "bgBao"));

		bao = new SpriteActor("mjBao").setAnchorPoint(0.5f, 0.5f);
		addActor(bao);
	}

	public void reset() {
		hasTing = false;
		baoId = 0;
		this.setVisible(false);
		bao.setPosition(0, 0);
		bao.clearActions();
	}

	public void initBao(int newBaoId) {
		setBaoPai(newBaoId);
		bao.setPosition(0, 0);
		bao.clearActions();
	}

	public void changeBao(final int oldBaoId, final int newBaoId) {
		// A change is animated only when something would show; e.g. switching to -1 before ting
		// just updates the state silently.
		if (this.isVisible() && bao.isVisible() && needShow(newBaoId) && !Platform.isHongBao()) {
			changeBaoPai(oldBaoId, newBaoId);
		} else {
			setBaoPai(newBaoId);
		}
	}

	private void setBaoPai(int baoId) {
		this.baoId = baoId;
		if (baoId > 0) {
			bao.setSprite(sprMj[baoId]);
			bao.setScale(initscale);
			bao.setVisible(true);
			this.setVisible(true);
		} else if (baoId == -1) {
			setBaoAn();
		} else {
			this.setVisible(false);
		}
	}

	private void setBaoAn() {
		if (hasTing) {
			bao.setSprite(sprBack);
			bao.setScale(initscale);
			bao.setVisible(true);
			this.setVisible(true);
		} else {
			bao.setVisible(false);
			this.setVisible(true);
		}
	}

	public void setTing(boolean hasTing) {
		this.hasTing = hasTing;
		if (baoId == -1) {
			setBaoAn();
		}
	}

	private boolean needShow(int newBaoId) {
		return newBaoId > 0 || (newBaoId == -1 && hasTing);
	}

	// 旧宝牌放大到屏幕中央后飞出，换成新宝牌后再放大到中央，最后缩回原位
	private void changeBaoPai(final int oldBaoId, final int baoId) {

		// Both points are in stage units and are converted to this group's space, because moveTo
		// on the tile works in its parent's coordinates.
		vecCenter.set(640, 360);
		vecOut.set(1380, 820);
		stageToLocalCoordinates(vecCenter);
		stageToLocalCoordinates(vecOut);

		// 动画未播完时追加到现有序列后面
		if (seqAction == null || seqAction.getActor() == null) {
			seqAction = Actions.sequence();
			bao.addAction(seqAction);
		}
		// Restoring the old tile first makes each queued change start from its own old bao, even
		// when it runs behind an earlier change.
		seqAction.addAction(Actions.run(new Runnable() {

			@Override
			public void run() {
				setBaoPai(oldBaoId);
			}
		}));
		seqAction.addAction(Actions.parallel(Actions.moveTo(vecCenter.x, vecCenter.y, 0.4f), Actions.scaleTo(1.7f, 1.7f, 0.4f)));
		seqAction.addAction(Actions.delay(1f));
		seqAction.addAction(Actions.parallel(Actions.moveTo(vecOut.x, vecOut.y, 0.2f), Actions.scaleTo(0f, 0f, 0.2f)));
		seqAction.addAction(Actions.run(new Runnable() {

			@Override
			public void run() {
				setBaoPai(baoId);
				AssetSound.baoChange();
			}
		}));
		seqAction.addAction(Actions.parallel(Actions.moveTo(vecCenter.x, vecCenter.y, 0.4f), Actions.scaleTo(1.7f, 1.7f, 0.4f)));
		seqAction.addAction(Actions.delay(1f));
		// The full run takes 3.2 s (0.4 + 1 + 0.2 + 0.4 + 1 + 0.2) and ends at the origin at
		// resting scale.
		seqAction.addAction(Actions.parallel(Actions.moveTo(0, 0, 0.2f), Actions.scaleTo(initscale, initscale, 0.2f)));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// libGDX nulls an action's actor when it completes or when the tile's actions are cleared,
		// so the next change builds a fresh sequence.
		if (seqAction != null && seqAction.getActor() == null) {
			seqAction = null;
		}
	}
}
