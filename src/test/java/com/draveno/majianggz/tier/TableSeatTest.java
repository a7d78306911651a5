/*
 * Checks seat handling across a login, a dropped connection and another player's room. `t1` seeds
 * a running room for an account before pressing login, so logging in goes straight to the play
 * scene. `t2` drops the socket and checks that the same seat comes back, then leaves by a dismiss.
 * `t3` joins `Other`'s room and follows `other`'s away, back and offline messages, then the
 * client's own. The tests run in method-name order and share `scene`. `t1` sets `scene`, `t2` uses
 * it, and `t3` replaces it.
 */
package com.draveno.majianggz.tier;

import static com.draveno.majianggz.tier.TableDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draveno.majianggz.Harness;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.scenes.SceneMain;
import com.draveno.majianggz.scenes.ScenePlay;

/** T13 (resume at login, reconnect after a dropped connection) in a seeded room, then T12 in another player's room. */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class TableSeatTest {
	static ScenePlay scene;

	@BeforeAll
	static void boot() throws Exception {
		// Boots with `false` instead of logging in, so `t1` can seed a room before its own login.
		TableDriver.boot(false);
	}

	@AfterAll
	static void stop() {
		st.stop();
	}

	static boolean myTurn() {
		// Read on the test thread, not through `onApp`.
		return (Boolean) field(scene.tierHands, "sendAllow");
	}

	static int outs() {
		// Counts the tiles in the own discard row.
		return Harness.onApp(() -> ((MJGroup) field(scene.tierHands.showOuts, "mjGroup")).getMJNum());
	}

	@Test
	public void t1_resumesRoomAtLogin() throws Exception {
		// scattered hands: no offers, nobody near a win in the first rounds
		st.nextWall = wall(new int[] { 1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25 }, new int[] { 2, 4, 6, 8, 12, 14, 16, 18, 22, 24, 26, 28, 29 },
				new int[] { 2, 4, 6, 8, 12, 14, 16, 18, 22, 24, 26, 28, 29 }, new int[] { 1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25 },
				new int[] { 27, 6, 9, 12, 29, 16, 19, 22, 28, 3, 5, 7, 11, 13, 15, 17, 21, 23, 25, 1, 2, 4, 8, 14, 18, 24, 26 });
		// Must come before the login click, so that the login finds a running room to resume.
		st.seedRunningRoom(st.account("t1", "玩家"), false);
		Harness.waitUntil("login button", () -> Harness.shown("buttonWX"));
		Harness.click("buttonWX");
		scene = Harness.waitScene(ScenePlay.class);
		Harness.waitUntil("my turn", TableSeatTest::myTurn);
		// 14 tiles: the hand plus the drawn tile, because it is the own turn.
		assertEquals(14, (int) Harness.onApp(() -> scene.tierHands.getHandAndMo().size));
		// Discards the drawn tile.
		discard(Harness.onApp(() -> scene.tierHands.getMoId()), false);
		Harness.waitUntil("discarded", () -> outs() == 1);
	}

	@Test
	public void t2_reconnectsAfterDroppedConnection() throws Exception {
		Harness.onApp(() -> {
			TierNetwork.getNetwork().close();
			return null;
		});
		// Captured just after the close: the last child of `tierInfoUp`.
		Actor connecting = Harness.onApp(() -> scene.tierInfoUp.getChildren().peek());
		// no heartbeat for 8 s: it connects again and sends 106, showing "connecting" until the snapshot is in
		Harness.waitUntil("reconnected", () -> field(TierNetwork.getNetwork(), "network") != null && !connecting.isVisible() && outs() == 1);
		Harness.waitUntil("my turn again", TableSeatTest::myTurn);
		int before = outs();
		discard(Harness.onApp(() -> scene.tierHands.getMoId()), false);
		Harness.waitUntil("carried on", () -> outs() == before + 1);

		// leave the seeded room: ask to dismiss, the bots agree
		Harness.click("buttonSetting");
		Harness.click("buttonAskDismiss");
		// Only `tierOverAll` shows the room ended; the dialog and summary are then closed in
		// order.
		Harness.waitUntil("dismissed", () -> scene.tierOverAll.isVisible());
		Harness.click("dialogButtonYesOne");
		Harness.click("buttonCloseOver");
		Harness.waitScene(SceneMain.class);
	}

	@Test
	public void t3_awayBackOfflineAndQuit() throws Exception {
		// `other` is closed when the block ends, even if a check fails.
		try (Other other = new Other()) {
			scene = joinRoom(other.room);
			Actor icon = (Actor) field(scene.tierProfiles[3], "icon");
			other.send(306, "");
			// Away is shown by a dimmed avatar (red below 0.5) and the leave label. On return, red
			// goes back to exactly 1.
			Harness.waitUntil("away", () -> icon.getColor().r < 0.5f && Harness.shown("infoLabelLeave"));
			assertEquals("玩家对家离开", Harness.onApp(() -> ((Label) Harness.find("infoLabelLeave")).getText().toString()));
			other.send(307, "");
			Harness.waitUntil("back", () -> icon.getColor().r == 1 && ((Label) Harness.find("infoLabelLeave")).getText().toString().equals("玩家对家进入"));

			Actor offline = Harness.onApp(() -> ((Group) scene.tierProfiles[3]).findActor("profileOffline"));
			// Closing `other`'s socket should mark seat 3 offline; reconnecting with 106 clears
			// the mark.
			other.socket.close();
			Harness.waitUntil("offline", offline::isVisible);
			other.connect(106);
			Harness.waitUntil("online", () -> !offline.isVisible());

			long me = Harness.onApp(() -> DataUser.getData().getUid());
			Harness.onApp(() -> {
				// Pausing and resuming the scene must send the client's own away (306) and back
				// (307) messages, each carrying its uid.
				scene.pause();
				return null;
			});
			Harness.waitUntil("own away sent", () -> other.last(306).contains("\"uid\":" + me));
			Harness.onApp(() -> {
				scene.resume();
				return null;
			});
			Harness.waitUntil("own back sent", () -> other.last(307).contains("\"uid\":" + me));

			Harness.click("infoButtonQuit");
			Harness.waitScene(SceneMain.class);
			// Quitting must have sent message 108 naming this client as the one logging out.
			assertTrue(other.last(108).contains("\"logOutUid\":" + me));
		}
	}
}
