/*
 * Shows a swipeable tutorial whose pages are loaded afresh on every show and disposed on hide. The
 * pages sit side by side, 1280 units apart, inside one group. An invisible controller spanning all
 * pages turns swipes into turnPage calls, and turnPage slides the group to the neighbouring page.
 * A start button on the last page pops the scene.
 */
package com.draveno.majianggz.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draveno.framework.Director;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.GameConfig;
import com.draveno.majianggz.ui.Button1;

public class SceneTutorial extends Scene{

	private Texture[] textures;
	private Group groupPage;
	private SpriteActor controller;
	private Button1 buttonStart;
	
	
	@Override
	protected void initStage() {
		addActor(groupPage = new Group());
		controller = new SpriteActor().setSBounds(0, 0, 1280, 720).addSListener(new InputListener() {
			
			private float startX;
			// Allows only one page turn per touch, however far the drag goes.
			private boolean allow = false;
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				startX = x;
				allow = true;
				return true;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (allow) {
					// Dragging right by more than 5 units goes back a page, for example a touch at
					// 400 dragged to 406 gives turnPage(-1).
					if (x - startX > 5) {
						turnPage(-1);
						allow = false;
					} else if (startX - x > 5) {
						turnPage(1);
						allow = false;
					}
				}
			}
		});
		
		buttonStart = new Button1(Assets.get().buttonStart(), Assets.get().buttonLight()) {
			@Override
			public void clicked() {
				Director.getDirector().popScene();
			}
		};
	}

	private void turnPage(int advance) {
		// The page is taken from the group offset, for example x -2560 gives page 2. With 3 pages,
		// advance 1 gives 3, which the bounds check rejects.
		int curPage = (int) (-groupPage.getX() / 1280);
		int nextPage = curPage + advance;
		if (nextPage < 0 || nextPage >= textures.length) {
			return;
		}
		float tarX = -nextPage * 1280;
		// No new slide starts while one is running, so the page is never computed from a
		// half-moved offset.
		if (groupPage.getActions().size <= 0) {
			groupPage.addAction(Actions.moveTo(tarX, 0, 0.3f, Interpolation.fade));
		}
	}
	
	@Override
	public void show() {
		super.show();
		// Clears the pages built by an earlier show before rebuilding them.
		groupPage.clearChildren();
		groupPage.setPosition(0, 0);
		int pageNum = GameConfig.getInt("tutorialPageNum");
		textures = new Texture[pageNum];
		for (int i = 0; i < textures.length; i++ ) {
			textures[i] = new Texture(Gdx.files.internal("tex/help" + i + ".jpg"));
			groupPage.addActor(new SpriteActor(textures[i]).setSPosition(i * 1280, 0));
		}
		// The controller is added after the pages and the button after the controller, so the
		// button sits on top and still gets its clicks.
		groupPage.addActor(controller);
		// The controller moves with the group, so it must cover every page to catch swipes after
		// scrolling.
		controller.setSBounds(0, 0, pageNum * 1280, 720);
		groupPage.addActor(buttonStart);
		buttonStart.setPosition((pageNum - 1) * 1280 + 1130, 60);
	}

	@Override
	public void hide() {
		super.hide();
		// The textures are created in show, so they are released here and then dropped.
		for (int i = 0; i < textures.length; i++) {
			textures[i].dispose();
		}
		textures = null;
	}
	
	@Override
	protected boolean doBack() {
		Director.getDirector().popScene();
		return true;
	}
}
