// The stand-in game server (not the real one): the HTTP API with its accounts, rooms, records,
// store, tasks, shares, voice clips and the pictures it names.
package server;

import static server.StandIn.l;
import static server.StandIn.o;

import com.badlogic.gdx.utils.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

final class Api implements HttpHandler {
	static final int INSTEAD_MAX = 10;

	static final class Account {
		long id;
		String thirdId, token, name, icon, ip = "127.0.0.1";
		int sex = 1, fangka, score, wins, handsToday;
		boolean bot;
		long recommendUid;
		String loginDay = "", shareDay = "", handsDay = "";
		final Set<String> claimed = new LinkedHashSet<>();
		final List<Object> goods = new ArrayList<>();
		/** the room the account sits in */
		Table.Room room;
	}

	/** one finished hand: what /system/gameLog replays */
	static final class GameRec {
		int gameNo;
		long time;
		long[] uids;
		List<Object> userInfos;
		Map<String, Object> init, results;
		List<List<Object>> logs;
	}

	/** one finished room: what /system/myRoom lists */
	static final class RoomRec {
		int roomNo;
		long time, insteadUid;
		long[] uids;
		List<Object> userInfos;
		Map<String, Object> result;
		List<GameRec> games;
	}

	private static final String[][] GOODS = { { "1", "话费10元", "50" }, { "2", "微信红包20元", "200" }, { "3", "蓝牙耳机", "500" } };
	private static final String[][] TASKS = { { "login", "每日登录", "每天登录游戏，奖励10积分", "1", "10" },
			{ "play", "每日对局", "每天完成3局游戏，奖励20积分", "3", "20" }, { "share", "每日分享", "每天分享一次游戏，奖励10积分", "1", "10" },
			{ "win", "胡牌达人", "累计胡牌5次，奖励50积分", "5", "50" } };

	private final StandIn st;
	private final HttpServer server;
	private final Map<Long, Account> byId = new HashMap<>();
	private final Map<String, Account> byThird = new HashMap<>(), byToken = new HashMap<>();
	final Map<Integer, Table.Room> rooms = new HashMap<>();
	private final Set<Integer> usedRoomNos = new HashSet<>();
	private final List<RoomRec> records = new ArrayList<>();
	private final Map<Integer, GameRec> games = new HashMap<>();
	private final List<Map<String, Object>> insteadEnded = new ArrayList<>();
	private final List<byte[]> voices = new ArrayList<>();
	private final Map<String, byte[]> pictures = new HashMap<>();
	private long nextId = 1001;
	private int nextGameNo = 100001;

