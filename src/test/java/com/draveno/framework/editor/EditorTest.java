/*
 * Runs the layout editor on the login scene end to end, acting on the app thread through Harness.
 * openEditor boots once per JVM against a StandIn server in develop mode, points Scene.sceneRoot
 * at a new temp folder on every call and makes sure the editor is on. drag fires touch events at
 * whatever actor the stage hits at a point, so every step depends on the editor's frame and corner
 * boxes being at the coordinates written here. All tests share one running program and the same
 * button actor.
 */
package com.draveno.framework.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.draveno.framework.Director;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.uactor.UActor;
import com.draveno.majianggz.Harness;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.scenes.SceneLogin;

import server.StandIn;

/**
 * E1, E2 in develop mode on SceneLogin's guest login button (the third actor named buttonWX, the two before it hidden);
 * layouts go to a temp Scene.sceneRoot, not the assets.
 */
public class EditorTest {
	/**
	 * Static so that the server starts and the program boots once for the whole class;
	 * Harness.boot also returns at once on a second call.
	 */
	private static StandIn standIn;

	@Test
	public void movedActorIsSavedAndApplied() throws Exception {
		Scene scene = openEditor();
		Actor old = Harness.find("buttonWX");
		drag(scene.getStage(), 640, 130, 640, 130);// 选中按钮
		drag(scene.getStage(), 660, 150, 760, 200);// 拖动框
		drag(scene.getStage(), 1180, 50, 1180, 50);// 右下角保存
		// The frame drag moves the button by (100, 50), so a button at (640, 130) ends at (740,
		// 180); the press at the lower right saves the layout under the temp root.
		assertEquals(740, x(old), 0.01f);

		// Destroying the scene first makes setScene build a new SceneLogin with a new button
		// actor, so its position can only come from the saved layout.
		Harness.onApp(() -> {
			Director.getDirector().destoryScene(SceneLogin.class);
			Director.getDirector().setScene(SceneLogin.class);
			return null;
		});
		// Also waits for the current scene object to change, since the old scene's button would
		// satisfy shown as well.
		Harness.waitUntil("new login button", () -> Harness.scene() != scene && Harness.shown("buttonWX"));
		Actor moved = Harness.find("buttonWX");
		assertNotSame(old, moved);
		assertEquals(740, x(moved), 0.01f);
		assertEquals(180, Harness.onApp(moved::getY), 0.01f);
	}

	@Test
	public void exportedSelectionLoadsAsUActor() throws Exception {
		Scene scene = openEditor();
		Actor button = Harness.find("buttonWX");
		float x = x(button), y = Harness.onApp(button::getY);
		drag(scene.getStage(), x, y, x, y);// 选中按钮
		// Selecting first matters, because the export at the upper right works on the selection,
		// which UActor.instance then reads back by name.
		drag(scene.getStage(), 1180, 670, 1180, 670);// 右上角导出
		UActor uActor = Harness.onApp(() -> UActor.instance("buttonWX"));
		assertEquals("buttonWX", uActor.getName());
		assertEquals(x, uActor.getX(), 0.01f);
		assertEquals(y, uActor.getY(), 0.01f);
		assertEquals(2, uActor.getChildren().size);
		// a search by name goes past the button's two pictures, which have no name
		assertNull(Harness.onApp(() -> uActor.getActor("buttonWXicon")));

		drag(scene.getStage(), 100, 50, 100, 50);// 左下角关闭编辑器: the selection frame goes with it
		// The stage returns the button at its own point again only once the editor frame that
		// covered it is gone.
		assertSame(button, Harness.onApp(() -> scene.getStage().hit(x, y, true)));
	}

	@Test
	public void borderDragResizesFromTheActorsOwnWidth() throws Exception {
		Scene scene = openEditor();
		Actor button = Harness.find("buttonWX");// a group of width 0: its frame is 100 wide
		float x = x(button), y = Harness.onApp(button::getY);
		drag(scene.getStage(), x, y, x, y);// 选中按钮
		// The drag starts 3 inside the right edge of the 100-wide frame and moves 10 right. The
		// width becomes the actor's own 0 plus 10, not the frame's 100 plus 10.
		drag(scene.getStage(), x + 97, y + 50, x + 107, y + 50);// 右边框右拉10
		assertEquals(10, Harness.onApp(button::getWidth), 0.01f);
		// Width goes back to 0 so that later tests in the same JVM find the button as before.
		Harness.onApp(() -> { button.setWidth(0); return null; });
	}

	/** Boots in develop mode against the stand-in server to the login button, points Scene.sceneRoot at a temp folder and
	 * turns the editor on (bottom-left box) unless it covers the button already. */
	private static Scene openEditor() throws Exception {
		if (standIn == null) {
			// Only the first call starts the server and boots; later calls reuse the running
			// program.
			standIn = StandIn.start(0, 0);
			DataConfig.DEVELOP_MODE = true;
			Harness.boot("http://127.0.0.1:" + standIn.httpPort());
		}
		Harness.waitScene(SceneLogin.class);
		Harness.waitUntil("login button", () -> Harness.shown("buttonWX"));
		// A new temp folder on each call, so layouts saved by one test are not read by the next.
		Harness.onApp(() -> Scene.sceneRoot = Gdx.files.absolute(Files.createTempDirectory("scenes").toString()));
		Scene scene = Harness.scene();
		Actor button = Harness.find("buttonWX");
		// If the stage hits the button, no editor frame covers it, so the bottom-left box is
		// pressed to turn the editor on. If the editor is already on, its frame is hit instead and
		// nothing is pressed.
		if (Harness.onApp(() -> scene.getStage().hit(button.getX(), button.getY(), true)) == button)
			drag(scene.getStage(), 100, 50, 100, 50);
		return scene;
	}

	/** An actor's x, read on the app thread: a Group drawn without transform stands at 0 while it draws its children. */
	private static float x(Actor actor) {
		return Harness.onApp(actor::getX);
	}

	/** Touches down at one stage point, drags to another and lets go, fired at the actor hit there (the headless screen has no size). */
	private static void drag(Stage stage, float x, float y, float toX, float toY) {
		Harness.onApp(() -> {
			// The target is chosen once, at the touch-down point, and receives all three events,
			// as a real drag keeps its first target. touchDown carries the start point and the
			// other two the end point.
			Actor target = stage.hit(x, y, true);
			for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchDragged, InputEvent.Type.touchUp }) {
				InputEvent event = new InputEvent();
				event.setType(type);
				event.setStage(stage);
				event.setStageX(type == InputEvent.Type.touchDown ? x : toX);
				event.setStageY(type == InputEvent.Type.touchDown ? y : toY);
				target.fire(event);
			}
			return null;
		});
	}
}
