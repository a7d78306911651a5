package com.draveno.majianggz.scenes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.majianggz.Harness;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;

import server.StandIn;

/** R1: a recorded game replays to its win from the records screen; a replay code that is not a number is refused. */
public class ReplayTest {
	static StandIn st;

	@BeforeAll
	static void boot() throws Exception {
		st = StandIn.start(0, 0);
		Harness.boot(st.httpAddress());
		Harness.waitScene(SceneLogin.class);
		Harness.waitUntil("login button", () -> Harness.shown("buttonWX"));
		Harness.click("buttonWX");
		Harness.waitScene(SceneMain.class);
	}

	@AfterAll
	static void stop() {
		st.stop();
	}

	@Test
	public void replaysRecordedGameToItsWin() throws Exception {
		st.random.setSeed(9); // a short hand that ends in a win, with the missing-suit rule
		st.seedFinishedRoom(Harness.onApp(() -> DataUser.getData().getUid()), 1, true);
		toRecords();
		Harness.waitUntil("rooms", () -> Harness.shown("paneAll"));
		Harness.click(LobbyTest.child(LobbyTest.rows("paneAll"), 0, -1));
		Harness.waitUntil("games", () -> Harness.shown("paneOne"));
		Harness.click(LobbyTest.child(LobbyTest.rows("paneOne"), 0, 2));
		Harness.waitScene(ScenePlayRecord.class);

		// Scans the replay's last actions for the entry whose rep has action 209 and reads its
		// huPaiUid. A result of 0 means no such entry, and the next assert fails.
		long winner = Harness.onApp(() -> {
			for (ObjectMap action : DataRoom.getData().getRepBack().game.lastActions) {
				JsonValue rep = (JsonValue) action.get("rep");
				if (rep.getInt("action") == 209)
					return rep.getLong("huPaiUid");
			}
			return 0L;
		});
		assertTrue(winner != 0);
		Group control = (Group) Harness.find("playControl");
		// The test expects nineteen clicks on the control's fifth child to bring the seventh
		// child's label to a text ending in "X20倍速".
		for (int i = 0; i < 19; i++)
			Harness.click(control.getChild(4));
		Harness.waitUntil("20x", () -> ((Label) control.getChild(6)).getText().toString().endsWith("X20倍速"));
		// The win counts as shown only when showHu and every ancestor up to the stage root are
		// visible. The winner's seat direction picks which tierShows entry to inspect.
		Harness.waitUntil("the win at the winner's seat", () -> {
			ScenePlayRecord scene = (ScenePlayRecord) Harness.scene();
			Actor hu = scene.tierShows[DataPlayer.getPlayer(winner).getDirId()].showEffect.findActor("showHu");
			for (Actor a = hu; a != scene.getStage().getRoot(); a = a.getParent())
				if (!a.isVisible())
					return false;
			return true;
		});

		// The sixth control child leaves the replay and returns to the records scene.
		Harness.click(control.getChild(5));
		Harness.waitScene(SceneRecord.class);
	}

	@Test
	public void refusesReplayCodeThatIsNoNumber() throws Exception {
		toRecords();
		Harness.click("buttonGameNo");
		Harness.waitUntil("code dialog", () -> Harness.shown("dialogRecordNumText"));
		Harness.onApp(() -> {
			((TextField) Harness.find("dialogRecordNumText")).setText("12ab");
			return null;
		});
		Harness.click("dialogRecordNumYes");
		Harness.waitUntil("notice", () -> Harness.shown("dialogContent"));
		assertEquals("请输入正确的回放码", ((Label) Harness.find("dialogContent")).getText().toString());
	}

	static void toRecords() throws Exception {
		// Only the lobby needs the back-play click; if the records scene is already up, the click
		// is skipped.
		if (!(Harness.scene() instanceof SceneRecord))
			Harness.click("buttonBackPlay");
		Harness.waitScene(SceneRecord.class);
	}
}
