/*
 * Plays a short reveal of one tile at the centre of the play scene: a face-down tile fades in,
 * flips to show the tile for the given id, holds, then fades out. When the sequence ends, over
 * records the id with scene.tierInfo, resets corners in scene.tierHands, hides this tier and runs
 * the caller's callback. The tile actor and its sprites are created only when the platform's
 * MjType is WuHan.
 */
package com.draveno.majianggz.tier.special;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierWhFL extends Group {
	private Sprite sprBack;
	private Sprite[] sprMj;

	private SpriteActor mj;
	private int laiziFanId;
	private ScenePlay scene;
	private Runnable afterRun;

	public TierWhFL(ScenePlay scene) {
		this.scene = scene;
		this.setPosition(640, 360);
		
		if(Platform.getInstance().getMjType() == Platform.MjType.WuHan) {
			sprMj = Assets.get().mj();
			sprBack = Assets.get().mjBackBig();

			mj = new SpriteActor()
			.setAnchorPoint(0.5f, 0.5f)
			.setSVisible(false);
			this.addActor(mj);
		}
	}

	public void reset() {
		setVisible(false);
	}

	public void show(int laiziId, Runnable afterRun) {
        this.laiziFanId = laiziId;
        this.afterRun = afterRun;

        // Resets the state left by a previous run; clearActions drops any sequence still in
        // progress before the new one starts.
        mj.setSprite(sprBack);
        mj.setAlpha(0);
        mj.setScale(1.5f);
        mj.setVisible(true);

        mj.clearActions();
		// Fade in the tile back, flip it to reveal the laizi tile, then fade out
		mj.addAction(sequence(
				alpha(1, 0.5f),
				scaleTo(0, 1.5f, 0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						// The sprite is swapped while the x scale is 0, so the face change is
						// hidden mid-flip.
						mj.setSprite(sprMj[laiziId]);
					}
				}),
				scaleTo(1.5f, 1.5f, 0.2f),
				delay(2),
				alpha(0, 0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						over();
					}
				}),
				visible(false)
		));
        setVisible(true);
	}
	
	private void over() {
		scene.tierInfo.setLaiziFan(laiziFanId);
		scene.tierHands.resetCorner();
		setVisible(false);
		if(afterRun != null) afterRun.run();
	}
}
