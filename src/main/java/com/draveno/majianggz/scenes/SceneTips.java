/*
 * Shows a fixed health-advice screen of five centred text lines, and on each reset queues an
 * action that moves on to the main scene.
 */
package com.draveno.majianggz.scenes;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draveno.framework.Director;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Label;
import com.draveno.majianggz.assets.Assets;

public class SceneTips extends Scene{

	private static final boolean ON = false;
	private Group group;
	
	
	@Override
	protected void initStage() {
		group = new Group();
		addActor(group);
		// Each line is anchored at its horizontal centre on x 640, with a baseline 50 units below
		// the one before, from 460 down to 260.
		group.addActor(new Label("健康游戏忠告", Assets.get().fontb32White()).setAnchorPoint(0.5f, 0).setLPosition(640, 460));
		group.addActor(new Label("抵制不良游戏，拒绝盗版游戏。", Assets.get().fontb32White()).setAnchorPoint(0.5f, 0).setLPosition(640, 410));
		group.addActor(new Label("注意自我保护，谨防受骗上当。", Assets.get().fontb32White()).setAnchorPoint(0.5f, 0).setLPosition(640, 360));
		group.addActor(new Label("适度游戏益脑，沉迷游戏伤身。", Assets.get().fontb32White()).setAnchorPoint(0.5f, 0).setLPosition(640, 310));
		group.addActor(new Label("合理安排时间，享受健康生活。", Assets.get().fontb32White()).setAnchorPoint(0.5f, 0).setLPosition(640, 260));
	}
	
	@Override
	public void reset() {
		super.reset();
		// Wrapping the push in a run action means it happens when the group next acts in the stage
		// update, not inside reset itself.
		group.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				Director.getDirector().pushScene(SceneMain.class);
			}
		}));
	}
}
