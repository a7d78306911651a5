/*
 * Runs the game from tests. boot builds the Director as DesktopLauncher.createDirector does and
 * hands it to a HeadlessApplication, whose create installs a Mockito GL20 before director.create.
 * It then replaces Gdx.net to record opened URIs and to fail or hold HTTP requests by substring.
 * All access to game state goes through onApp, which posts the work to the render thread and waits
 * for it, and waitUntil, waitScene and click poll through it. find and shown walk the current
 * stage depth first and tell shown actors from merely present ones.
 */
package com.draveno.majianggz;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.draveno.framework.Director;
import com.draveno.framework.editor.Editable;
import com.draveno.framework.scene.Scene;
import com.draveno.majianggz.data.DataWX;
import com.draveno.majianggz.desktop.DesktopLauncher;

/**
 * Boots the program as DesktopLauncher does, on the headless backend with a mocked GL20, and drives it from a test.
 * To play against the stand-in server, start it in the same JVM first and pass its http address:
 * {@code server.StandIn st = server.StandIn.start(0, 0); Harness.boot("http://127.0.0.1:" + st.httpPort());}
 * One boot per JVM (Surefire runs each test class in its own JVM).
 */
public class Harness {
	/**
	 * Limit in milliseconds for one onApp wait and for each waitUntil or click loop.
	 */
	public static final long TIMEOUT_MS = 20000;
	/** the addresses the program asked the backend to open (Gdx.net.openURI), in order */
	public static final List<String> opened = new CopyOnWriteArrayList<>();
	/** HTTP requests whose address holds one of these fail as on a dropped network */
	public static final List<String> failing = new CopyOnWriteArrayList<>();
	/** HTTP requests whose address holds one of these get their answer only once it is removed (a slow host) */
	public static final List<String> slow = new CopyOnWriteArrayList<>();
	/**
	 * Non-null after the first boot, which makes later boots return at once.
	 */
	private static Director director;
	/**
	 * The render thread, recorded in create; onApp compares against it so it never posts to its
	 * own thread and waits forever.
	 */
	private static Thread appThread;

	/** Boots once per JVM; server = http base address the game uses (System property "server"). */
	public static synchronized void boot(String server) throws Exception {
		if (director != null)
			return;
		// Set before createDirector so that Platform.getServerAddrs reads this address for every
		// request.
		System.setProperty("server", server);
		director = DesktopLauncher.createDirector();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// preferences are external files, i.e. relative to the home folder
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(Files.createTempDirectory("prefs")) + "/";
		new HeadlessApplication(new ApplicationListener() {
			public void create() {
				appThread = Thread.currentThread();
				// Replaced on the render thread before director.create, so GL setup during create
				// already uses the mock.
				Gdx.gl = Gdx.gl20 = mockGL();
				director.create();
			}
			public void resize(int width, int height) { director.resize(width, height); }
			public void render() { director.render(); }
			public void pause() { director.pause(); }
			public void resume() { director.resume(); }
			public void dispose() { director.dispose(); }
		}, config);
		// Replaced after the application exists, since the HeadlessApplication constructor
		// installs its own Gdx.net.
		Gdx.net = new HeadlessNet(config) {
			@Override
			public boolean openURI(String uri) {
				// Records the address instead of opening anything, and returns true, the result of
				// List.add.
				return opened.add(uri);
			}

			@Override
			public void sendHttpRequest(HttpRequest request, HttpResponseListener listener) {
				String url = request.getUrl();
				// failing is checked first, so a URL that matches both lists fails at once;
				// matching uses contains on the full URL.
				if (failing.stream().anyMatch(url::contains))
					listener.failed(new IOException("no network"));
				else if (slow.stream().anyMatch(url::contains))
					new Thread(() -> {
						while (slow.stream().anyMatch(url::contains))
							LockSupport.parkNanos(50_000_000);
						super.sendHttpRequest(request, listener);
					}).start();
				else
					super.sendHttpRequest(request, listener);
			}
		};
	}

	/** Stores a returning player's account with this thirdId, which the login button then signs in with. */
	public static void storeAccount(String thirdId) {
		// Runs on the app thread because DataWX is game state: loadWXTest fills an account,
		// thirdId replaces its id and saveWXAccount stores it. LobbyTest.stored waits for the
		// write to land.
		onApp(() -> {
			DataWX d = DataWX.getData();
			d.loadWXTest();
			d.setThirdId(thirdId);
			d.saveWXAccount();
			return null;
		});
	}

