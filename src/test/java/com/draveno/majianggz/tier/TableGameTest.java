package com.draveno.majianggz.tier;

import static com.draveno.majianggz.tier.TableDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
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
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.scenes.SceneMain;
import com.draveno.majianggz.scenes.ScenePlay;

/**
 * T1-T8 in one four-hand missing-suit room against the bots, each hand from a preset wall (I am seat 0, the dealer):
 * hand 1 peng, pass, the chicken, an added gang, then the wall runs out; hand 2 both other gangs and a win on a
 * discard; hands 3 and 4 won on the deal, then the summary.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class TableGameTest {
	static ScenePlay scene;

	@BeforeAll
	static void boot() throws Exception {
		bootAndLogin();
	}

	@AfterAll
	static void stop() {
		st.stop();
	}

	/**
	 * Looks up a named actor inside the profile group of seat dir.
	 */
	static Actor in(int dir, String name) {
		return Harness.onApp(() -> ((Group) Harness.find("profile" + dir)).findActor(name));
	}

	/**
	 * Both the choice row and that button must be visible, because a hidden row can keep visible
	 * children.
	 */
	static boolean offered(int choice) {
		return scene.tierChoose.isVisible() && choice(choice).isVisible();
	}

	/**
	 * Reads the hand tier's private sendAllow flag, which is the test's signal that it may
	 * discard.
	 */
	static boolean myTurn() {
		return (Boolean) field(scene.tierHands, "sendAllow");
	}

	/**
	 * Counts the tiles in the seat's discard area through its private mjGroup.
	 */
	static int outs(int dir) {
		return Harness.onApp(() -> ((MJGroup) field(scene.tierShows[dir].showOuts, "mjGroup")).getMJNum());
	}

	@Test
	public void t1_entersRoomAsOwner() throws Exception {
		scene = createRoom();
		// Only the owner sees dismiss; the quit button must stay hidden.
		Harness.waitUntil("own seat", () -> Harness.shown("infoButtonDismiss"));
		assertEquals(Harness.onApp(() -> com.draveno.majianggz.data.DataPlayer.getPlayerByDir(0).getName()), ((Label) in(0, "profileName")).getText().toString());
		assertEquals("" + DataRoom.getData().getRoomId(), ((Label) Harness.find("labelRoomId2")).getText().toString());
		assertFalse(Harness.shown("infoButtonQuit"));
		Harness.click("buttonIconRule");
		Harness.waitUntil("rules", () -> Harness.shown("dialogContent"));
		assertTrue(((Label) Harness.find("dialogContent")).getText().toString().contains("4局 定缺"));
		Harness.click("dialogButtonYesOne");
	}

	@Test
	public void t2_readyDeals() throws Exception {
		// The last part is the dealer's 14th tile and then six draws. That is why t3 expects the
		// remaining-tiles label to read 6 and the dealer's hand plus the drawn tile to hold 14.
		st.nextWall = wall(new int[] { 1, 9, 12, 12, 15, 15, 21, 22, 23, 24, 25, 26, 27 }, new int[] { 12, 15, 2, 3, 4, 6, 7, 8, 22, 23, 25, 26, 29 },
				new int[] { 11, 3, 4, 5, 5, 6, 7, 23, 24, 25, 27, 28, 29 }, new int[] { 9, 13, 14, 16, 17, 18, 19, 21, 22, 24, 26, 27, 28 },
				new int[] { 28, 5, 24, 26, 23, 12, 1 });
		Harness.click("infoButtonReady");
		Harness.waitUntil("ready mark", () -> in(0, "profileReady0").isVisible());
		Harness.waitUntil("deal", () -> scene.tierDQ.isVisible());
	}

	@Test
	public void t3_dealAndMissingSuit() throws Exception {
		assertEquals(14, (int) Harness.onApp(() -> scene.tierHands.getHandAndMo().size));
		assertTrue(in(0, "profileZhuang").isVisible());
		assertEquals("6", Harness.onApp(() -> ((Label) Harness.find("tierInfoLeftPai2")).getText().toString()));
		assertEquals("第1/4局", Harness.onApp(() -> ((Label) Harness.find("tierInfoLeftGame1")).getText().toString()));
		assertTrue(Harness.shown("playTableTimer") && Harness.shown("queWaiting0"));
		Harness.click("tierDQChoose0");
		Harness.waitUntil("all chose", () -> in(0, "queIcon").isVisible() && in(1, "queIcon").isVisible() && in(3, "queIcon").isVisible());
		Harness.waitUntil("my turn", TableGameTest::myTurn);
	}

	@Test
	public void t4_discardTapAndDrag() throws Exception {
		discard(1, false);
		Harness.waitUntil("peng offered", () -> offered(PENG));
		Harness.waitUntil("my discard shown", () -> outs(0) == 1);
		tap(choice(PENG));
		Harness.waitUntil("pengged, my turn", TableGameTest::myTurn);
		discard(9, true);
		Harness.waitUntil("dragged out", () -> outs(0) == 2);
	}

	@Test
	public void t5_claimsPassGangAndHu() throws Exception {
		Harness.waitUntil("second peng offer", () -> offered(PENG));
		tap(choice(GUO));
		Harness.waitUntil("added gang offered", () -> offered(GANG));
		tap(choice(GANG));
		// The added gang leaves four real tiles in the fixed area.
		Harness.waitUntil("gang shown", () -> scene.tierHands.showFix.getAllRealFixId().size == 4);
		Harness.waitUntil("my turn", TableGameTest::myTurn);
		discard(1, false);
		Harness.waitUntil("hand 1 over", () -> scene.tierOverBefore.isVisible());
		// The hand ends with the wall used up, shown by the private liuju actor.
		assertTrue(((Actor) field(scene.tierInfoUp, "liuju")).isVisible());

		// hand 2: concealed gang at once, a gang on a discard, then the win on a discard
		st.nextWall = wall(new int[] { 13, 13, 13, 13, 16, 16, 16, 21, 22, 23, 24, 25, 26 }, new int[] { 16, 11, 1, 2, 3, 4, 5, 6, 21, 22, 23, 24, 25 },
				new int[] { 29, 1, 2, 3, 7, 8, 9, 12, 14, 15, 17, 18, 19 }, new int[] { 4, 5, 6, 7, 8, 9, 12, 14, 15, 17, 18, 26, 27 },
				new int[] { 29, 27, 5, 28, 6, 7 });
		// The last wall part again gives the dealer's 14th tile, now with five draws.
		Harness.click("beforeButtonStart");
		Harness.waitUntil("concealed gang offered", () -> offered(GANG));
		tap(choice(GANG));
		Harness.waitUntil("my turn", TableGameTest::myTurn);
		discard(27, false);
		// The discard offers peng together with gang, and the test takes the gang.
		Harness.waitUntil("gang on a discard offered", () -> offered(GANG) && choice(PENG).isVisible());
		tap(choice(GANG));
		// Gang 1 is the concealed one and gang 2 the one on a discard, so two fixed groups.
		Harness.waitUntil("two gangs, my turn", () -> scene.tierHands.showFix.getFixGroupNum() == 2 && myTurn());
		discard(28, false);
		Harness.waitUntil("hu offered", () -> offered(HU));
		tap(choice(HU));
		Harness.waitUntil("hand 2 over", () -> scene.tierOverBefore.isVisible());
	}

	@Test
	public void t6_chickenMarksTheFirstDiscarder() {
		// hand 2's first 1条 came from seat 1 (hand 1's from seat 2): the effect and seat 1's mark
		assertTrue(in(1, "jiIcon1").isVisible());
		// The scene's private ji field must have been set by the chicken effect.
		assertNotNull(field(scene, "ji"));
	}

	@Test
	public void t7_roundResultThenReady() throws Exception {
		assertTrue(Harness.shown("before0"));
		assertEquals("ID:" + Harness.onApp(() -> com.draveno.majianggz.data.DataUser.getData().getUid()),
				Harness.onApp(() -> ((Label) ((Group) Harness.find("before0")).findActor("beforeLabelUid")).getText().toString()));
		Harness.click("beforeButtonCheck");
		Harness.waitUntil("detail", () -> scene.tierOver.isVisible());
		Harness.click("buttonCloseOveri");
		// Closing the detail view returns to the ready button; hand 3's wall is set before
		// pressing it.
		assertTrue(Harness.shown("infoButtonReady"));
		// hand 3 (T5's ting): ready after one discard on the first turn; ting lets only those discards go, then the win
		st.nextWall = wall(new int[] { 12, 13, 14, 15, 16, 17, 21, 22, 23, 24, 25, 26, 29 }, new int[] { 29, 1, 2, 3, 4, 5, 6, 11, 13, 15, 16, 17, 18 },
				new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14 }, new int[] { 21, 22, 23, 24, 25, 26, 27, 27, 27, 18, 18, 19, 19 },
				new int[] { 28, 7, 8, 9 });
		Harness.click("infoButtonReady");
		Harness.waitUntil("ting offered", () -> offered(TING));
		tap(choice(TING));
		Harness.waitUntil("ting, my turn", () -> in(0, "profileTing").isVisible() && myTurn());
		// While ting holds, only the tiles 28 and 29 stay controllable. The test collects them
		// from the hand slots and from the drawn tile.
		assertEquals(java.util.Set.of(28, 29), Harness.onApp(() -> {
			java.util.Set<Integer> ids = new java.util.HashSet<>();
			for (int i = 0; i < scene.tierHands.showHands.getNum(); i++)
				if (scene.tierHands.showHands.getMj(i).isControl())
					ids.add(scene.tierHands.showHands.getId(i));
			if (scene.tierHands.showMo.getMj().isControl())
				ids.add(scene.tierHands.getMoId());
			return ids;
		}));
		discard(28, false);
		Harness.waitUntil("hu offered", () -> offered(HU));
		tap(choice(HU));
		Harness.waitUntil("hand 3 over", () -> scene.tierOverBefore.isVisible());
	}

	@Test
	public void t8_summaryAndLeave() throws Exception {
		st.nextWall = tianhu();
		Harness.click("beforeButtonStart");
		Harness.waitUntil("won on the deal", () -> offered(HU));
		tap(choice(HU));
		// The summary is filled only once the game label reads "局数 4/4", which marks the fourth
		// hand's end.
		Harness.waitUntil("summary filled", () -> scene.tierOverBefore.isVisible() && ((Label) Harness.find("overLabelJu")).getText().toString().equals("局数 4/4"));
		// Another start click moves on to the final summary, where overShow3 must be shown.
		Harness.click("beforeButtonStart");
		assertTrue(Harness.shown("overShow3"));
		Harness.click("buttonCloseOver");
		Harness.waitScene(SceneMain.class);
	}

	/**
	 * Builds the wall t8 uses: four 13-tile hands and a single further tile, the dealer's 14th, so
	 * no draws follow.
	 */
	static java.util.List<Integer> tianhu() {
		return wall(new int[] { 12, 13, 14, 15, 16, 17, 21, 22, 23, 24, 25, 26, 29 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 1, 2, 3, 4 },
				new int[] { 11, 12, 13, 14, 15, 16, 17, 18, 19, 11, 12, 13, 14 }, new int[] { 21, 22, 23, 24, 25, 26, 27, 28, 29, 21, 22, 23, 24 },
				new int[] { 29 });
	}
}
