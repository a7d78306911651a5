package com.draveno.majianggz.tier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.editor.Editable;
import com.draveno.majianggz.Harness;
import com.draveno.majianggz.scenes.SceneLogin;
import com.draveno.majianggz.scenes.SceneMain;
import com.draveno.majianggz.scenes.ScenePlay;

import server.StandIn;

/** Drives the table of the booted program against the stand-in server: touches as a user would, preset walls, a second raw client. */
class TableDriver {
	static StandIn st;

	static void bootAndLogin() throws Exception {
		bootAndLogin(false);
	}

	static void bootAndLogin(boolean wx) throws Exception {
		boot(wx);
		login();
	}

	/** boots with the account "t1" stored; wx: WeChat login with it (the table then shows the WeChat share), else guest login */
	static void boot(boolean wx) throws Exception {
		st = StandIn.start(0, 0);
		st.botDelayMs = 50;
		st.loginMode = wx ? "wx" : "rnd";
		Harness.boot(st.httpAddress());
		Harness.waitScene(SceneLogin.class);
		// Stored after the login scene appears, so the later login click uses account "t1".
		Harness.storeAccount("t1");
	}

	static void login() throws Exception {
		Harness.waitUntil("login button", () -> Harness.shown("buttonWX"));
		Harness.click("buttonWX");
		Harness.waitScene(SceneMain.class);
	}

	static ScenePlay createRoom() throws Exception {
		Harness.click("buttonCreate");
		Harness.click("buttonCreateYes");
		ScenePlay scene = Harness.waitScene(ScenePlay.class);
		Harness.waitUntil("seated", () -> Harness.shown("profile0"));
		return scene;
	}

	/** joins a room by its number on the lobby's keypad */
	static ScenePlay joinRoom(int room) throws Exception {
		Harness.click("buttonJoin");
		// Each digit of the room number is one keypad click, e.g. 123456 clicks joinNum1 up to
		// joinNum6. No confirm is clicked, because the table scene is expected after the last
		// digit.
		for (char c : ("" + room).toCharArray())
			Harness.click("joinNum" + c);
		ScenePlay scene = Harness.waitScene(ScenePlay.class);
		Harness.waitUntil("seated", () -> Harness.shown("profile0"));
		return scene;
	}

	static ScenePlay play() {
		return (ScenePlay) Harness.scene();
	}

	/** a wall: the four 13-tile hands from the dealer on, the dealer's 14th, then the draws */
	static List<Integer> wall(int[]... parts) {
		// Parts are appended in argument order, so callers must pass the four hands from the
		// dealer on, then the dealer's 14th, then the draws.
		List<Integer> wall = new ArrayList<>();
		for (int[] part : parts)
			for (int t : part)
				wall.add(t);
		return wall;
	}

	/** touches down and up where the stage hits at the actor's middle; the hit must be the actor or inside it */
	static void tap(Actor actor) {
		// Editable actors report an anchor, and the touch is shifted by (0.5 minus the anchor)
		// times the size. Anchor 0.5 gives a local point of (0, 0), and anchor 0 gives half the
		// width and height. Other actors are treated as anchored at 0.
		Vector2 a = actor instanceof Editable ? new Vector2(((Editable) actor).getAnchorX(), ((Editable) actor).getAnchorY()) : Vector2.Zero;
		touch(actor, (0.5f - a.x) * actor.getWidth(), (0.5f - a.y) * actor.getHeight());
	}

	/** the choice button at this index of the choice row (chi, peng, gang, bu, ting, 4 ting variants, hu, qishouhu, guo) */
	static Actor choice(int index) {
		return Harness.onApp(() -> ((Group) Harness.find("tierChoose")).getChild(index));
	}

	/**
	 * Indexes into the choice row as listed at choice: chi 0, peng 1, gang 2, bu 3, ting 4, the
	 * four ting variants 5 to 8, hu 9, qishouhu 10, guo 11.
	 */
	static final int PENG = 1, GANG = 2, TING = 4, HU = 9, GUO = 11;

	/** taps the own hand's tile twice, or drags it up, to discard it */
	static void discard(int tile, boolean drag) {
		// All discard touches go to the last child of groupHand, the strip covering the hand.
		Actor strip = Harness.onApp(() -> {
			TierShowBottom b = play().tierHands;
			return b.groupHand.getChildren().get(b.groupHand.getChildren().size - 1);
		});
		// A tile that is missing from the hand, or is the drawn tile, is aimed 30 to the right of
		// showMo's x. Otherwise the aim is slot i: showHands x plus i times the tile spacing times
		// the scale, plus 30. For example, i = 2 gives x + 2 * disBX * scale + 30.
		float x = Harness.onApp(() -> {
			TierShowBottom b = play().tierHands;
			Array<Integer> ids = b.getHandIds();
			int i = ids.indexOf(tile, false);
			if (i < 0 || b.getMoId() == tile)
				return b.showMo.getX() + 30;
			return b.showHands.getX() + i * b.getDisBX() * b.showHands.getScaleX() + 30;
		});
		// A drag raises the later touches by 300. A tap touches down and up twice, which the doc
		// comment above calls tapping twice.
		if (drag) {
			touch(strip, x, 60, 300);
		} else {
			touch(strip, x, 60);
			touch(strip, x, 60);
		}
	}

