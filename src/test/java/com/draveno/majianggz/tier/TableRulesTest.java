/*
 * Checks table rules on one preset hand. `boot` sets `st.nextWall` before the ready click, so the
 * deal uses the listed tiles; it then picks the first missing-suit choice and waits for the own
 * turn. The tests run in method-name order on that same table, and each one starts from the state
 * the previous one left. `t1` to `t3` play the hand, and `t4`/`t5` reconnect. `t6` to `t8` push
 * messages or calls into the client directly and check what the table shows. Client state is read
 * through `field` and `Harness.onApp`. Messages are injected by appending to the client's
 * `receCommands` queue while holding the lock of the object that owns it.
 */
package com.draveno.majianggz.tier;

import static com.draveno.majianggz.tier.TableDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.uactor.UActor;
import com.draveno.majianggz.Harness;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.RepDaShaizi;
import com.draveno.majianggz.net.play.HunerInfo;
import com.draveno.majianggz.scenes.ScenePlay;

/**
 * The rules the table rests on, in one preset hand (I am the dealer and choose 万 as the missing suit): discards
 * restricted to the missing suit, the own discard drawn once, claim offers and passing a win, the reconnect snapshot;
 * then what other rule sets send or show on the same table: a win list in the snapshot, a ting variant, the huner
 * reveal and the dice roll cut short by a reset.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class TableRulesTest {
	/**
	 * The play scene made by `createRoom` in `boot`, shared by every test.
	 */
	static ScenePlay scene;

	@BeforeAll
	static void boot() throws Exception {
		bootAndLogin();
		scene = createRoom();
		st.nextWall = wall(new int[] { 1, 2, 12, 12, 14, 21, 22, 23, 24, 25, 26, 27, 28 }, new int[] { 12, 3, 4, 5, 6, 7, 8, 21, 22, 23, 25, 26, 27 },
				new int[] { 14, 3, 4, 5, 6, 7, 8, 21, 22, 24, 25, 27, 28 }, new int[] { 9, 13, 15, 16, 17, 18, 19, 23, 24, 26, 28, 29, 29 },
				new int[] { 29, 3, 4, 5, 6, 13, 15, 16, 17 });
		Harness.click("infoButtonReady");
		Harness.waitUntil("deal", () -> Harness.shown("tierDQChoose0"));
		Harness.click("tierDQChoose0");
		Harness.waitUntil("my turn", TableRulesTest::myTurn);
	}

	@AfterAll
	static void stop() {
		st.stop();
	}

	static boolean myTurn() {
		// Polled directly from the test thread, not through `onApp`.
		return (Boolean) field(scene.tierHands, "sendAllow");
	}

	static boolean offered(int choice) {
		// Needs both the whole choose panel and the given button to be visible; a visible button
		// in a hidden panel does not count.
		return scene.tierChoose.isVisible() && choice(choice).isVisible();
	}

	/** the tiles of the own hand (the drawn one last) that can be touched */
	static List<Integer> controllable() {
		// The order matters: hand tiles come in display order and the drawn tile last, because
		// `t1` compares against `List.of(1, 2)`.
		return Harness.onApp(() -> {
			List<Integer> ids = new ArrayList<>();
			for (int i = 0; i < scene.tierHands.showHands.getNum(); i++)
				if (scene.tierHands.showHands.getMj(i).isControl())
					ids.add(scene.tierHands.showHands.getId(i));
			if (scene.tierHands.showMo.hasPai() && scene.tierHands.showMo.getMj().isControl())
				ids.add(scene.tierHands.getMoId());
			return ids;
		});
	}

	static long uid(int dir) {
		return Harness.onApp(() -> DataPlayer.getPlayerByDir(dir).getUid());
	}

	/** hands the client a table message as its socket does */
	@SuppressWarnings("unchecked")
	static void receive(String message) {
		Harness.onApp(() -> {
			// Takes the same lock as `t5`, so an injected message never interleaves with its queue
			// rewrite.
			Object net = field(TierNetwork.getNetwork(), "network");
			synchronized (net) {
				((Array<String>) field(net, "receCommands")).add(message);
			}
			return null;
		});
	}

	static int outs(int dir) {
		// Counts the tiles in the given seat's discard row.
		return Harness.onApp(() -> ((MJGroup) field(scene.tierShows[dir].showOuts, "mjGroup")).getMJNum());
	}

	@Test
	public void t1_missingSuitTilesGoFirst() throws Exception {
		// Only these two tiles may be touched at first, as the class description says: the
		// missing-suit tiles must go first.
		assertEquals(List.of(1, 2), controllable());
		discard(2, false);
		Harness.waitUntil("peng offered", () -> offered(PENG));
		tap(choice(PENG));
		Harness.waitUntil("my turn", TableRulesTest::myTurn);
		assertEquals(List.of(1), controllable());
		discard(1, false);
		// Leaves the hu offer open for `t3`.
		Harness.waitUntil("hu offered", () -> offered(HU));
	}

	@Test
	public void t2_ownDiscardsDrawnOnce() throws Exception {
		// the server's echo of each own discard (round + 1) is not drawn again
		Harness.waitUntil("two discards", () -> outs(0) == 2);
		// Waits one more second so that a late echo would raise the count to 3 and fail the next
		// check.
		Thread.sleep(1000);
		assertEquals(2, outs(0));
	}

	@Test
	public void t3_claimOffersAndPassingAWin() throws Exception {
		// With a win on offer, pass is shown but peng is not.
		assertTrue(choice(GUO).isVisible());
		assertFalse(choice(PENG).isVisible());
		tap(choice(GUO));
		Harness.waitUntil("asked", () -> Harness.shown("dialogButtonYes"));
		// While the pass is being confirmed, the claim panel stays open.
		assertTrue(scene.tierChoose.isVisible());
		Harness.click("dialogButtonYes");
		Harness.waitUntil("passed, my turn", () -> !scene.tierChoose.isVisible() && myTurn());
		// Counts the hand and the drawn tile together, because `controllable()` adds the drawn
		// tile last.
		assertEquals(11, controllable().size());
	}

	@Test
	public void t4_reconnectSnapshotRebuildsTheTable() throws Exception {
		Thread.sleep(1000);// the last discards settle into their rows
		Object before = table();
		Harness.onApp(() -> {
			TierNetwork.getNetwork().close();
			return null;
		});
		// Taken right after the close: the last child of `tierInfoUp`, which `t4` expects to be
		// hidden again once reconnected.
		Group connecting = Harness.onApp(() -> (Group) scene.tierInfoUp.getChildren().peek());
		// All three conditions are needed: a new network object, the connecting overlay hidden,
		// and the own turn restored.
		Harness.waitUntil("reconnected", () -> field(TierNetwork.getNetwork(), "network") != null && !connecting.isVisible() && myTurn());
		// Compares the rendered table strings, so any difference in hand, melds, discard counts,
		// icons or tiles left fails the test.
		assertEquals(before, table());
	}

	/** what the table shows: hand, melds, each seat's discards and missing suit, the dealer, the wall */
	static Object table() {
		return Harness.onApp(() -> {
			List<Object> t = new ArrayList<>();
			t.add(scene.tierHands.getHandAndMo().toString());
			t.add(scene.tierHands.showFix.getAllRealFixId().toString());
			for (int dir = 0; dir < 4; dir++) {
				t.add(outs(dir));
				t.add(((Group) scene.tierProfiles[dir]).findActor("queIcon").isVisible());
				t.add(((Group) scene.tierProfiles[dir]).findActor("profileZhuang").isVisible());
			}
			t.add(DataRoom.getData().getPaiLeft());
			// Returned as a string, so `before` and the value after compare by content.
			return t.toString();
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	public void t5_reconnectWithNoWinsListed() throws Exception {
		// rejoining; the snapshot is held back and given a win list in which no player has an entry yet
		Object net = Harness.onApp(() -> {
			// The rejoin request and the block are issued in the same app-thread task.
			scene.tierCommand.sendReJoinRoom();
			scene.tierCommand.setCommandBlocking(true);
			return field(TierNetwork.getNetwork(), "network");
		});
		Array<String> queue = (Array<String>) field(net, "receCommands");
		Harness.waitUntil("snapshot", () -> {
			synchronized (net) {
				int i = snapshotAt(queue);
				if (i >= 0)
					queue.set(i, "{\"xueLiuHuPaiMap\":{}," + queue.get(i).substring(1));
				return i >= 0;
			}
		});
		Harness.onApp(() -> {
			// Once the rewrite is in the queue, unblocking lets the client handle the changed
			// snapshot.
			scene.tierCommand.setCommandBlocking(false);
			return null;
		});
		Harness.waitUntil("restored", () -> {
			synchronized (net) {
				// Done when no snapshot is left queued and the own turn is back.
				return snapshotAt(queue) < 0 && myTurn();
			}
		});
	}

	/** where the own reconnect snapshot waits in the client's queue, or -1 */
	static int snapshotAt(Array<String> queue) {
		for (int i = 0; i < queue.size; i++)
			if (queue.get(i).contains("\"initPais\""))
				return i;
		return -1;
	}

	@Test
	public void t6_tingVariantsShowTheirEffect() throws Exception {
		// seat 1 takes seat 2's last discard with a peng and declares ting
		int pai = Harness.onApp(() -> ((MJGroup) field(scene.tierShows[2].showOuts, "mjGroup")).last().getMjId());
		receive("{\"action\":228,\"tingPaiUid\":" + uid(1) + ",\"outPai\":{\"pais\":[" + pai + "," + pai + "," + pai + "],\"type\":2},\"playedUid\":"
				+ uid(2) + ",\"playedPai\":" + pai + ",\"needChuPais\":{}}");
		Harness.waitUntil("peng-ting effect", () -> ((Group) scene.tierProfiles[1]).findActor("profileTing").isVisible()
				&& ((UActor) field(scene.tierShows[1].showEffect, "root")).getActor("showPengTing").isVisible());
	}

	@Test
	public void t7_resetStopsAPendingHunerReveal() throws Exception {
		// A one-element array, so the callback lambda can set it and the app-thread read can see
		// it.
		boolean[] ran = new boolean[1];
		Harness.onApp(() -> {
			HunerInfo info = new HunerInfo();
			info.fanPaiIndex = 7;
			info.fanPai = Array.with(3);
			info.huners = info.showFanPai = Array.with(4);
			// The reveal is started and reset within the same app-thread task.
			scene.tierFHun.show(info, () -> ran[0] = true);
			scene.tierFHun.reset();
			return null;
		});
		Thread.sleep(6000);// the dice, then the reveal's 1.55 s
		assertFalse(Harness.onApp(() -> ran[0]));
	}

	@Test
	public void t8_resetStopsAPendingDiceRoll() throws Exception {
		Object before = table();
		Harness.onApp(() -> {
			RepDaShaizi rep = new RepDaShaizi();
			rep.daShaiziUid = uid(1);
			rep.pais = Array.with(3, 4);
			// The roll is started for seat 1 and reset at once. After the wait, the table snapshot
			// must equal the one taken before.
			scene.tierZM.daShaiZi(rep.daShaiziUid, rep.pais, rep);
			scene.tierZM.reset();
			return null;
		});
		Thread.sleep(10000);// the roll, then its 5 s
		assertEquals(before, table());
	}
}