	Api(StandIn st, int port) throws IOException {
		this.st = st;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	int port() {
		return server.getAddress().getPort();
	}

	void close() {
		server.stop(0);
	}

	private String base() {
		return st.httpAddress();
	}

	// ---- accounts ----

	Account login(String thirdId, String name, String icon, int sex) {
		Account a = byThird.get(thirdId);
		if (a == null) {
			a = newAccount(thirdId, name == null || name.isEmpty() ? "玩家" + nextId : name, false);
			a.sex = sex == 2 ? 2 : 1;
		}
		if (icon != null && !icon.isEmpty())
			a.icon = icon;
		a.loginDay = today();
		return a;
	}

	Account newBot() {
		Account a = newAccount("bot" + nextId, null, true);
		a.name = "机器人" + (a.id % 1000);
		a.sex = a.id % 2 == 0 ? 2 : 1;
		return a;
	}

	private Account newAccount(String thirdId, String name, boolean bot) {
		Account a = new Account();
		a.id = nextId++;
		a.thirdId = thirdId;
		a.name = name;
		a.bot = bot;
		a.token = UUID.randomUUID().toString().replace("-", "");
		a.icon = base() + "/file/avatar/" + a.id + ".png";
		a.fangka = st.initialCards;
		a.score = st.initialScore;
		byId.put(a.id, a);
		byThird.put(thirdId, a);
		byToken.put(a.token, a);
		return a;
	}

	Account byId(long id) {
		return byId.get(id);
	}

	Account byToken(String token) {
		return token == null ? null : byToken.get(token);
	}

	static String today() {
		return LocalDate.now().toString();
	}

	// ---- rooms ----

	Table.Room newRoom(Account owner, int gid, int hands, boolean dingque, boolean ji, Account instead) {
		return newRoom(owner, gid, hands, dingque, ji, instead, 0);
	}

	/** rule: the index of the createRule tab (ruleNames) */
	Table.Room newRoom(Account owner, int gid, int hands, boolean dingque, boolean ji, Account instead, int rule) {
		int no;
		do {
			no = 100000 + st.random.nextInt(900000);
		} while (usedRoomNos.contains(no));
		usedRoomNos.add(no);
		Table.Room room = new Table.Room(st, no, owner == null ? 0 : owner.id, instead == null ? 0 : instead.id, gid, hands,
				dingque, ji, ruleNames().get(rule));
		rooms.put(no, room);
		return room;
	}

	int nextGameNo() {
		return nextGameNo++;
	}

	void gameEnded(GameRec g) {
		games.put(g.gameNo, g);
	}

	List<Integer> gameNos(int roomNo) {
		List<Integer> nos = new ArrayList<>();
		for (RoomRec r : records)
			if (r.roomNo == roomNo)
				for (GameRec g : r.games)
					nos.add(g.gameNo);
		Table.Room room = rooms.get(roomNo);
		if (room != null)
			for (GameRec g : room.games)
				nos.add(g.gameNo);
		return nos;
	}

	void roomEnded(Table.Room room) {
		rooms.remove(room.no);
		for (Table.Seat s : room.seats)
			if (s != null && s.acc.room == room)
				s.acc.room = null;
		if (!room.games.isEmpty()) {
			RoomRec r = new RoomRec();
			r.roomNo = room.no;
			r.time = room.games.get(0).time;
			r.insteadUid = room.insteadUid;
			r.uids = room.games.get(0).uids;
			r.userInfos = room.games.get(0).userInfos;
			r.result = room.totals();
			r.games = new ArrayList<>(room.games);
			records.add(0, r);
		}
		if (room.insteadUid != 0) {
			Map<String, Object> info = insteadInfo(room);
			long win = 0;
			int best = Integer.MIN_VALUE;
			for (Table.Seat s : room.seats)
				if (s != null && !room.games.isEmpty() && s.total > best) {
					best = s.total;
					win = s.uid();
				}
			info.put("winUid", win == 0 ? "" : "" + win);
			info.put("insteadUid", room.insteadUid);
			insteadEnded.add(0, info);
		}
	}

	private Map<String, Object> insteadInfo(Table.Room room) {
		List<Object> users = l();
		for (Table.Seat s : room.seats)
			if (s != null)
				users.add(o("uid", "" + s.uid(), "icon", s.acc.icon, "name", s.acc.name));
		Map<String, Object> share = roomShare(room.no, room.ruleText());
		return o("roomNo", "" + room.no, "roomRule", room.ruleText(), "showPlayerNum", room.seated() + "/4", "winUid", "",
				"shareUrl", share.get("shareUrl"), "shareTitle", share.get("shareTitle"), "shareContent", share.get("shareContent"),
				"shareIcon", share.get("shareIcon"), "userInfos", users);
	}

	// ---- rules and texts ----

	private JsonValue sceneData() {
		try {
			InputStream in = Api.class.getClassLoader().getResourceAsStream("scenes/SceneData.scene");
			if (in != null)
				try (in) {
					return StandIn.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
			for (String p : new String[] { "android-majianggz/assets/scenes/SceneData.scene", "../android-majianggz/assets/scenes/SceneData.scene" }) {
				File f = new File(p);
				if (f.isFile())
					return StandIn.parse(Files.readString(f.toPath()));
			}
		} catch (Exception e) {
			// no readable config: the defaults below
		}
		return null;
	}

	/** createRule names: the setting, else every name of SceneData.scene's playChoose, else its playRules, else 贵州麻将 */
	List<String> ruleNames() {
		if (st.ruleNames != null && !st.ruleNames.isEmpty())
			return st.ruleNames;
		List<String> names = new ArrayList<>();
		JsonValue data = sceneData();
		JsonValue choose = data == null ? null : data.get("playChoose");
		if (choose != null)
			for (JsonValue list = choose.child; list != null; list = list.next)
				for (JsonValue n = list.child; n != null; n = n.next)
					if (!names.contains(n.asString()))
						names.add(n.asString());
		JsonValue rules = data == null ? null : data.get("playRules");
		if (names.isEmpty() && rules != null)
			for (JsonValue n = rules.child; n != null; n = n.next)
				names.add(n.asString());
		if (names.isEmpty())
			names.add("贵州麻将");
		return names;
	}

	/** playDesc names: the setting, else SceneData.scene's playRules, else the rule names */
	List<String> playRuleNames() {
		if (st.playRuleNames != null && !st.playRuleNames.isEmpty())
			return st.playRuleNames;
		List<String> names = new ArrayList<>();
		JsonValue data = sceneData();
		JsonValue rules = data == null ? null : data.get("playRules");
		if (rules != null)
			for (JsonValue n = rules.child; n != null; n = n.next)
				names.add(n.asString());
		return names.isEmpty() ? ruleNames() : names;
	}

	private List<Object> createRule() {
		List<Object> rules = l();
		List<String> names = ruleNames();
		for (int i = 0; i < names.size(); i++) {
			int id = i * 10;
			rules.add(o("name", names.get(i), "selects", l(
					o("name", "局数", "optinos", l(option(id + 1, "4局", false, 1, true), option(id + 2, "8局", false, 1, false))),
					o("name", "玩法", "optinos", l(option(id + 3, "定缺", true, 2, true), option(id + 4, "冲锋鸡", true, 3, true))))));
		}
		return rules;
	}

	private static Map<String, Object> option(long id, String name, boolean cancelAble, int groupId, boolean selected) {
		return o("id", id, "name", name, "cancelAble", cancelAble, "groupId", groupId, "selected", selected);
	}

	private static final String DESC = "：\n1. 一副108张牌（万、条、筒各36张），四人对局，庄家14张，闲家13张。\n"
			+ "2. 可碰、可杠（暗杠、明杠、巴杠），不可吃；杠后补牌。\n"
			+ "3. 胡牌：四组刻子或顺子加一对将，或七对；选定缺时手中不能有缺门的牌。\n"
			+ "4. 定缺：开局每人选一门不要的花色，先打完缺门的牌。\n"
			+ "5. 冲锋鸡：本局第一张打出的幺鸡为冲锋鸡，被碰杠的幺鸡为责任鸡。\n"
			+ "6. 计分：自摸三家各付2分（七对4分），点炮由放炮者付3分（七对6分）；暗杠、巴杠三家各付1分，明杠放杠者付3分。";

	private List<Object> playDesc() {
		List<Object> list = l();
		for (String name : playRuleNames())
			list.add(o("name", name, "desc", name + DESC));
		return list;
	}

	private static final int[][] QUICK = { { 1, 4, 1, 1 }, { 2, 8, 0, 1 } };

	private List<Object> quickGroups() {
		List<Object> list = l();
		for (int[] q : QUICK)
			list.add(o("id", q[0], "name", ruleNames().get(0) + " " + q[1] + "局" + (q[2] == 1 ? " 定缺" : "") + " 快速群"));
		return list;
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			Map<String, List<String>> p = params(ex);
			synchronized (st) {
				byte[] file = file(path);
				if (file != null) {
					body = file;
					type = path.endsWith(".png") ? "image/png" : path.startsWith("/voice/") ? "application/octet-stream" : "text/html; charset=utf-8";
				} else {
					Object reply = route(path, p, ex.getRemoteAddress().getAddress().getHostAddress());
					if (reply == null) {
						code = 404;
						reply = o("success", false, "result", "没有这个接口");
					}
					body = StandIn.json(reply).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = StandIn.json(o("success", false, "result", "服务器错误")).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, List<String>> params(HttpExchange ex) throws IOException {
		Map<String, List<String>> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (part.isEmpty())
				continue;
			int eq = part.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
			p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}
		return p;
	}

	private static String get(Map<String, List<String>> p, String key) {
		List<String> v = p.get(key);
		return v == null ? null : v.get(0);
	}

	private static int getInt(Map<String, List<String>> p, String key) {
		try {
			return Integer.parseInt(get(p, key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private Object route(String path, Map<String, List<String>> p, String ip) {
		Account a = byToken(get(p, "token"));
		switch (path) {
		case "/system/version":
			return version();
		case "/user/login": {
			String sex = get(p, "sex");
			Account acc = login(get(p, "thirdId") == null ? "" : get(p, "thirdId"), get(p, "name"), get(p, "icon"),
					"2".equals(sex) ? 2 : 1);
			acc.ip = ip;
			return o("id", acc.id, "token", acc.token, "ip", acc.ip, "name", acc.name, "icon", acc.icon, "fangkaNum", acc.fangka,
					"score", acc.score);
		}
		case "/system/systemInfo":
			return systemInfo(a);
		case "/user/userInfo":
			return a == null ? o("fangkaNum", 0, "score", 0) : o("id", a.id, "name", a.name, "fangkaNum", a.fangka, "score", a.score);
		case "/room/create":
			return create(a, p);
		case "/room/join":
			return join(a, getInt(p, "roomNo"));
		case "/room/quickJoin":
			return quickJoin(a, getInt(p, "gid"));
		case "/room/instead":
			return instead(a, p);
		case "/room/insteadRooms":
			return insteadRooms(a);
		case "/room/insteadRecords":
			return insteadRecords(a);
		case "/system/share":
			return o("shareUrl", base() + "/download", "shareTitle", ruleNames().get(0), "shareContent", "快来和我一起打" + ruleNames().get(0) + "吧！",
					"shareIcon", base() + "/file/share.png");
		case "/system/shareSuccess":
			return shareSuccess(a);
		case "/room/share": {
			int shareType = getInt(p, "shareType");
			if (shareType == 3)
				return o("shareUrl", base() + "/download?gameNo=" + getInt(p, "gameNo"), "shareTitle", "战绩回放", "shareContent",
						"回放码：" + getInt(p, "gameNo") + "，在战绩里输入回放码查看", "shareIcon", base() + "/file/share.png");
			Table.Room room = rooms.get(getInt(p, "roomNo"));
			return roomShare(getInt(p, "roomNo"), room == null ? ruleNames().get(0) : room.ruleText());
		}
		case "/room/shareGroup": {
			Map<String, Object> share = roomShare(getInt(p, "roomNo"), ruleNames().get(0));
			share.put("shareContent", "快速群" + getInt(p, "gid") + "：" + share.get("shareContent"));
			return share;
		}
		case "/system/myRoom":
			return myRoom(a);
		case "/system/gameLog":
			return gameLog(a, getInt(p, "gameNo"));
		case "/goods/allList": {
			List<Object> list = l();
			for (int i = 0; i < GOODS.length; i++)
				list.add(o("id", Long.parseLong(GOODS[i][0]), "title", GOODS[i][1], "score", Integer.parseInt(GOODS[i][2]), "picture",
						base() + "/file/goods/" + GOODS[i][0] + ".png", "status", 1, "sort", i + 1));
			return list;
		}
		case "/user/userGoods":
			return a == null ? l() : a.goods;
		case "/goods/exchangeGoods":
			return exchange(a, getInt(p, "gid"));
		case "/user/userTask":
			return tasks(a);
		case "/task/finish":
			return finishTask(a, get(p, "taskType"));
		case "/user/getRecommendUser":
			return a == null || a.recommendUid == 0 ? o("hasRecommend", false, "recommendUid", "")
					: o("hasRecommend", true, "recommendUid", "" + a.recommendUid);
		case "/user/recommendUser":
			return recommend(a, get(p, "recommendUid"));
		case "/voice/upload": {
			String file = get(p, "file");
			try {
				voices.add(Base64.getDecoder().decode(file.replaceAll("\\s", "")));
			} catch (Exception e) {
				return o("ok", null, "error", "没有录音数据");
			}
			return o("ok", base() + "/voice/" + voices.size() + ".pcm");
		}
		default:
			return null;
		}
	}

	private Object version() {
		String mode = st.loginMode;
		return o("success", true, "update", st.update, "updateInfo", st.updateInfo, "updateAddress",
				st.updateAddress == null || st.updateAddress.isEmpty() ? base() + "/download" : st.updateAddress, "rndLogin",
				"rnd".equals(mode), "mobileLogin", "mobile".equals(mode), "wxLogin", "wx".equals(mode), "iosErrorVersions", l());
	}

	private Object systemInfo(Account a) {
		Table.Room room = a == null ? null : a.room;
		boolean running = room != null && room.started;
		return o("currentRoomNo", running ? room.no : -1, "currentRoomAddress", l(st.tableAddress()), "allowQuickJoin", true,
				"anGangName", "暗杠", "mingGangName", "明杠", "gongGangName", "巴杠", "quanMode", false, "gongGangWithMoPai", false,
				"dingque", true, "showJiPaiNum", false,
				"byCardInfo", "房卡用于创建房间，每个房间第一局结束后扣除1张；分享游戏每天可领1张房卡。",
				"noticeInfo", "欢迎来到" + ruleNames().get(0) + "！文明游戏，禁止赌博。", "noticeInfoUrl", base() + "/notice",
				"notes", "本游戏仅供娱乐，请勿用于赌博。", "follow_weixin_account_url", base() + "/follow", "more_game_url", base() + "/more",
				"message", st.message != null ? st.message
						: "系统消息<title>欢迎来到" + ruleNames().get(0) + "。每天登录、对局、分享都可以在任务里领取积分，积分可以在商城兑换礼品。",
				"contact", st.contact,
				"insteadCreateTip", "代开房间将立即扣除1张房卡，房间由好友进入后开始游戏。确定要代开房间吗？",
				"insteadShowTip", "代开的房间最多" + INSTEAD_MAX + "个，点邀请发给好友，点加入自己进入。",
				"createRule", createRule(), "playDesc", playDesc(), "quickJoinGroups", quickGroups());
	}

	private Map<String, Object> enter(Table.Room room) {
		return o("success", true, "result", "", "roomNo", room.no, "serverAddress", l(st.tableAddress()), "dingque", room.dingque,
				"gongGangWithMoPai", false, "quanMode", false, "anGangName", "暗杠", "mingGangName", "明杠", "gongGangName", "巴杠",
				"showJiPaiNum", false);
	}

	private static Map<String, Object> refuse(String why) {
		return o("success", false, "result", why);
	}

	/** the reason the account may not enter another room, or null */
	private static String busy(Account a, Table.Room target) {
		if (a == null)
			return "请重新登录";
		if (a.room != null && a.room != target && a.room.started)
			return "您在房间" + a.room.no + "的牌局还没有结束";
		return null;
	}

	private Object create(Account a, Map<String, List<String>> p) {
		String why = busy(a, null);
		if (why != null)
			return refuse(why);
		if (a.fangka < 1)
			return refuse("房卡不足，无法创建房间");
		int[] rule = rule(p);
		return enter(newRoom(a, 0, rule[0], rule[1] == 1, rule[2] == 1, null, rule[3]));
	}

	/** {hands, dingque, ji, rule tab} from the chosen option ids (see createRule) */
	private int[] rule(Map<String, List<String>> p) {
		int[] rule = { 4, 0, 0, 0 };
		List<String> ids = p.get("optionIds");
		if (ids != null)
			for (String s : ids) {
				int id;
				try {
					id = Integer.parseInt(s.trim());
				} catch (NumberFormatException e) {
					continue;
				}
				rule[3] = Math.min(id / 10, ruleNames().size() - 1);
				id %= 10;
				if (id == 2)
					rule[0] = 8;
				else if (id == 3)
					rule[1] = 1;
				else if (id == 4)
					rule[2] = 1;
			}
		return rule;
	}

	private Object join(Account a, int roomNo) {
		Table.Room room = rooms.get(roomNo);
		if (room == null || room.ended())
			return refuse("房间" + roomNo + "不存在");
		String why = busy(a, room);
		if (why != null)
			return refuse(why);
		if (room.seatOf(a.id) == null && room.seated() == 4)
			return refuse("房间已满");
		return enter(room);
	}

	private Object quickJoin(Account a, long gid) {
		String why = busy(a, null);
		if (why != null)
			return refuse(why);
		for (int[] q : QUICK) {
			if (q[0] != gid)
				continue;
			for (Table.Room room : rooms.values())
				if (room.gid == gid && !room.started && !room.ended() && (room.seated() < 4 || room.seatOf(a.id) != null))
					return enter(room);
			return enter(newRoom(null, q[0], q[1], q[2] == 1, q[3] == 1, null));
		}
		return refuse("没有这个群");
	}

	private int insteadCount(Account a) {
		int n = 0;
		for (Table.Room room : rooms.values())
			if (room.insteadUid == a.id)
				n++;
		return n;
	}

	private Object instead(Account a, Map<String, List<String>> p) {
		if (a == null)
			return o("success", false, "result", "请重新登录", "fangkaNum", 0);
		if (a.fangka < 1)
			return o("success", false, "result", "房卡不足，无法代开房间", "fangkaNum", a.fangka);
		if (insteadCount(a) >= INSTEAD_MAX)
			return o("success", false, "result", "代开房间已达上限", "fangkaNum", a.fangka);
		int[] rule = rule(p);
		Table.Room room = newRoom(null, 0, rule[0], rule[1] == 1, rule[2] == 1, a, rule[3]);
		a.fangka--;
		return o("success", true, "result", "代开房间" + room.no + "成功", "fangkaNum", a.fangka);
	}

	private Object insteadRooms(Account a) {
		List<Object> list = l();
		if (a != null)
			for (Table.Room room : rooms.values())
				if (room.insteadUid == a.id)
					list.add(insteadInfo(room));
		return o("roomNumNow", list.size(), "roomNumTotal", INSTEAD_MAX, "roomList", list);
	}

	private Object insteadRecords(Account a) {
		List<Object> list = l();
		if (a != null)
			for (Map<String, Object> info : insteadEnded)
				if (((Long) info.get("insteadUid")) == a.id)
					list.add(info);
		return o("roomNumNow", a == null ? 0 : insteadCount(a), "roomNumTotal", INSTEAD_MAX, "roomList", list);
	}

	private Map<String, Object> roomShare(int roomNo, String rule) {
		return o("shareUrl", base() + "/download?roomNo=" + roomNo, "shareTitle", "房间号：" + roomNo, "shareContent",
				rule + "，三缺一，快来加入！", "shareIcon", base() + "/file/share.png");
	}

	private Object shareSuccess(Account a) {
		if (a == null)
			return o("success", false, "notice", "请重新登录", "fangka", 0, "score", 0);
		if (today().equals(a.shareDay))
			return o("success", true, "notice", "分享成功！今天的分享奖励已经领取过了", "fangka", a.fangka, "score", a.score);
		a.shareDay = today();
		a.fangka++;
		return o("success", true, "notice", "分享成功，获得1张房卡", "fangka", a.fangka, "score", a.score);
	}

	private Object myRoom(Account a) {
		List<Object> list = l();
		if (a == null)
			return list;
		for (RoomRec r : records) {
			if (indexOf(r.uids, a.id) < 0)
				continue;
			List<Object> games = l();
			for (GameRec g : r.games)
				games.add(o("gameNo", g.gameNo, "time", g.time, "results", g.results));
			list.add(o("time", r.time, "roomNo", r.roomNo, "userInfos", r.userInfos, "result", r.result, "games", games));
		}
		return list;
	}

	private Object gameLog(Account a, int gameNo) {
		GameRec g = games.get(gameNo);
		if (g == null)
			return refuse("回放码" + gameNo + "不存在");
		int viewer = a == null ? 0 : Math.max(0, indexOf(g.uids, a.id));
		return o("success", true, "result", "", "userInfos", g.userInfos, "game",
				o("gameNo", g.gameNo, "time", g.time, "lastActions", g.logs.get(viewer), "uid_init", g.init, "results", g.results));
	}

	private static int indexOf(long[] uids, long uid) {
		for (int i = 0; i < uids.length; i++)
			if (uids[i] == uid)
				return i;
		return -1;
	}

	private Object exchange(Account a, int gid) {
		for (String[] g : GOODS) {
			int cost = Integer.parseInt(g[2]);
			if (a != null && Integer.parseInt(g[0]) == gid && a.score >= cost) {
				a.score -= cost;
				a.goods.add(0, o("goodsTitle", g[1], "time", System.currentTimeMillis(), "score", cost, "uid", a.id, "gid", (long) gid));
				return o("success", true);
			}
		}
		return o("success", false);
	}

	/** {current, total, finished} of a task for the account */
	private int[] progress(Account a, String[] task) {
		String day = today();
		int total = Integer.parseInt(task[3]);
		int current;
		switch (task[0]) {
		case "login":
			current = day.equals(a.loginDay) ? 1 : 0;
			break;
		case "play":
			current = day.equals(a.handsDay) ? a.handsToday : 0;
			break;
		case "share":
			current = day.equals(a.shareDay) ? 1 : 0;
			break;
		default:
			current = a.wins;
		}
		String key = task[0].equals("win") ? "win" : task[0] + "@" + day;
		return new int[] { Math.min(current, total), total, a.claimed.contains(key) ? 1 : 0 };
	}

	private Object tasks(Account a) {
		List<Object> list = l();
		if (a == null)
			return list;
		for (String[] t : TASKS) {
			int[] pr = progress(a, t);
			list.add(o("title", t[1], "desc", t[2], "taskType", t[0], "currentNum", pr[0], "totalNum", pr[1], "finish", pr[2]));
		}
		return list;
	}

	private Object finishTask(Account a, String taskType) {
		for (String[] t : TASKS) {
			if (a == null || !t[0].equals(taskType))
				continue;
			int[] pr = progress(a, t);
			if (pr[0] < pr[1] || pr[2] == 1)
				break;
			a.claimed.add(t[0].equals("win") ? "win" : t[0] + "@" + today());
			a.score += Integer.parseInt(t[4]);
			return o("success", true, "score", a.score);
		}
		return o("success", false, "score", a == null ? 0 : a.score);
	}

	private Object recommend(Account a, String uidText) {
		if (a == null)
			return o("success", false, "fangkaNum", 0, "result", "请重新登录");
		if (a.recommendUid != 0)
			return o("success", false, "fangkaNum", a.fangka, "result", "已经绑定过推荐人");
		Account r;
		try {
			r = byId.get(Long.parseLong(uidText.trim()));
		} catch (Exception e) {
			r = null;
		}
		if (r == null || r.bot)
			return o("success", false, "fangkaNum", a.fangka, "result", "推荐人ID不存在");
		if (r == a)
			return o("success", false, "fangkaNum", a.fangka, "result", "不能绑定自己");
		a.recommendUid = r.id;
		a.fangka += 2;
		r.fangka += 2;
		return o("success", true, "fangkaNum", a.fangka, "result", "绑定成功，获得2张房卡");
	}

	// ---- files ----

	private byte[] file(String path) {
		if (path.startsWith("/voice/") && path.endsWith(".pcm")) {
			try {
				int n = Integer.parseInt(path.substring(7, path.length() - 4));
				return n >= 1 && n <= voices.size() ? voices.get(n - 1) : new byte[0];
			} catch (NumberFormatException e) {
				return new byte[0];
			}
		}
		if (path.startsWith("/file/") && path.endsWith(".png")) {
			int seed = path.hashCode();
			if (path.startsWith("/file/avatar/")) {
				try {
					seed = (int) Long.parseLong(path.substring(13, path.length() - 4)) * 7919;
				} catch (NumberFormatException e) {
					// any other name gets a picture from its hash
				}
			}
			boolean big = path.startsWith("/file/goods/");
			String text = null;// a gift's picture names it and its cost, as the client shows no other text
			for (String[] g : GOODS)
				if (path.equals("/file/goods/" + g[0] + ".png"))
					text = g[1] + "\n" + g[2] + "积分";
			final int s = seed;
			final String t = text;
			return pictures.computeIfAbsent(path, k -> png(big ? 200 : 96, big ? 150 : 96, s, t));
		}
		switch (path) {
		case "/notice":
			return page("公告", "欢迎来到" + ruleNames().get(0) + "！文明游戏，禁止赌博。");
		case "/follow":
			return page("公众号", "关注公众号，领取房卡。");
		case "/more":
			return page("更多游戏", "更多游戏，敬请期待。");
		case "/download":
			return page("下载", ruleNames().get(0) + "：下载最新版本。");
		default:
			return null;
		}
	}

	private static byte[] page(String title, String text) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
				+ text + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** a plain picture: a coloured card with a lighter disc, and the lines of the text (if any) at its bottom */
	private static byte[] png(int w, int h, int seed, String text) {
		int color = (seed * 0x9E3779B1) & 0x7f7f7f | 0x303030;
		int light = color | 0x808080;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int r = Math.min(w, h) / 3;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int dx = x - w / 2, dy = y - h / 2;
				img.setRGB(x, y, dx * dx + dy * dy < r * r ? light : color);
			}
		if (text != null) {
			Graphics2D g = img.createGraphics();
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
			String[] lines = text.split("\n");
			for (int i = 0; i < lines.length; i++)
				g.drawString(lines[i], 8, h - 10 - 24 * (lines.length - 1 - i));
			g.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
