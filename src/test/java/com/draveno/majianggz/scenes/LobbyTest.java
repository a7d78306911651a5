/*
 * Plays one guest session through the lobby against a StandIn whose bots wait 50 ms. Tests run in
 * method-name order, and each starts where the previous one left off. l6 sorts after l24 because
 * '6' follows '2' as a character, so it runs from the logged-out login screen. The static opened
 * carries the room from l09InsteadCreate into the l10 tests. Helpers wait on the app thread for
 * lists that fill on server replies, and give names to unnamed row controls so that Harness.click
 * can find them.
 */
package com.draveno.majianggz.scenes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.SnapshotArray;
import com.draveno.framework.data.DataSound;
import com.draveno.majianggz.Harness;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.data.DataWX;
import com.draveno.majianggz.ui.ShowPublic;

import server.StandIn;

/** Lobby jobs in practice (guest) mode, one session in order: L3, L7-L13 (and an unknown room number), L20, L22, L24, then L6. */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class LobbyTest {
	/**
	 * Started before all tests and stopped after them. Tests change its message and contact and
	 * seed rooms through it, and those changes show on the next login or records view.
	 */
	static StandIn st;
	/** the room opened for others in L9 */
	static int opened;

	@BeforeAll
	static void boot() throws Exception {
		st = StandIn.start(0, 0);
		st.botDelayMs = 50;
		Harness.boot(st.httpAddress());
	}

	@AfterAll
	static void stop() {
		st.stop();
	}

	/** the text of the shown label with this name */
	static String text(String name) {
		// Goes through find, so a shown label wins over a hidden one of the same name; a missing
		// name throws NullPointerException.
		return Harness.onApp(() -> ((Label) Harness.find(name)).getText().toString());
	}

	/** names an unnamed actor (a list row's control) so Harness can click it */
	static String name(Actor actor, String name) {
		// Renames on the app thread and returns the name, so the call can sit directly inside
		// Harness.click.
		Harness.onApp(() -> {
			actor.setName(name);
			return null;
		});
		return name;
	}

	/** the actor down this path of child indexes (negative: from the end), once it is there (lists fill on a reply) */
	static Actor child(Actor group, int... path) throws InterruptedException {
		Actor[] a = new Actor[1];
		Harness.waitUntil("child " + Arrays.toString(path), () -> {
			// Restarts from the group on every poll, since a walk from an earlier poll may point
			// at rows that have since been rebuilt.
			a[0] = group;
			for (int i : path) {
				// A non-Group on the path throws ClassCastException, which ends the wait at once
				// instead of timing out.
				SnapshotArray<Actor> children = ((Group) a[0]).getChildren();
				// With 3 children, index 2 needs size 3, and index -1 needs size 1 and picks child
				// 2. A list not yet filled makes the condition false, so the wait repeats.
				if ((i < 0 ? -i : i + 1) > children.size)
					return false;
				a[0] = children.get(i < 0 ? children.size + i : i);
			}
			return true;
		});
		return a[0];
	}

	static Group rows(String pane) {
		// The ScrollPane's widget holds the rows.
		return (Group) ((ScrollPane) Harness.find(pane)).getActor();
	}

	static void ok(String what) throws Exception {
		// Only waits for a dialog's content label to show; no button is pressed.
		Harness.waitUntil(what, () -> Harness.shown("dialogContent"));
	}

	/** waits until the "wx" preferences hold this account (they are written on another thread) */
	static void stored(String thirdId) throws Exception {
		// An anonymous DataWX subclass loads the stored account in its initializer, so each poll
		// reads the preferences afresh instead of the in-memory DataWX.getData().
		Harness.waitUntil("stored account", () -> thirdId.equals(new DataWX() {
			{
				loadWXAccount();
			}
		}.getThirdId()));
	}

	/** leaves the table before the first hand: the owner dismisses, a guest quits */
	static void leaveTable() throws Exception {
		Harness.waitScene(ScenePlay.class);
		Harness.waitUntil("table buttons", () -> Harness.shown("infoButtonDismiss") || Harness.shown("infoButtonQuit"));
		// The owner's dismissal needs a confirmation and then a one-button notice before the lobby
		// returns; a guest's quit needs neither.
		if (Harness.shown("infoButtonDismiss")) {
			Harness.click("infoButtonDismiss");
			Harness.click("dialogButtonYes");
			Harness.waitUntil("dismissed", () -> Harness.shown("dialogButtonYesOne"));
			Harness.click("dialogButtonYesOne");
		} else
			Harness.click("infoButtonQuit");
		Harness.waitScene(SceneMain.class);
	}

	@Test
	public void l03GuestLogin() throws Exception {
		Harness.waitScene(SceneLogin.class);
		Harness.waitUntil("guest button", () -> Harness.shown("buttonWX"));
		Harness.click("buttonWX");
		Harness.waitScene(SceneMain.class);
		assertTrue(DataUser.getData().getUid() >= 1001);
		assertTrue(DataWX.getData().getName().startsWith("游客"));
	}

	/** the notice strip (870 wide) clips its scrolling text at its own edges */
	@Test
	public void l07NoticeClippedAtItsEdges() throws Exception {
		Actor strip = Harness.find("showpublic");
		Rectangle clip = Harness.onApp(() -> {
			// Reads ShowPublic's private rectArea. The clip must start at minus half the strip's
			// width and span all of it: a strip 870 wide gives x -435 and width 870.
			Field area = ShowPublic.class.getDeclaredField("rectArea");
			area.setAccessible(true);
			return (Rectangle) area.get(strip);
		});
		assertEquals(-strip.getWidth() / 2, clip.x);
		assertEquals(strip.getWidth(), clip.width);
	}

	@Test
	public void l07Overview() throws Exception {
		assertEquals(DataWX.getData().getName(), text("username"));
		assertEquals("ID:" + DataUser.getData().getUid(), text("userid"));
		assertTrue(text("publicLabel").startsWith("欢迎来到"));
		assertTrue(Harness.shown("announceWord"));
		Harness.click("iconOut");
		Harness.waitUntil("user card", () -> Harness.shown("infoName"));
		assertEquals("ID: " + DataUser.getData().getUid(), text("infoId"));
		Harness.onApp(() -> {
			// Hides the card's parent directly instead of pressing a close control, so the next
			// test finds the lobby uncovered.
			Harness.find("infoName").getParent().setVisible(false);
			return null;
		});
	}

	@Test
	public void l08CreateRoom() throws Exception {
		Harness.click("buttonCreate");
		Harness.click("buttonRule1");// 遵义麻将, its option ids 11-14; every page is named itemRule0
		Harness.click(name(child(Harness.find("itemRule0"), 0, 2, 0, 0), "t8"));// 局数: label, 4局, 8局; option: choose, its bg
		Harness.click("buttonCreateYes");
		leaveTable();
		// leaveTable has returned to SceneMain, so these checks read what was kept after leaving
		// the table.
		assertTrue(DataRoom.getData().isOwner());
		// Index 1 is the page pressed as buttonRule1, and option 12 under that rule name must now
		// be set.
		assertEquals(1, DataProfile.getData().getRuleIndex());
		assertTrue(DataProfile.getData().getOption("遵义麻将", 12, false));
	}

	@Test
	public void l09InsteadCreate() throws Exception {
		Harness.click("buttonCreate");
		Harness.click("buttonInsteadCreate");
		Harness.click("dialogButtonYes");
		Harness.waitUntil("opened rooms", () -> Harness.shown("insteadRecordList"));
		// The count now includes the room just opened for others.
		assertEquals("已代开:1/10", text("insteadRoomLabel13"));
		Harness.click("buttonFresh");
		Harness.click("insteadRoomTab1");
		Harness.waitUntil("records tab", () -> Harness.shown("insteadNoDataLabel"));
		Harness.click("insteadRoomTab0");
		Harness.waitUntil("opened rooms", () -> Harness.shown("insteadRecordList"));
		// child waits for the rows, since they fill on a reply; -2 and -1 pick the last two
		// controls of the first row, invite and join.
		Harness.click(name(child(rows("insteadRecordList"), 0, -2), "t:invite"));
		Harness.click(name(child(rows("insteadRecordList"), 0, -1), "t:join"));
		leaveTable();
		// The room outlives this exit, so l10JoinByNumber can join it by number.
		opened = DataRoom.getData().getRoomId();
		Harness.click("buttonCloseInsteadRoom");
	}

	/** the invite's icon comes from a slow host: the game goes on while it loads */
	@Test
	public void l09InviteWhileIconLoads() throws Exception {
		Harness.click("buttonCreate");
		Harness.click("buttonOpenedRoom");
		Harness.waitUntil("opened rooms", () -> Harness.shown("insteadRecordList"));// the rows are rebuilt on the reply
		// Added only after the list is shown, so only requests whose URL holds this path, such as
		// the invite's icon, are held back.
		Harness.slow.add("/file/share.png");
		try {
			Harness.click(name(child(rows("insteadRecordList"), 0, -2), "t:invite"));
		} finally {
			Harness.slow.clear();
		}
		Harness.click("buttonCloseInsteadRoom");
		Harness.click("buttonCloseCreate");
	}

	@Test
	public void l10JoinByNumber() throws Exception {
		Harness.click("buttonJoin");
		for (char c : "12345".toCharArray())
			Harness.click("joinNum" + c);
		Harness.click("joinDel");
		// Typing five digits and deleting one leaves 1234.
		assertEquals(1234, ((com.draveno.framework.ui.NumberLabel) Harness.find("roomNum")).getNumber());
		Harness.click("joinReset");
		// Typing every digit of the room number is enough to join; no confirm press follows.
		for (char c : ("" + opened).toCharArray())
			Harness.click("joinNum" + c);
		leaveTable();
		assertEquals(opened, DataRoom.getData().getRoomId());
	}

	/** L9 once L10 has used the room opened for others: it ends, and the list's refresh shows no rooms */
	@Test
	public void l10OpenedRoomEndsThenRefresh() throws Exception {
		Harness.click("buttonCreate");
		Harness.click("buttonOpenedRoom");
		Harness.waitUntil("opened rooms", () -> Harness.shown("insteadRecordList"));
		Harness.click(name(child(rows("insteadRecordList"), 0, -1), "t:join"));
		Harness.waitScene(ScenePlay.class);
		// The game is entered before dismissing, so dismissal goes through the settings'
		// ask-to-dismiss button and passes a notice and the buttonCloseOver screen before the
		// lobby returns.
		Harness.click("infoButtonReady");
		Harness.click("tierDQChoose0");
		Harness.click("buttonSetting");
		Harness.click("buttonAskDismiss");
		Harness.waitUntil("dismissed", () -> Harness.shown("dialogContent") && text("dialogContent").contains("房间解散成功"));
		Harness.click("dialogButtonYesOne");
		Harness.click("buttonCloseOver");
		Harness.waitScene(SceneMain.class);
		Harness.click("buttonFresh");
		// Once the room has ended, the count drops to 0 and the empty label replaces the list.
		Harness.waitUntil("no rooms", () -> "已代开:0/10".equals(text("insteadRoomLabel13")));
		assertTrue(Harness.shown("insteadNoDataLabel"));
		assertFalse(Harness.shown("insteadRecordList"));
		Harness.click("buttonCloseInsteadRoom");
	}

	@Test
	public void l10UnknownRoomNumber() throws Exception {
		Harness.click("buttonJoin");
		// The leading 0 is dropped, so the number looked up is 99999, the number the expected
		// notice names.
		for (char c : "099999".toCharArray())
			Harness.click("joinNum" + c);
		LobbyWxTest.notice("房间99999不存在");
		Harness.click("buttonCloseJoin");
	}

	@Test
	public void l11QuickJoin() throws Exception {
		Harness.click("buttonQuick");
		Harness.click(name(child(Harness.find("listGroup"), 0, 0, 0), "t:group1"));
		leaveTable();
		Harness.click("buttonCloseQuick");
	}

	@Test
	public void l12Messages() throws Exception {
		Harness.click("buttonMsg");
		assertEquals("系统消息", text("labelMsgTitle"));
		Harness.click("chatButton1");
		assertEquals("联系我们", text("labelMsgTitle"));
		Harness.click("buttonCloseMsg");
	}

	/** a message and a contact text of a title alone (the lobby of the next login reads them) */
	@Test
	public void l12TitleOnlyTexts() throws Exception {
		// Set before logging out, because the lobby reads these texts on the next login; a text
		// that holds only a title leaves the content label empty.
		st.message = "公告<title>";
		st.contact = "联系我们<title>";
		Harness.click("buttonBack");
		Harness.click("dialogButtonYes");
		Harness.waitScene(SceneLogin.class);
		Harness.click("buttonWX");
		Harness.waitScene(SceneMain.class);
		Harness.click("buttonMsg");
		assertEquals("公告", text("labelMsgTitle"));
		assertEquals("", text("labelMsgContent"));
		Harness.click("chatButton1");
		assertEquals("联系我们", text("labelMsgTitle"));
		Harness.click("buttonCloseMsg");
	}

	@Test
	public void l13Settings() throws Exception {
		Harness.click("buttonSetting");
		Harness.click("mjColor2");
		Harness.click("bgColor1");
		assertEquals(2, DataProfile.getData().getMjColor());
		assertEquals(1, DataProfile.getData().getBgColor());
		float music = DataSound.getData().getMusicVolume();
		// Touches down at the knob's origin and drags 60 to the left in its local space, with no
		// touchUp; the expected result is a music volume lower by 0.2.
		Harness.onApp(() -> {
			Actor knob = Harness.find("barScl0");
			for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchDragged }) {
				InputEvent e = new InputEvent();
				e.setType(type);
				e.setStage(knob.getStage());
				// Both coordinates go through localToStageCoordinates, so the drag stays on the
				// knob's row.
				e.setStageX(knob.localToStageCoordinates(new Vector2(type == InputEvent.Type.touchDown ? 0 : -60, 0)).x);
				e.setStageY(knob.localToStageCoordinates(new Vector2()).y);
				knob.fire(e);
			}
			return null;
		});
		assertEquals(music - 0.2f, DataSound.getData().getMusicVolume(), 0.01f);
		Harness.click("buttonClose");
	}

	@Test
	public void l20Rules() throws Exception {
		Harness.click("buttonHelp");
		Harness.waitScene(SceneRule.class);
		assertTrue(text("ruleContent").startsWith("贵阳捉鸡："));
		Harness.click("buttonRule1");
		assertTrue(text("ruleContent").startsWith("遵义麻将："));
		Harness.click("buttonBack");
		Harness.waitScene(SceneMain.class);
	}

	@Test
	public void l22Records() throws Exception {
		// Seeds a finished room with two games for the current user; it must be the last row of
		// paneAll and open to two rows in paneOne.
		st.seedFinishedRoom(DataUser.getData().getUid(), 2, false);
		Harness.click("buttonBackPlay");
		Harness.waitScene(SceneRecord.class);
		Harness.waitUntil("rooms", () -> Harness.shown("paneAll"));
		Harness.click(name(child(rows("paneAll"), 0, -1), "t:room"));
		Harness.waitUntil("games", () -> Harness.shown("paneOne"));
		Harness.waitUntil("two games", () -> rows("paneOne").getChildren().size == 2);
		Harness.click("buttonBack");
		Harness.waitUntil("rooms", () -> Harness.shown("paneAll"));
		Harness.click("buttonBack");
		Harness.waitScene(SceneMain.class);
	}

	@Test
	public void l24Logout() throws Exception {
		Harness.click("buttonBack");
		Harness.click("dialogButtonYes");
		Harness.waitScene(SceneLogin.class);
		// Logging out clears the stored thirdId to an empty string.
		assertEquals("", DataWX.getData().getThirdId());
		long uid = DataUser.getData().getUid();
		Harness.click("buttonWX");// a new guest gets a lobby of its own
		Harness.waitScene(SceneMain.class);
		assertEquals("ID:" + DataUser.getData().getUid(), text("userid"));
		assertNotEquals(uid, DataUser.getData().getUid());
		Harness.click("buttonBack");
		Harness.click("dialogButtonYes");
		Harness.waitScene(SceneLogin.class);
	}

	/** L6 (named to sort last: it needs the logged-out login screen) */
	@Test
	public void l6ResumeAtLogin() throws Exception {
		// Stores account t1 on the logged-out screen and waits for the write, because the login
		// button signs in with it; the running room seeded for t1 makes that login go straight to
		// ScenePlay.
		Harness.storeAccount("t1");
		stored("t1");
		int room = st.seedRunningRoom(st.account("t1", "玩家"), false);
		Harness.click("buttonWX");
		Harness.waitScene(ScenePlay.class);
		assertEquals(room, DataRoom.getData().getRoomId());
	}
}