	/** An http address on this machine where nothing listens. */
	public static String noServer() throws Exception {
		// Port 0 lets the system pick a free port, and closing the socket on return leaves nothing
		// listening there.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort();
		}
	}

	static GL20 mockGL() {
		// Calls that are not stubbed return 0 or do nothing. Shader and program ids are 1, and
		// every glGetShaderiv query reads 1. glGetProgramiv writes 1 only for GL_LINK_STATUS and 0
		// for everything else, so a shader program appears compiled and linked with no attributes
		// or uniforms.
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> { ((IntBuffer) i.getArgument(2)).put(0, 1); return null; }).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(i -> { ((IntBuffer) i.getArgument(2)).put(0, GL20.GL_LINK_STATUS == (int) i.getArgument(1) ? 1 : 0); return null; })
				.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		return gl;
	}

	/** Runs on the app (render) thread and waits for the result; runs at once when called there (e.g. in a waitUntil condition). */
	public static <T> T onApp(Callable<T> call) {
		try {
			// On the render thread, posting and then waiting would block the very frame that must
			// run the post, so the call runs directly.
			if (Thread.currentThread() == appThread)
				return call.call();
			CompletableFuture<T> result = new CompletableFuture<>();
			Gdx.app.postRunnable(() -> {
				try {
					result.complete(call.call());
				} catch (Throwable t) {
					result.completeExceptionally(t);
				}
			});
			// A call that does not run within TIMEOUT_MS gives a TimeoutException. A failure
			// inside the call arrives as ExecutionException, and both are wrapped below.
			return result.get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The Director's current scene. */
	public static Scene scene() {
		return onApp(() -> {
			// Reads the private field nowScene on every call, so the result follows scene
			// switches.
			Field field = Director.class.getDeclaredField("nowScene");
			field.setAccessible(true);
			return (Scene) field.get(director);
		});
	}

	/** Polls the condition on the app thread until it holds. */
	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		// The condition runs on the app thread, so it may touch actors. The deadline is checked
		// only after a false result, so a slow onApp can overrun it.
		while (!onApp(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	public static <T extends Scene> T waitScene(Class<T> type) throws InterruptedException {
		// The director check short-circuits before scene() can read the field from a null
		// Director.
		waitUntil("scene " + type.getSimpleName(), () -> director != null && type.isInstance(scene()));
		return type.cast(scene());
	}

	/** The first shown actor with this name in the current scene's stage (open dialogs are in the stage), else the first one; null if none. */
	public static Actor find(String name) {
		Actor[] found = search(name);
		// found[0] is the first shown match and found[1] the first match of any kind, so a hidden
		// actor is returned only when no shown one exists.
		return found[0] != null ? found[0] : found[1];
	}

	/** Whether an actor with this name is in the stage and shown (it and its parents visible). */
	public static boolean shown(String name) {
		return search(name)[0] != null;
	}

	private static Actor[] search(String name) {
		return onApp(() -> {
			Actor[] found = new Actor[2];
			search(scene().getStage().getRoot(), name, true, found);
			return found;
		});
	}

	private static void search(Actor actor, String name, boolean shown, Actor[] found) {
		// Visibility is ANDed down the path, so a visible child under a hidden group counts as not
		// shown.
		shown &= actor.isVisible();
		if (name.equals(actor.getName())) {
			// A depth-first walk in child order keeps the earliest match; later matches never
			// replace it.
			if (shown && found[0] == null)
				found[0] = actor;
			if (found[1] == null)
				found[1] = actor;
		}
		// The walk continues into children after a match, so nested actors with the same name are
		// still checked.
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				search(child, name, shown, found);
	}

	/**
	 * Touches the named actor down and up at a point inside it, as a user would: the stage is hit-tested there and the
	 * touch goes to the actor hit, which must be the named actor or inside it; while something else is hit there (a
	 * loading overlay that ends, or a cover or a wrong place that stays) it waits, then fails.
	 */
	public static void click(String name) {
		click(name, () -> find(name));
	}

	/** {@link #click(String)} on an actor found otherwise (e.g. a list row) */
	public static void click(Actor actor) {
		// String.valueOf turns a null name into the text "null" for the failure message.
		click(String.valueOf(actor.getName()), () -> actor);
	}

	private static void click(String name, Supplier<Actor> find) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		String miss;
		// find runs again on every attempt, so an actor rebuilt between frames is picked up. The
		// loop ends on the first successful touch or at the deadline.
		while ((miss = touch(name, find.get())) != null && System.currentTimeMillis() < end)
			onApp(() -> null);// one frame
		if (miss != null)
			throw new AssertionError(miss);
	}

	private static String touch(String name, Actor actor) {
		if (actor == null)
			return "no actor " + name;
		return onApp(() -> {
			// the middle of its bounds (around the anchor), else the origin (buttons hit around it)
			Vector2 p = new Vector2(actor.getWidth() / 2, actor.getHeight() / 2);
			// For an Editable, the anchor fractions move the point back: with width 100 and anchor
			// 0.5, x goes from 50 to 0.
			if (actor instanceof Editable)
				p.sub(((Editable) actor).getAnchorX() * actor.getWidth(), ((Editable) actor).getAnchorY() * actor.getHeight());
			// If the computed point misses the actor, its local origin is used instead.
			if (actor.hit(p.x, p.y, true) == null)
				p.setZero();
			actor.localToStageCoordinates(p);
			Actor hit = actor.getStage() == null ? null : actor.getStage().hit(p.x, p.y, true);
			// The hit must be the actor or lie inside it; anything on top is reported as a miss,
			// so click keeps waiting.
			if (hit == null || !hit.isDescendantOf(actor))
				return name + " at " + p + " is not hit but " + (hit == null ? "nothing" : hit.getName() + " (" + hit.getClass().getName() + ")");
			// Down and then up at the same stage point on the hit actor, the pair that a
			// ClickListener treats as a click.
			for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
				InputEvent event = new InputEvent();
				event.setType(type);
				event.setStage(hit.getStage());
				event.setStageX(p.x);
				event.setStageY(p.y);
				hit.fire(event);
			}
			return null;
		});
	}
}
