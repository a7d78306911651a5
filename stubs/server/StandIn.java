// The stand-in game server (not the real one): entry point, settings and JSON helpers.
// It answers the client's HTTP calls (Api) and runs the table socket (Table) on this machine.
package server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Start in the same JVM with {@code StandIn.start(httpPort, tablePort)} (0 picks a free port),
 * change the public settings at any time, and {@code stop()} it at the end.
 * Every request of HTTP and table threads runs under the one lock of this object.
 */
public final class StandIn {
	public static final int HTTP_PORT = 8090;
	public static final int TABLE_PORT = 8091;

	/** login mode reported by /system/version: rnd, mobile or wx */
	public volatile String loginMode = prop("standin.login", "rnd");
	/** forced update reported by /system/version */
	public volatile boolean update = Boolean.parseBoolean(prop("standin.update", "false"));
	public volatile String updateAddress = prop("standin.updateAddress", "");
	public volatile String updateInfo = prop("standin.updateInfo", "发现新版本，请更新后再进入游戏");
	/** host written into the addresses handed to clients */
	public volatile String host = "127.0.0.1";
	/** pause before each bot action, in milliseconds */
	public volatile int botDelayMs = Integer.parseInt(prop("standin.botDelay", "700"));
	public volatile int initialCards = 10;
	public volatile int initialScore = 100;
	/** systemInfo's message and contact texts (title<title>content); null message = a welcome naming the first rule */
	public volatile String message = prop("standin.message", null);
	public volatile String contact = prop("standin.contact", "联系我们<title>客服微信：kefu001\n客服电话：400-000-0000");
	/** the rule's chicken tile: 1 of the second suit (suits 0, 1, 2 taken as wan, tiao, tong) */
	public volatile int jiPai = 11;
	/** createRule names and playDesc names; null = read from scenes/SceneData.scene */
	public volatile List<String> ruleNames = null;
	public volatile List<String> playRuleNames = null;
	/** when set, the next hand deals from this wall (front first: 13 per seat from the dealer on, the dealer's 14th, then draws) */
	public volatile List<Integer> nextWall = null;
	public final Random random = new Random(Long.getLong("standin.seed", System.nanoTime()));

	final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "standin-timer");
		t.setDaemon(true);
		return t;
	});
	Api api;
	Table table;

	private StandIn() {
	}

	public static StandIn start(int httpPort, int tablePort) throws IOException {
		StandIn st = new StandIn();
		st.table = new Table(st, tablePort);
		st.api = new Api(st, httpPort);
		return st;
	}

	public int httpPort() {
		return api.port();
	}

	public int tablePort() {
		return table.port();
	}

	/** base URL for Platform's "server" property, e.g. http://127.0.0.1:8090 */
	public String httpAddress() {
		return "http://" + host + ":" + httpPort();
	}

	/** the socket address handed to clients, e.g. 127.0.0.1:8091 */
	public String tableAddress() {
		return host + ":" + tablePort();
	}

	public void stop() {
		api.close();
		table.close();
		timer.shutdownNow();
	}

	// ---- seeding for tests: the same state the HTTP and table calls build ----

	/** the account of this thirdId (created when new); returns its uid */
	public long account(String thirdId, String name) {
		synchronized (this) {
			return api.login(thirdId, name, "", 1).id;
		}
	}

	public String token(long uid) {
		synchronized (this) {
			return api.byId(uid).token;
		}
	}

	/** a room where uid sits (offline) with three bots and the first hand dealt, uid is the dealer; returns the room number */
	public int seedRunningRoom(long uid, boolean dingque) {
		synchronized (this) {
			Table.Room room = api.newRoom(api.byId(uid), 0, 4, dingque, true, null);
			room.seedStart(api.byId(uid));
			return room.no;
		}
	}

	/** a room where uid and three bots play all hands (uid played by the bot logic); returns the room number */
	public int seedFinishedRoom(long uid, int hands, boolean dingque) {
		synchronized (this) {
			Table.Room room = api.newRoom(api.byId(uid), 0, hands, dingque, true, null);
			room.seedPlay(api.byId(uid));
			return room.no;
		}
	}

	/** replay codes of the finished hands of a room */
	public List<Integer> gameNos(int roomNo) {
		synchronized (this) {
			return api.gameNos(roomNo);
		}
	}

	// ---- JSON ----

	static String prop(String key, String def) {
		return System.getProperty(key, def);
	}

	/** an ordered JSON object from name, value pairs */
	static Map<String, Object> o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static List<Object> l(Object... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	static JsonValue parse(String s) {
		return new JsonReader().parse(s);
	}

	static String json(Object v) {
		StringWriter sw = new StringWriter();
		JsonWriter w = new JsonWriter(sw);
		w.setOutputType(JsonWriter.OutputType.json);
		try {
			write(w, v);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sw.toString();
	}

	private static void write(JsonWriter w, Object v) throws IOException {
		if (v instanceof Map) {
			w.object();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				w.name(String.valueOf(e.getKey()));
				write(w, e.getValue());
			}
			w.pop();
		} else if (v instanceof Collection) {
			w.array();
			for (Object item : (Collection<?>) v)
				write(w, item);
			w.pop();
		} else if (v instanceof JsonValue) {
			w.json(((JsonValue) v).toJson(JsonWriter.OutputType.json));
		} else {
			w.value(v);
		}
	}

	// ---- main ----

	/**
	 * Arguments: --server-only, --login=rnd|mobile|wx, --update=ADDRESS, --http=PORT, --table=PORT;
	 * the others go to the game. System properties standin.login, standin.update, standin.updateAddress,
	 * standin.botDelay, standin.seed set the same; standin.message, standin.contact the lobby's texts.
	 */
	public static void main(String[] args) throws Exception {
		boolean serverOnly = false;
		int httpPort = Integer.parseInt(prop("standin.http", "" + HTTP_PORT));
		int tablePort = Integer.parseInt(prop("standin.table", "" + TABLE_PORT));
		String login = null, update = null;
		List<String> rest = new ArrayList<>();
		for (String a : args) {
			if (a.equals("--server-only"))
				serverOnly = true;
			else if (a.startsWith("--login="))
				login = a.substring(8);
			else if (a.startsWith("--update="))
				update = a.substring(9);
			else if (a.startsWith("--http="))
				httpPort = Integer.parseInt(a.substring(7));
			else if (a.startsWith("--table="))
				tablePort = Integer.parseInt(a.substring(8));
			else
				rest.add(a);
		}
		StandIn st = start(httpPort, tablePort);
		if (login != null)
			st.loginMode = login;
		if (update != null) {
			st.update = true;
			st.updateAddress = update;
		}
		System.out.println("stand-in game server: " + st.httpAddress() + ", table " + st.tableAddress() + ", login " + st.loginMode);
		if (serverOnly) {
			Thread.currentThread().join();
			return;
		}
		if (httpPort != HTTP_PORT && System.getProperty("server") == null)
			System.setProperty("server", st.httpAddress());
		Class.forName("com.draveno.majianggz.desktop.DesktopLauncher").getMethod("main", String[].class)
				.invoke(null, (Object) rest.toArray(new String[0]));
		st.stop();
		System.exit(0);
	}
}