	/** holds the actor down for ms milliseconds */
	static void press(Actor actor, long ms) throws InterruptedException {
		// Both touches go through fire, so the middle must hit the actor; the sleep between them
		// sets the hold time.
		fire(actor, actor.getWidth() / 2, actor.getHeight() / 2, 0, 0, InputEvent.Type.touchDown);
		Thread.sleep(ms);
		fire(actor, actor.getWidth() / 2, actor.getHeight() / 2, 0, 0, InputEvent.Type.touchUp);
	}

	/** drags the actor by dx from its middle */
	static void slide(Actor actor, float dx) {
		fire(actor, 0, 0, dx, 0, InputEvent.Type.touchDown, InputEvent.Type.touchDragged, InputEvent.Type.touchUp);
	}

	/** touch down at (x, y) in the actor, optionally dragged up by drag[0], then up */
	static void touch(Actor actor, float x, float y, float... drag) {
		if (drag.length > 0)
			fire(actor, x, y, 0, drag[0], InputEvent.Type.touchDown, InputEvent.Type.touchDragged, InputEvent.Type.touchUp);
		else
			fire(actor, x, y, 0, 0, InputEvent.Type.touchDown, InputEvent.Type.touchUp);
	}

	/** fires the touches where the stage hits at (x, y) in the actor, the later ones moved by (dx, dy); the hit must be the actor or inside it */
	private static void fire(Actor actor, float x, float y, float dx, float dy, InputEvent.Type... types) {
		// Runs on the app thread: converts the local point to stage coordinates and hit-tests
		// touchable actors. On a miss it returns a message naming the actual hit and its two
		// ancestors. The AssertionError is thrown back on the test thread. Only the first event
		// sits at the hit point; later ones are offset by (dx, dy).
		String miss = Harness.onApp(() -> {
			Vector2 p = actor.localToStageCoordinates(new Vector2(x, y));
			Actor hit = actor.getStage().hit(p.x, p.y, true);
			if (hit == null || !hit.isDescendantOf(actor))
				return actor + " is not hit but " + hit + (hit == null ? "" : " in " + hit.getParent() + " in " + hit.getParent().getParent());
			for (InputEvent.Type type : types) {
				InputEvent event = new InputEvent();
				event.setType(type);
				event.setStage(hit.getStage());
				event.setStageX(p.x + (type == types[0] ? 0 : dx));
				event.setStageY(p.y + (type == types[0] ? 0 : dy));
				hit.fire(event);
			}
			return null;
		});
		if (miss != null)
			throw new AssertionError(miss);
	}

	/**
	 * Walks from the owner's class up through its superclasses and reads the first declared field
	 * with this name, private or not. The read runs on the app thread, and an AssertionError is
	 * thrown when no class declares it.
	 */
	static Object field(Object owner, String name) {
		return Harness.onApp(() -> {
			for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(owner);
				} catch (NoSuchFieldException e) {
					// look in the superclass
				}
			throw new AssertionError("no field " + name);
		});
	}

	static String http(String path) throws Exception {
		try (java.io.InputStream in = new URL(st.httpAddress() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** a second player on the table socket, as the client speaks it: length-prefixed UTF-8 JSON */
	static class Other implements AutoCloseable {
		/**
		 * Field initializers run before the constructor body, so uid and token exist when the
		 * create URL is built; st must already be started.
		 */
		final long uid = st.account("other", "对家");
		final String token = st.token(uid);
		final Socket socket;
		final int room;
		final List<String> got = new java.util.concurrent.CopyOnWriteArrayList<>();

		/** creates a 4-hand missing-suit room over HTTP and sits down in it */
		Other() throws Exception {
			String rep = http("/room/create?type=1&optionIds=1&optionIds=3&token=" + token);
			// Pulls the number after "roomNo": out of the JSON reply. If it is missing, replaceAll
			// returns the whole reply and parseInt throws.
			room = Integer.parseInt(rep.replaceAll("(?s).*\"roomNo\":(\\d+).*", "$1"));
			socket = connect(101);
		}

		Socket connect(int action) throws Exception {
			Socket s = new Socket("127.0.0.1", st.tablePort());
			// Each frame is a big-endian int length followed by that many UTF-8 bytes. The loop
			// ends on any exception, such as the socket closing. The thread is a daemon so it
			// never keeps the JVM alive, and got is a copy-on-write list so last can scan it while
			// frames arrive.
			Thread reader = new Thread(() -> {
				try {
					DataInputStream in = new DataInputStream(s.getInputStream());
					while (true) {
						byte[] data = new byte[in.readInt()];
						in.readFully(data);
						got.add(new String(data, StandardCharsets.UTF_8));
					}
				} catch (Exception e) {
					// closed
				}
			});
			reader.setDaemon(true);
			reader.start();
			// The reader starts before the first message is sent, so no early reply is lost.
			send(s, action, "");
			return s;
		}

		void send(Socket s, int action, String fields) throws Exception {
			// The extra fields are inserted right after the token, so a non-empty fields string
			// must start with a comma, e.g. ",\"x\":1".
			byte[] data = ("{\"action\":" + action + ",\"clientId\":1,\"type\":1,\"roomNo\":" + room + ",\"token\":\"" + token + "\"" + fields + "}")
					.getBytes(StandardCharsets.UTF_8);
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}

		void send(int action, String fields) throws Exception {
			send(socket, action, fields);
		}

		/** the last message received with this action */
		String last(int action) {
			// Scans from newest to oldest. The prefix match needs action to be the first key, as
			// send writes it. Returns an empty string when nothing matches.
			for (int i = got.size() - 1; i >= 0; i--)
				if (got.get(i).startsWith("{\"action\":" + action + ","))
					return got.get(i);
			return "";
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}
}
