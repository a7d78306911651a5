/*
 * Drives one client through a WeChat-style login and then through room features, checking them
 * against the table messages that the helper `Other` sends and receives. The tests share state and
 * run in method-name order, so `t3_chat` runs before `t3b_...`, because '_' sorts before 'b'. `t1`
 * creates a room and `t2` dismisses it. `t3` creates `other` and joins its room, which the later
 * tests keep using until `stop` closes it. Share and invite results are never read from the
 * screen: `boot` swaps in an application logger that copies every "DesktopPlatform" message into
 * `shares`, and the share checks match the room number in those messages.
 */
package com.draveno.majianggz.tier;

import static com.draveno.majianggz.tier.TableDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.draveno.framework.data.DataSound;
import com.draveno.majianggz.Harness;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.scenes.SceneMain;
import com.draveno.majianggz.scenes.ScenePlay;

/**
 * T15, T9, T10, T11, T14 after a WeChat login (the table then offers the share): invite and share, the owner's dismiss
 * before the first hand, then in another player's room chat, the player card, settings and the dismiss vote.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
public class TableRoomTest {
	/**
	 * The logger appends to this list while the polling checks in the tests read it, so it needs a
	 * list that can be read while it is being appended to. Its size counts every "DesktopPlatform"
	 * message since boot, and the share checks expect exactly 1 and then 2.
	 */
	static final List<String> shares = new CopyOnWriteArrayList<>();
	/**
	 * Set only in `t3_chat` and reused by every later test. `stop` closes it.
	 */
	static Other other;

	@BeforeAll
	static void boot() throws Exception {
		// The device location is read from this property. `t4_playerCardOnceLocated` clears it and
		// then restores this same value.
		System.setProperty("location", "106.71,26.57");
		bootAndLogin(true);
		// The logger is replaced inside `onApp`; the lambda returns null only because `onApp`
		// takes a value-returning task.
		Harness.onApp(() -> {
			Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
				@Override
				public void log(String tag, String message) {
					// Only messages with this tag are collected. Every message still reaches
					// `super.log`, so logging output is unchanged.
					if (tag.equals("DesktopPlatform"))
						shares.add(message);
					super.log(tag, message);
				}
			});
			return null;
		});
	}

	@AfterAll
	static void stop() throws Exception {
		other.close();
		st.stop();
	}

	/**
	 * Reads the named member of `owner` through `field` and casts it to `Actor`; a member of
	 * another type fails the cast.
	 */
	static Actor in(Object owner, String field) {
		return (Actor) field(owner, field);
	}

	static String text(String name) {
		// Reads the label's text on the app thread. Fails with a cast error if the named actor is
		// not a `Label`.
		return Harness.onApp(() -> ((Label) Harness.find(name)).getText().toString());
	}

	@Test
	public void t1_shareAndQuickInvite() throws Exception {
		createRoom();
		// The room prefix that both the share and the quick-group invite must contain.
		String room = "房间号：" + DataRoom.getData().getRoomId();
		Harness.click("buttonWXShare");
		// The first share must be the only message logged so far, so any other "DesktopPlatform"
		// log before it fails this wait.
		Harness.waitUntil("shared", () -> shares.size() == 1 && shares.get(0).contains(room));
		Harness.click("buttonQuickIn");
		Harness.waitUntil("groups", () -> Harness.shown("listGroup"));
		// Taps the first row of the quick-group list: the first child of the scroll pane's
		// content, inside `listGroup`.
		tap(Harness.onApp(() -> ((Group) ((ScrollPane) ((Group) Harness.find("listGroup")).getChild(0)).getActor()).getChild(0)));
		Harness.waitUntil("invited", () -> shares.size() == 2 && shares.get(1).contains(room));
		Harness.click("buttonCloseQuick");
	}

	@Test
	public void t2_ownerDismissesBeforeFirstHand() throws Exception {
		Harness.click("infoButtonDismiss");
		Harness.click("dialogButtonYes");
		// Depends on `t1` leaving the owner seated in the room it created, before any hand has
		// been played.
		Harness.waitUntil("dismissed", () -> Harness.shown("dialogContent") && text("dialogContent").endsWith("已解散房间"));
		Harness.click("dialogButtonYesOne");
		Harness.waitScene(SceneMain.class);
	}

	@Test
	public void t3_chat() throws Exception {
		other = new Other();
		// From here the client sits in another player's room, so seat 0 is this client and `other`
		// appears at seat 3.
		ScenePlay scene = joinRoom(other.room);
		String[] words = Platform.getInstance().getChatWords();
		Harness.click("buttonChat");
		// the pane shows its top rows first: the last phrase
		tap(Harness.onApp(() -> ((Group) ((ScrollPane) ((Group) Harness.find("panelWord")).getChild(0)).getActor()).getChild(words.length - 1)));
		String word = words[words.length - 1];
		// Passes only when both sides agree: `other`'s last message 109 carries the phrase as its
		// text, and the own seat's chat bubble shows it.
		Harness.waitUntil("phrase", () -> other.last(109).contains("\"text\":\"" + word + "\"")
				&& ((Label) in(scene.tierProfiles[0], "chatContent")).getText().toString().equals(word));

		Harness.click("buttonChat");
		Harness.onApp(() -> {
			((TextField) Harness.find("chatTextField")).setText("我先走一步");
			return null;
		});
		Harness.click("buttonSend");
		Harness.waitUntil("free text", () -> other.last(109).contains("\"text\":\"我先走一步\""));

		Harness.click("buttonChat");
		Harness.click("chatButton1");
		// `peek` takes the last face in the panel.
		tap(Harness.onApp(() -> ((Group) ((ScrollPane) ((Group) Harness.find("panelFaces")).getChild(0)).getActor()).getChildren().peek()));
		Harness.waitUntil("emoji", () -> other.last(109).contains("\"text\":\"emoji:") && in(scene.tierProfiles[0], "chatEmoji").isVisible());

		other.send(109, ",\"chatType\":0,\"text\":\"你好\"");
		Harness.waitUntil("other's text", () -> ((Label) in(scene.tierProfiles[3], "chatContent")).getText().toString().equals("你好"));

		// a desktop without a capture device: libGDX's Java Sound recorder fails to open
		Gdx.audio = new MockAudio() {
			@Override
			public AudioRecorder newAudioRecorder(int samplingRate, boolean isMono) {
				throw new GdxRuntimeException("Error creating JavaSoundAudioRecorder.");
			}
		};
		// A 1000 ms press on the record button. Even though creating the recorder throws, a voice
		// message (chatType 1) is expected to go out and the own speak icon to show.
		press(Harness.find("buttonRecord"), 1000);
		Harness.waitUntil("voice sent", () -> other.last(109).contains("\"chatType\":1"));
		Harness.waitUntil("voice played", () -> in(scene.tierProfiles[0], "chatSpeak").isVisible());
	}

	@Test
	public void t3b_presetPhraseIsPlayedAsPreset() throws Exception {
		// Still the play scene left by `t3_chat`.
		ScenePlay scene = (ScenePlay) Harness.scene();
		String word = Platform.getInstance().getChatWords()[0];
		other.send(109, ",\"chatType\":0,\"text\":\"" + word + "\"");
		// the preset's 3 s with its voice, not followed by the same text as a plain word
		Harness.waitUntil("preset", () -> ((Label) in(scene.tierProfiles[3], "chatContent")).getText().toString().equals(word)
				&& (Integer) field(scene.tierChat, "playType") == 0);
	}

	@Test
	public void t4_playerCard() throws Exception {
		// the own location goes out when the hand starts
		Harness.click("infoButtonReady");
		// Sent after the own ready click, and the deal is then awaited. The missing-suit choice
		// that follows is needed before the hand goes on.
		other.send(105, "");
		Harness.waitUntil("dealt", () -> Harness.shown("tierDQChoose0"));
		Harness.click("tierDQChoose0");
		other.send(110, ",\"info\":{\"effective\":true,\"x\":106.72,\"y\":26.58}");
		// Both players must have an effective location before the card is opened, or no distance
		// line would show.
		Harness.waitUntil("locations", () -> DataPlayer.getPlayer(other.uid).getLocationInfo().effective
				&& DataPlayer.getPlayerByDir(0).getLocationInfo().effective);
		tap(Harness.onApp(() -> ((Group) Harness.find("profile3")).findActor("profileIcon")));
		Harness.waitUntil("card", () -> Harness.shown("infoBg"));
		// `other.uid` is shown on the card with an "ID: " prefix.
		assertEquals("ID: " + other.uid, text("infoId"));
		assertEquals("IP: 127.0.0.1", text("infoIp"));
		String me = Harness.onApp(() -> DataPlayer.getPlayerByDir(0).getName());
		// The own name is put into the pattern as it stands, followed by a decimal distance and "
		// 米". The failure message is the actual text.
		assertTrue(text("infoDistance0").matches("距离玩家：" + me + "[0-9.]+ 米"), text("infoDistance0"));
		// A touch at (20, 20) on the first child of `userInfo` closes the card, as the next
		// assertion checks.
		touch(Harness.onApp(() -> ((ScenePlay) Harness.scene()).userInfo.getChild(0)), 20, 20);
		assertTrue(!Harness.shown("infoBg"));
	}

	/** the card shown while the device has no location, then again once it has one */
	@Test
	public void t4_playerCardOnceLocated() throws Exception {
		// `clearProperty` returns the value set in `boot`, which is put back before the second
		// tap.
		String location = System.clearProperty("location");
		Actor icon = Harness.onApp(() -> ((Group) Harness.find("profile3")).findActor("profileIcon"));
		// The same icon actor is tapped both times; the card is reopened without looking it up
		// again.
		tap(icon);
		Harness.waitUntil("card", () -> Harness.shown("infoBg"));
		assertTrue(!Harness.shown("infoDistance0"));
		touch(Harness.onApp(() -> ((ScenePlay) Harness.scene()).userInfo.getChild(0)), 20, 20);
		System.setProperty("location", location);
		tap(icon);
		Harness.waitUntil("card", () -> Harness.shown("infoBg"));
		assertTrue(Harness.shown("infoDistance0"));
		touch(Harness.onApp(() -> ((ScenePlay) Harness.scene()).userInfo.getChild(0)), 20, 20);
	}

	@Test
	public void t5_settingsAndDismissVote() throws Exception {
		Harness.click("buttonSetting");
		float music = Harness.onApp(() -> DataSound.getData().getMusicVolume());
		// A 90-unit drag to the left on the music bar is expected to lower the music volume by
		// 0.3, within 0.01.
		slide(Harness.find("barScl0"), -90);
		assertEquals(music - 0.3f, Harness.onApp(() -> DataSound.getData().getMusicVolume()), 0.01f);
		Harness.click("buttonClose");

		other.send(103, "");
		// A vote started by `other` shows the refuse button; refusing ends with the failure
		// dialog.
		Harness.waitUntil("vote", () -> Harness.shown("buttonDismissNo"));
		Harness.click("buttonDismissNo");
		Harness.waitUntil("refused", () -> Harness.shown("dialogContent") && text("dialogContent").contains("拒绝，房间解散失败"));
		Harness.click("dialogButtonYesOne");

		Harness.click("buttonSetting");
		Harness.click("buttonAskDismiss");
		long me = Harness.onApp(() -> DataPlayer.getPlayerByDir(0).getUid());
		Harness.waitUntil("asked", () -> other.last(103).contains("\"requestUid\":" + me));
		// Echoes the vote id from `other`'s last message 103. The greedy leading `.*` takes the
		// last `"id":` in the body, so `{"requestUid":1001,"id":7}` gives 7.
		other.send(104, ",\"agree\":true,\"id\":" + other.last(103).replaceAll(".*\"id\":(\\d+).*", "$1"));
		Harness.waitUntil("dismissed", () -> Harness.shown("dialogContent") && text("dialogContent").contains("房间解散成功"));
		Harness.click("dialogButtonYesOne");
		// After a successful dismiss, the final summary (`overShow3`) is expected on screen once
		// the dialog is closed.
		assertTrue(Harness.shown("overShow3"));
		Harness.click("buttonCloseOver");
		Harness.waitScene(SceneMain.class);
	}
}
