package com.draveno.majianggz.scenes;

import static com.draveno.majianggz.scenes.LobbyTest.child;
import static com.draveno.majianggz.scenes.LobbyTest.name;
import static com.draveno.majianggz.scenes.LobbyTest.rows;
import static com.draveno.majianggz.scenes.LobbyTest.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.draveno.majianggz.Harness;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.data.DataWX;
import com.draveno.majianggz.desktop.DesktopPlatform;

import server.StandIn;

/** Lobby jobs in WeChat mode, one session in order: L5, L14-L19, L21, L23, then the exchange form's checks and L25. */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class LobbyWxTest {
	static StandIn st;
	/** the desktop platform, with what it was last handed to share and the share outcome it reports */
	static volatile String shared;
	/**
	 * Volatile because the test thread writes it while the program's own code reads it through
	 * weixinShareResult, and the same holds for shared the other way round.
	 */
	static volatile int shareResult = 1;

	@BeforeAll
	static void boot() throws Exception {
		st = StandIn.start(0, 0);
		// The login mode is set before Harness.boot so the first login screen already works in
		// WeChat mode.
		st.loginMode = "wx";
		Harness.boot(st.httpAddress());
		// The platform is replaced after boot, so every later share goes through this override and
		// never reaches a real WeChat client.
		Platform.setInstance(new DesktopPlatform() {
			@Override
			public void weixinShare(boolean timeline, String url, String title, String content, byte[] thumb) {
				shared = title + " " + content;
			}

			@Override
			public int weixinShareResult() {
				return shareResult;
			}
		});
	}

	@AfterAll
	static void stop() {
		st.stop();
	}

	/**
	 * Waits until the dialog shows exactly this text, then presses its single confirm button. A
	 * different message keeps it waiting, so the wait is labelled with the expected text.
	 */
	static void notice(String text) throws Exception {
		Harness.waitUntil(text, () -> Harness.shown("dialogContent") && text.equals(text("dialogContent")));
		Harness.click("dialogButtonYesOne");
	}

	/**
	 * The field is clicked first, as a user would focus it. The text is then set through
	 * Harness.onApp, the thread the harness uses for all actor access.
	 */
	static void type(String field, String text) {
		Harness.click(field);
		Harness.onApp(() -> {
			((TextField) Harness.find(field)).setText(text);
			return null;
		});
	}

	@Test
	public void l05WeChatLogin() throws Exception {
		Harness.waitScene(SceneLogin.class);
		Harness.waitUntil("WeChat button", () -> Harness.shown("buttonWX"));
		Harness.click("buttonWX");
		// No WeChat account is stored yet, so the first click must fail. The account is then saved
		// on the app thread, and LobbyTest.stored checks it before the second click.
		notice("微信登陆失败");
		Harness.onApp(() -> {
			DataWX d = DataWX.getData();
			d.setThirdId("wx1");
			d.setName("微信玩家");
			d.saveWXAccount();
			return null;
		});
		LobbyTest.stored("wx1");
		Harness.click("buttonWX");
		Harness.waitScene(SceneMain.class);
		assertEquals("微信玩家", text("username"));
		for (String b : new String[] { "buttonFangKa", "buttonShareTo", "buttonStore", "buttonReward", "buttonTutorial", "buttonEvent",
				"buttonInvite", "buttonGongzhonghao", "sprMoreGame" })
			assertTrue(Harness.shown(b), b);
		assertEquals("" + st.initialCards, text("labelFangka"));
	}

	/** L5 and L18: the network is down for the recommender calls while the next login builds the lobby */
	@Test
	public void l05WeChatLoginRecommenderCallsFail() throws Exception {
		// Leaves through the confirmation dialog, re-stores wx1 and checks it, so the next WeChat
		// login reaches the lobby again.
		Harness.click("buttonBack");
		Harness.click("dialogButtonYes");
		Harness.waitScene(SceneLogin.class);
		Harness.storeAccount("wx1");
		LobbyTest.stored("wx1");
		// Both recommender endpoints fail during the login and the invite, so binding id 1002 ends
		// in the generic error notice. The list is cleared before closing so l18 can bind for
		// real.
		Harness.failing.addAll(List.of("/user/getRecommendUser", "/user/recommendUser"));
		Harness.click("buttonWX");
		Harness.waitScene(SceneMain.class);
		Harness.click("buttonInvite");
		type("inviteId", "1002");
		Harness.click("buttonYesInvite");
		notice("出错了，请稍后重启");
		Harness.failing.clear();
		Harness.click("buttonCloseInvite");
	}

	@Test
	public void l14Share() throws Exception {
		Harness.click("buttonShareTo");
		Harness.click("buttonWXShare1");
		notice("分享成功，获得1张房卡");
		// One successful share adds exactly one card to the initial count.
		assertEquals(st.initialCards + 1, DataUser.getData().getFangKa());
		// A result of -1 makes the next share report failure. It is restored to 1 right after,
		// because later shares rely on success.
		shareResult = -1;
		Harness.click("buttonWXShare0");
		notice("分享失败");
		shareResult = 1;
		Harness.click("dialogShareClose");
	}

	@Test
	public void l15EventShare() throws Exception {
		Harness.click("buttonEvent");
		Actor row = child(rows("eventList"), -1);
		Harness.click(name(child(row, 2), "t:eventShare"));
		// Today's share reward was already taken, yet the share still counts: the same row's text
		// then starts with a count of 1.
		notice("分享成功！今天的分享奖励已经领取过了");
		assertTrue(text(name(child(row, 1), "t:eventText")).startsWith("今日已分享1次"));
		Harness.click("buttonCloseEvent");
	}

	@Test
	public void l16Store() throws Exception {
		Harness.click("buttonStore");
		// The three goods load asynchronously. The third one (good500) costs more than the score
		// and is refused, while the first one (good50) succeeds and takes 50 from the initial
		// score.
		Harness.waitUntil("goods", () -> rows("storeGoodList").getChildren().size == 3);
		Harness.click(name(child(rows("storeGoodList"), 2), "t:good500"));
		notice("积分不足，玩游戏可获得更多积分，加油哦!");
		Harness.click(name(child(rows("storeGoodList"), 0), "t:good50"));
		type("addrName", "张三");
		type("addrNumber", "13800000000");
		type("addrAddr", "贵阳市云岩区1号");
		Harness.click("addrYes");
		notice("商品兑换成功，请等待收货!");
		assertEquals(st.initialScore - 50, DataUser.getData().getScore());
		// The record tab then lists exactly one row, the exchange just made.
		Harness.click("storeTab1");
		Harness.waitUntil("record", () -> rows("storeRecordList").getChildren().size == 1);
		Harness.click("buttonCloseStore");
	}

	@Test
	public void l17Rewards() throws Exception {
		// The score is read first because l16 already changed it; the login task's claim must add
		// exactly 10 and hide its button.
		int score = DataUser.getData().getScore();
		Harness.click("buttonReward");
		Harness.waitUntil("tasks", () -> rows("rewardList").getChildren().size == 4);
		Harness.click(name(child(rows("rewardList"), -1, -1), "t:claimLogin"));// 每日登录 (top row), its claim button
		notice("领取奖励成功!");
		assertEquals(score + 10, DataUser.getData().getScore());
		assertFalse(Harness.shown("t:claimLogin"));
		Harness.click("buttonCloseReward");
	}

	@Test
	public void l18Recommender() throws Exception {
		long other = st.account("r1", "推荐人");
		int cards = DataUser.getData().getFangKa();
		Harness.click("buttonInvite");
		type("inviteId", "" + other);
		Harness.click("buttonYesInvite");
		Harness.waitUntil("bound", () -> !Harness.shown("dialogInvite"));
		assertEquals(cards + 2, DataUser.getData().getFangKa());
		Harness.click("buttonInvite");
		assertEquals("" + other, text("recommendUid"));
		Harness.click("buttonCloseInvite");
	}

	@Test
	public void l19FollowAndMoreGames() throws Exception {
		// Each of the three clicks opens a URL, and Harness.opened records them in order. Indexes
		// 0 to 2 therefore assume nothing was opened earlier in this session.
		Harness.click("buttonGongzhonghao");
		Harness.click("sprMoreGame");
		Harness.click("showpublic");
		assertEquals(st.httpAddress() + "/follow", Harness.opened.get(0));
		assertEquals(st.httpAddress() + "/more", Harness.opened.get(1));
		assertEquals(st.httpAddress() + "/notice", Harness.opened.get(2));
	}

	@Test
	public void l21Tutorial() throws Exception {
		Harness.click("buttonTutorial");
		Harness.waitScene(SceneTutorial.class);
		// pages is the first child of the tutorial stage's root. Each pass fires down at x 900 and
		// drag and up at x 600 on the hit actor, a 300-pixel swipe to the left. The test then
		// waits for pages to sit at -1280 times the page number: -1280 after one swipe, -2560
		// after two. After that the start button is found in its last child.
		Actor pages = Harness.onApp(() -> Harness.scene().getStage().getRoot().getChild(0));
		for (int page = 1; page <= 2; page++) {
			Harness.onApp(() -> {
				Stage stage = Harness.scene().getStage();
				Actor hit = stage.hit(900, 360, true);
				for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchDragged, InputEvent.Type.touchUp }) {
					InputEvent e = new InputEvent();
					e.setType(type);
					e.setStage(stage);
					e.setStageX(type == InputEvent.Type.touchDown ? 900 : 600);
					e.setStageY(360);
					hit.fire(e);
				}
				return null;
			});
			final int p = page;
			Harness.waitUntil("page " + page, () -> pages.getX() == -1280 * p);
		}
		Harness.click(name(child(pages, -1), "t:start"));
		Harness.waitScene(SceneMain.class);
	}

	@Test
	public void l23ShareRecord() throws Exception {
		int room = st.seedFinishedRoom(DataUser.getData().getUid(), 1, true);
		Harness.click("buttonBackPlay");
		Harness.waitScene(SceneRecord.class);
		Harness.waitUntil("rooms", () -> Harness.shown("paneAll"));
		Harness.click(name(child(rows("paneAll"), 0, -1), "t:room"));
		Harness.waitUntil("games", () -> Harness.shown("paneOne"));
		Harness.click(name(child(rows("paneOne"), 0, 1), "t:share"));
		int game = st.gameNos(room).get(0);
		Harness.waitUntil("shared", () -> ("战绩回放 回放码：" + game + "，在战绩里输入回放码查看").equals(shared));
		// Two back clicks lead from the game list to the lobby.
		Harness.click("buttonBack");
		Harness.click("buttonBack");
		Harness.waitScene(SceneMain.class);
	}

	@Test
	public void l24ExchangeFormChecks() throws Exception {
		Harness.click("buttonStore");
		// Tab 0 is chosen explicitly because l16 last picked tab 1 before closing the store.
		Harness.click("storeTab0");
		Harness.click("t:good50");
		for (String field : new String[] { "addrName", "addrNumber", "addrAddr" })
			type(field, "");// the form keeps the last entries
		Harness.click("addrYes");
		// The form checks the name, then the phone format, then the address, and stops at the
		// first failing field. Each fix therefore moves the notice on to the next check.
		notice("请填写收货人姓名!");
		type("addrName", "张三");
		// One digit short of the eleven-digit number used elsewhere, so the format check fails.
		type("addrNumber", "1380000000");
		Harness.click("addrYes");
		notice("您输入的手机号码的格式不正确!");
		type("addrNumber", "13800000000");
		Harness.click("addrYes");
		notice("请填写收货地址!");
		Harness.click("addrNo");
		Harness.click("buttonCloseStore");
	}

	@Test
	public void l25Exit() throws Exception {
		// The app thread is captured first so the test can join it after confirming the exit. If
		// it is still alive after TIMEOUT_MS, the final assert fails.
		Thread app = Harness.onApp(Thread::currentThread);
		Harness.onApp(() -> Harness.scene().getStage().keyDown(Input.Keys.BACK));
		assertEquals("是否退出游戏？", text("dialogContent"));
		Harness.click("dialogButtonYes");
		app.join(Harness.TIMEOUT_MS);
		assertFalse(app.isAlive());
	}
}
