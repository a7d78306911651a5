// The stand-in game server (not the real one): the table socket (4-byte length + UTF-8 JSON frames)
// and the rooms' game flow, with bots in the empty seats.
package server;

import static server.StandIn.json;
import static server.StandIn.l;
import static server.StandIn.o;

import com.badlogic.gdx.utils.JsonValue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class Table {
	private final StandIn st;
	private final ServerSocket server;
	private final List<Conn> conns = new CopyOnWriteArrayList<>();

	Table(StandIn st, int port) throws IOException {
		this.st = st;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		daemon(this::accept, "standin-table");
		st.timer.scheduleAtFixedRate(() -> {
			for (Conn c : conns)
				c.send("{\"action\":301}");
		}, 2500, 2500, TimeUnit.MILLISECONDS);
	}

	int port() {
		return server.getLocalPort();
	}

	void close() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Conn c : conns)
			c.close();
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				conns.add(new Conn(s));
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** one client socket: a reader thread and a writer thread with its own queue */
	final class Conn {
		private final Socket socket;
		private final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
		private volatile boolean closed;
		Room room;
		Seat seat;

		Conn(Socket socket) {
			this.socket = socket;
			daemon(this::read, "standin-read");
			daemon(this::write, "standin-write");
		}

		void send(String text) {
			if (!closed)
				out.add(text);
		}

		void close() {
			if (closed)
				return;
			closed = true;
			out.add("");
			conns.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// closed
			}
		}

		private void read() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int len = in.readInt();
					if (len < 0 || len > (4 << 20))
						break;
					byte[] data = new byte[len];
					in.readFully(data);
					request(this, new String(data, StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				close();
				synchronized (st) {
					if (room != null)
						room.dropped(this);
				}
			}
		}

		private void write() {
			try {
				DataOutputStream o = new DataOutputStream(socket.getOutputStream());
				while (true) {
					String text = out.take();
					if (text.isEmpty())
						break;
					byte[] data = text.getBytes(StandardCharsets.UTF_8);
					o.writeInt(data.length);
					o.write(data);
					o.flush();
				}
			} catch (IOException | InterruptedException e) {
				close();
			}
		}
	}

	private static Map<String, Object> error(int action, String msg) {
		return o("action", action, "success", false, "errorMsg", msg);
	}

	private void request(Conn c, String text) {
		JsonValue req;
		try {
			req = StandIn.parse(text);
		} catch (Exception e) {
			return;
		}
		int action = req.getInt("action", 0);
		if (action == 301)
			return;
		synchronized (st) {
			try {
				c.send(json(o("action", 305, "clientId", req.getLong("clientId", 0))));
				Api.Account a = st.api.byToken(req.getString("token", null));
				Room asked = st.api.rooms.get(req.getInt("roomNo", 0));
				if (action == 101) {
					if (a == null)
						c.send(json(error(101, "请重新登录")));
					else if (asked == null || asked.ended())
						c.send(json(error(101, "房间不存在")));
					else
						asked.join(c, a);
				} else if (action == 106) {
					if (a == null)
						c.send(json(error(106, "请重新登录")));
					else if (a.room != null)
						a.room.reconnect(c, a.room.seatOf(a.id));
					else if (asked != null && !asked.ended())
						c.send(json(error(106, "不能进入，不是这里的玩家")));
					else
						c.send(json(error(106, "房间已解散")));
				} else if (c.room != null && c.seat != null && !c.room.ended()) {
					c.room.request(c.seat, action, req);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** a seat: a player (auto = played by the bot logic) and the state of the current hand */
	static final class Seat {
		final int index;
		final Api.Account acc;
		boolean auto, ready, leave, ting;
		Conn conn;
		final List<Integer> hand = new ArrayList<>(), init = new ArrayList<>(), played = new ArrayList<>(), otherGot = new ArrayList<>();
		/** {type, tile}: 2 peng, 3 concealed gang, 4 gang from a discard, 5 gang added to a peng */
		final List<int[]> melds = new ArrayList<>();
		int que, drawn, offer, answer;
		int handScore, gangScore, total, zimo, jiePao, dianPao, anGang, mingGang;
		Map<String, Object> lastResp, location, tingChoices;
		List<Object> log = new ArrayList<>();

		Seat(int index, Api.Account acc, boolean auto) {
			this.index = index;
			this.acc = acc;
			this.auto = auto;
			this.ready = auto;
		}

		long uid() {
			return acc.id;
		}
	}

	static final int WAIT = 0, DQ = 1, TURN = 2, CLAIM = 3, OVER = 4, END = 5;
	static final int HU = 1, PENG = 2, GANG = 4, TING = 8;
	static final int A_NONE = 0, A_PASS = 1, A_PENG = 2, A_GANG = 3, A_HU = 4;

	/** a room and its game; every method runs under the StandIn lock */
	static final class Room {
		private final StandIn st;
		final int no, gid, hands;
		final long ownerUid, insteadUid;
		final boolean dingque, ji;
		private final String ruleName;
		final Seat[] seats = new Seat[4];
		final List<Api.GameRec> games = new ArrayList<>();
		boolean started;
		private int phase = WAIT, played, round, dealer, turn, discardSeat, discardTile, voteId;
		private boolean chicken, paid, inline;
		private long gameTime, lastChuPaiUid, chongfengjiUid, zerenjiUid, vclock;
		private List<Integer> wall = new ArrayList<>();
		private Map<String, Object> lastUserScore = o();
		private final Map<Integer, Boolean> votes = new LinkedHashMap<>();
		private ScheduledFuture<?> voteTimer;
		private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

		Room(StandIn st, int no, long ownerUid, long insteadUid, int gid, int hands, boolean dingque, boolean ji, String ruleName) {
			this.st = st;
			this.no = no;
			this.ownerUid = ownerUid;
			this.insteadUid = insteadUid;
			this.gid = gid;
			this.hands = hands;
			this.dingque = dingque;
			this.ji = ji;
			this.ruleName = ruleName;
		}

		boolean ended() {
			return phase == END;
		}

		Seat seatOf(long uid) {
			for (Seat s : seats)
				if (s != null && s.uid() == uid)
					return s;
			return null;
		}

		int seated() {
			int n = 0;
			for (Seat s : seats)
				if (s != null)
					n++;
			return n;
		}

		List<Object> playRule() {
			List<Object> rule = l(ruleName, hands + "局", dingque ? "定缺" : "不定缺");
			if (ji)
				rule.add("冲锋鸡");
			return rule;
		}

		String ruleText() {
			StringBuilder sb = new StringBuilder();
			for (Object r : playRule())
				sb.append(sb.length() > 0 ? " " : "").append(r);
			return sb.toString();
		}

		private String juDesc() {
			return played == 0 ? "" : "第" + played + "/" + hands + "局";
		}

		private long now() {
			return inline ? (vclock += 600) : System.currentTimeMillis();
		}

		/** runs r later under the lock; seeding rooms queue it and run it in order */
		private void later(Runnable r, int delay) {
			if (inline) {
				queue.add(r);
				return;
			}
			st.timer.schedule(() -> {
				synchronized (st) {
					try {
						if (phase != END)
							r.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}, delay, TimeUnit.MILLISECONDS);
		}

		// ---- messages ----

		private Map<String, Object> repUser(Seat s) {
			return o("uid", s.uid(), "name", s.acc.name, "icon", s.acc.icon, "sex", s.acc.sex, "ip", s.acc.ip, "canbeCannelRoom",
					s.uid() == ownerUid, "netStatus", 0);
		}

		private Map<String, Object> indexUsers() {
			Map<String, Object> m = o();
			for (Seat s : seats)
				if (s != null)
					m.put("" + s.index, repUser(s));
			return m;
		}

		private Map<String, Object> flags(boolean ready, boolean all) {
			Map<String, Object> m = o();
			for (Seat s : seats)
				if (s != null)
					m.put("" + s.uid(), all || (ready ? s.ready : s.auto || s.conn != null));
			return m;
		}

		Map<String, Object> totals() {
			Map<String, Object> m = o();
			for (Seat s : seats)
				if (s != null)
					m.put("" + s.uid(), o("uid", s.uid(), "scores", s.total, "zimoNum", s.zimo, "jiePaoNum", s.jiePao, "dianPaoNum", s.dianPao,
							"anGangNum", s.anGang, "mingGangNum", s.mingGang, "totalDetail",
							o("自摸次数", "" + s.zimo, "接炮次数", "" + s.jiePao, "点炮次数", "" + s.dianPao, "暗杠次数", "" + s.anGang, "明杠次数",
									"" + s.mingGang)));
			return m;
		}

		private List<Object> userInfos() {
			List<Object> list = l();
			for (Seat s : seats)
				list.add(o("uid", s.uid(), "name", s.acc.name, "icon", s.acc.icon, "sex", s.acc.sex, "ip", s.acc.ip));
			return list;
		}

		private void send(Seat s, Map<String, Object> m) {
			if (s != null && s.conn != null)
				s.conn.send(json(m));
		}

		private void toAll(Map<String, Object> m) {
			for (Seat s : seats)
				send(s, m);
		}

		private void toOthers(Seat except, Map<String, Object> m) {
			for (Seat s : seats)
				if (s != except)
					send(s, m);
		}

		private static final List<Integer> RESPONSES = List.of(201, 202, 203, 204, 205, 206, 209, 217, 218);

		/** a game message to one seat: live is sent, rec is kept for the replay, a 20x reply is kept for reconnects */
		private void game(Seat s, Map<String, Object> live, Map<String, Object> rec) {
			s.log.add(o("time", now(), "rep", rec));
			if (RESPONSES.contains((Integer) live.get("action")))
				s.lastResp = live;
			send(s, live);
		}

		private void gameAll(Map<String, Object> m) {
			for (Seat s : seats)
				game(s, m, m);
		}

		private static List<Object> tiles(int t, int n) {
			List<Object> list = l();
			for (int i = 0; i < n; i++)
				list.add(t);
			return list;
		}

		/** the hand sorted, the drawn tile last */
		private static List<Integer> handOut(Seat s, boolean withDrawn) {
			List<Integer> h = new ArrayList<>(s.hand);
			if (s.drawn != 0)
				h.remove((Integer) s.drawn);
			Collections.sort(h);
			if (s.drawn != 0 && withDrawn)
				h.add(s.drawn);
			return h;
		}

		// ---- joining and leaving ----

		private int freeSeat() {
			for (int i = 0; i < 4; i++)
				if (seats[i] == null)
					return i;
			return -1;
		}

		private void bind(Conn c, Seat s) {
			if (s.conn != null && s.conn != c) {
				s.conn.room = null;
				s.conn.seat = null;
				s.conn.close();
			}
			s.conn = c;
			s.leave = false;
			c.room = this;
			c.seat = s;
		}

		private Map<String, Object> joinMsg(Seat added) {
			return o("action", 101, "success", true, "index_users", indexUsers(), "addUser", repUser(added), "jushu", hands, "playRule",
					playRule(), "uidReadyStatus", flags(true, false), "uidOnline", flags(false, false), "roomConfig", o("initScore", "0"),
					"chiPaiConfirm", false, "guohuConfirm", false);
		}

		void join(Conn c, Api.Account a) {
			Seat s = seatOf(a.id);
			if (s == null) {
				if (a.room != null && a.room.started && !a.room.ended()) {
					c.send(json(error(101, "您在房间" + a.room.no + "的牌局还没有结束")));
					return;
				}
				int free = freeSeat();
				if (free < 0) {
					c.send(json(error(101, "房间已满")));
					return;
				}
				if (a.room != null && a.room != this && a.room.seatOf(a.id) != null)
					a.room.leave(a.room.seatOf(a.id));
				s = seats[free] = new Seat(free, a, false);
				a.room = this;
			} else if (started) {
				c.send(json(error(101, "已经加入房间")));
				return;
			}
			bind(c, s);
			toAll(joinMsg(s));
			locations();
		}

		void reconnect(Conn c, Seat s) {
			bind(c, s);
			toOthers(s, o("action", 106, "success", true, "uid", s.uid()));
			send(s, snapshot(s));
			locations();
		}

		void dropped(Conn c) {
			Seat s = c.seat;
			if (s != null && s.conn == c && phase != END) {
				s.conn = null;
				toOthers(s, o("action", 107, "success", true, "offLineUid", s.uid()));
			}
		}

		void request(Seat s, int action, JsonValue req) {
			switch (action) {
			case 102:
				if (!started && s.uid() == ownerUid) {
					toAll(o("action", 304, "success", true, "overType", 0, "totalUserScore", totals()));
					end();
				}
				break;
			case 103:
				askDismiss(s);
				break;
			case 104:
				answer(s, req.getBoolean("agree", false), req.getLong("id", 0));
				break;
			case 105:
				ready(s);
				break;
			case 108:
				if (started) {
					send(s, error(108, "牌局已经开始，不能退出房间"));
				} else {
					leave(s);
				}
				break;
			case 109: {
				int type = req.getInt("chatType", 0);
				Map<String, Object> m = o("action", 109, "success", true, "chatUid", s.uid(), "chatType", type, "text", req.getString("text", ""),
						"voiceAddress", req.getString("voiceAddress", ""), "voiceLength", req.getInt("voiceLength", 0));
				if (type == 1)
					toAll(m);
				else
					toOthers(s, m);
				break;
			}
			case 110: {
				JsonValue info = req.get("info");
				if (info != null) {
					s.location = o("effective", info.getBoolean("effective", true), "x", info.getDouble("x", 0), "y", info.getDouble("y", 0),
							"distanceTo", 0.0);
					locations();
				}
				break;
			}
			case 306:
			case 307:
				s.leave = action == 306;
				toOthers(s, o("action", action, "success", true, "uid", s.uid()));
				break;
			case 202:
				discard(s, req.getInt("pai", 0));
				break;
			case 205:
				claim(s, A_PENG, 0);
				break;
			case 206:
				claim(s, A_GANG, req.getInt("pai", 0));
				break;
			case 209:
				claim(s, A_HU, 0);
				break;
			case 210:
				claim(s, A_PASS, 0);
				break;
			case 216:
				chooseQue(s, req.getInt("fixType", 0));
				break;
			case 218:
				declareTing(s);
				break;
			default:
				// 707 logs and the variants' requests need no answer beyond the ack
			}
		}

		/** quits a room before its first hand */
		void leave(Seat s) {
			toAll(o("action", 108, "success", true, "logOutUid", s.uid()));
			seats[s.index] = null;
			if (s.acc.room == this)
				s.acc.room = null;
			if (s.conn != null) {
				s.conn.room = null;
				s.conn.seat = null;
			}
		}

		private void locations() {
			Map<String, Object> infos = o();
			for (Seat s : seats)
				if (s != null && s.location != null)
					infos.put("" + s.uid(), s.location);
			if (!infos.isEmpty())
				toAll(o("action", 110, "success", true, "infos", infos));
		}

		private void end() {
			phase = END;
			if (voteTimer != null)
				voteTimer.cancel(false);
			st.api.roomEnded(this);
		}

		// ---- dismiss vote ----

		private void askDismiss(Seat s) {
			if (voteId != 0)
				return;
			voteId = 1 + st.random.nextInt(1000000);
			votes.clear();
			votes.put(s.index, true);
			int id = voteId;
			toAll(o("action", 103, "success", true, "requestUid", s.uid(), "id", id, "countDown", 300, "name", s.acc.name));
			for (Seat x : seats)
				if (x != null && x.auto && x != s) {
					Seat bot = x;
					later(() -> answer(bot, true, id), st.botDelayMs);
				}
			voteTimer = st.timer.schedule(() -> {
				synchronized (st) {
					for (Seat x : seats)
						if (x != null && phase != END && voteId == id && !votes.containsKey(x.index))
							answer(x, true, id);
				}
			}, 300, TimeUnit.SECONDS);
			if (votes.size() >= seated())
				closeVote(true);
		}

		private void answer(Seat s, boolean agree, long id) {
			if (voteId == 0 || id != voteId || votes.containsKey(s.index))
				return;
			votes.put(s.index, agree);
			boolean over = !agree || votes.size() >= seated();
			Map<String, Object> m = o("action", 104, "success", !over || agree, "answerUid", s.uid(), "agree", agree, "over", over);
			if (over && !agree)
				m.put("errorMsg", "解散失败");
			toAll(m);
			if (over)
				closeVote(agree);
		}

		private void closeVote(boolean agree) {
			voteId = 0;
			voteTimer.cancel(false);
			if (agree) {
				toAll(o("action", 304, "success", true, "overType", 1, "totalUserScore", totals()));
				end();
			}
		}

		// ---- hands ----

		private void ready(Seat s) {
			if ((phase != WAIT && phase != OVER) || s.ready)
				return;
			s.ready = true;
			toAll(o("action", 105, "success", true, "readyUid", s.uid(), "name", s.acc.name));
			for (Seat x : seats)
				if (x != null && !x.ready)
					return;
			fillBots();
			later(this::startHand, st.botDelayMs);
		}

		private void fillBots() {
			for (int i = 0; i < 4; i++) {
				if (seats[i] != null)
					continue;
				Seat bot = seats[i] = new Seat(i, st.api.newBot(), true);
				bot.acc.room = this;
				toAll(joinMsg(bot));
				toAll(o("action", 105, "success", true, "readyUid", bot.uid(), "name", bot.acc.name));
			}
		}

		private void startHand() {
			if ((phase != WAIT && phase != OVER) || seated() < 4)
				return;
			for (Seat s : seats)
				if (!s.ready)
					return;
			played++;
			started = true;
			List<Integer> preset = st.nextWall;
			st.nextWall = null;
			wall = preset != null ? new ArrayList<>(preset) : Rules.wall(st.random);
			for (Seat s : seats) {
				s.hand.clear();
				s.init.clear();
				s.played.clear();
				s.otherGot.clear();
				s.melds.clear();
				s.log = new ArrayList<>();
				s.que = s.drawn = s.offer = s.answer = s.handScore = s.gangScore = 0;
				s.ting = false;
				s.lastResp = null;
			}
			for (int k = 0; k < 4; k++)
				for (int i = 0; i < 13; i++)
					seats[(dealer + k) % 4].hand.add(wall.remove(0));
			Seat d = seats[dealer];
			d.drawn = wall.remove(0);
			d.hand.add(d.drawn);
			for (Seat s : seats)
				s.init.addAll(handOut(s, true));
			gameTime = now();
			chicken = false;
			lastChuPaiUid = chongfengjiUid = zerenjiUid = 0;
			turn = dealer;
			round++;
			phase = dingque ? DQ : TURN;
			for (Seat s : seats) {
				Map<String, Object> m = o("action", 201, "success", true, "pais", handOut(s, true), "nextId", d.uid(), "playedJushu", played,
						"remainNum", wall.size(), "showJuQuanDesc", juDesc(), "round", round, "baoPai", 0, "waitForDingque", dingque, "hu",
						false, "gang", false, "peng", false, "chi", false);
				if (!dingque && s == d)
					selfOffers(s, m);
				game(s, m, m);
			}
			if (dingque) {
				for (Seat s : seats)
					if (s.auto) {
						Seat bot = s;
						later(() -> chooseQue(bot, Rules.botQue(bot.hand)), st.botDelayMs);
					}
			} else if (d.auto) {
				later(() -> botTurn(d), st.botDelayMs);
			}
		}

		private void chooseQue(Seat s, int fixType) {
			if (phase != DQ || s.que != 0 || fixType < 1 || fixType > 3)
				return;
			s.que = fixType;
			gameAll(o("action", 216, "success", true, "uid", s.uid(), "fixType", fixType));
			for (Seat x : seats)
				if (x.que == 0)
					return;
			phase = TURN;
			round++;
			Map<String, Object> ques = o();
			for (Seat x : seats)
				ques.put("" + x.uid(), x.que);
			for (Seat x : seats) {
				Map<String, Object> m = o("action", 217, "success", true, "fixNeedlessMap", ques, "round", round, "hu", false, "gang", false);
				if (x.index == dealer)
					selfOffers(x, m);
				game(x, m, m);
			}
			if (seats[dealer].auto)
				later(() -> botTurn(seats[dealer]), st.botDelayMs);
		}

		/** hu and gang offers of the seat whose turn it is */
		private void selfOffers(Seat s, Map<String, Object> m) {
			boolean hu = s.drawn != 0 && Rules.canHu(s.hand, s.que);
			List<Object> gangs = l();
			if (!wall.isEmpty()) {
				for (int t : new java.util.TreeSet<>(s.hand))
					if (Rules.count(s.hand, t) == 4 && Rules.suit(t) != s.que - 1)
						gangs.add(o("pais", tiles(t, 4), "type", 3));
				for (int[] meld : s.melds)
					if (meld[0] == 2 && s.hand.contains(meld[1]))
						gangs.add(o("pais", tiles(meld[1], 4), "type", 5));
			}
			s.offer = (hu ? HU : 0) | (gangs.isEmpty() ? 0 : GANG);
			m.put("hu", hu);
			m.put("gang", !gangs.isEmpty());
			if (!gangs.isEmpty())
				m.put("gangPai", gangs);
			// ting (报听) only on the first turn, before any discard or meld
			s.tingChoices = s.ting || !s.played.isEmpty() || !s.melds.isEmpty() ? o() : tingChoices(s);
			if (!s.tingChoices.isEmpty()) {
				s.offer |= TING;
				m.put("tingPai", true);
			}
		}

		/** the discards that leave a ready hand, each with its winning tiles: {tile: {huPai_num: {win: left}, huPai_Desc: {win: name}}} */
		private Map<String, Object> tingChoices(Seat s) {
			Map<String, Object> choices = o();
			for (int t : new java.util.TreeSet<>(s.hand)) {
				List<Integer> rest = new ArrayList<>(s.hand);
				rest.remove((Integer) t);
				Map<String, Object> num = o(), desc = o();
				for (int w = 1; w < 30; w++) {
					rest.add(w);
					if (w % 10 != 0 && Rules.canHu(rest, s.que)) {
						int seen = Rules.count(rest, w) - 1;
						for (Seat y : seats) {
							seen += Rules.count(y.played, w) - Rules.count(y.otherGot, w);
							for (int[] meld : y.melds)
								seen += meld[1] == w ? (meld[0] == 2 ? 3 : 4) : 0;
						}
						num.put("" + w, Math.max(0, 4 - seen));
						desc.put("" + w, Rules.sevenPairs(rest) ? "七对" : "平胡");
					}
					rest.remove(rest.size() - 1);
				}
				if (!num.isEmpty())
					choices.put("" + t, o("huPai_num", num, "huPai_Desc", desc));
			}
			return choices;
		}

		/** the player whose turn it is declares ting; the client then lets only the offered discards go */
		private void declareTing(Seat s) {
			if (phase != TURN || seats[turn] != s || (s.offer & TING) == 0)
				return;
			s.ting = true;
			s.offer &= ~TING;
			round++;
			for (Seat y : seats) {
				Map<String, Object> m = o("action", 218, "success", true, "tingPaiUid", s.uid(), "needChuPais", y == s ? s.tingChoices : o(),
						"round", round, "playedUid", 0, "playedPai", 0, "type", 0);
				game(y, m, m);
			}
		}

		private void botTurn(Seat s) {
			if (phase != TURN || seats[turn] != s)
				return;
			if (s.drawn != 0 && Rules.canHu(s.hand, s.que))
				win(s, null, s.drawn);
			else
				discard(s, Rules.botDiscard(s.hand, s.que));
		}

		private void discard(Seat s, int tile) {
			if (phase != TURN || seats[turn] != s || !s.hand.remove((Integer) tile)) {
				if (!s.auto)
					send(s, error(202, "现在不能出这张牌"));
				return;
			}
			s.drawn = 0;
			s.played.add(tile);
			round++;
			phase = CLAIM;
			discardSeat = s.index;
			discardTile = tile;
			lastChuPaiUid = s.uid();
			Seat next = seats[(s.index + 1) % 4];
			for (Seat x : seats) {
				x.answer = A_NONE;
				x.offer = 0;
				Map<String, Object> m = o("action", 202, "success", true, "playedUid", s.uid(), "playedPai", tile, "nextId", next.uid(), "round",
						round, "hu", false, "peng", false, "gang", false, "chi", false);
				if (x != s && Rules.suit(tile) != x.que - 1) {
					List<Integer> with = new ArrayList<>(x.hand);
					with.add(tile);
					int n = Rules.count(x.hand, tile);
					if (Rules.canHu(with, x.que)) {
						x.offer |= HU;
						m.put("hu", true);
					}
					if (n >= 2) {
						x.offer |= PENG;
						m.put("peng", true);
						m.put("pengPai", l(o("pais", tiles(tile, 3), "type", 2)));
					}
					if (n == 3 && !wall.isEmpty()) {
						x.offer |= GANG;
						m.put("gang", true);
						m.put("gangPai", l(o("pais", tiles(tile, 4), "type", 4)));
					}
				}
				game(x, m, m);
			}
			if (ji && tile == st.jiPai && !chicken) {
				chicken = true;
				chongfengjiUid = s.uid();
				gameAll(o("action", 226, "success", true, "uid", s.uid(), "jiType", 1));
			}
			for (Seat x : seats)
				if (x.offer != 0 && x.auto)
					x.answer = (x.offer & HU) != 0 ? A_HU : A_PASS;
			resolve();
		}

		private void claim(Seat s, int kind, int tile) {
			if (phase == CLAIM && s.offer != 0 && s.answer == A_NONE) {
				int need = kind == A_HU ? HU : kind == A_PENG ? PENG : kind == A_GANG ? GANG : 0;
				if (need != 0 && (s.offer & need) == 0)
					return;
				s.answer = kind;
				resolve();
			} else if (phase == TURN && seats[turn] == s) {
				if (kind == A_HU && (s.offer & HU) != 0)
					win(s, null, s.drawn);
				else if (kind == A_GANG && (s.offer & GANG) != 0)
					selfGang(s, tile);
			}
		}

		/** when every offer is answered: hu before gang before peng, nearest to the discarder first; else the next seat draws */
		private void resolve() {
			for (Seat x : seats)
				if (x.offer != 0 && x.answer == A_NONE)
					return;
			for (int want : new int[] { A_HU, A_GANG, A_PENG }) {
				for (int k = 1; k < 4; k++) {
					Seat x = seats[(discardSeat + k) % 4];
					if (x.answer != want)
						continue;
					if (want == A_HU)
						win(x, seats[discardSeat], discardTile);
					else
						take(x, want == A_GANG);
					return;
				}
			}
			draw(seats[(discardSeat + 1) % 4]);
		}

		/** peng, or gang from the discard */
		private void take(Seat x, boolean gang) {
			Seat d = seats[discardSeat];
			int t = discardTile;
			for (int i = 0; i < (gang ? 3 : 2); i++)
				x.hand.remove((Integer) t);
			x.melds.add(new int[] { gang ? 4 : 2, t });
			d.otherGot.add(t);
			x.drawn = 0;
			round++;
			phase = TURN;
			turn = x.index;
			if (gang) {
				x.mingGang++;
				x.gangScore += 3;
				d.gangScore -= 3;
			}
			for (Seat y : seats) {
				Map<String, Object> m;
				if (gang) {
					m = o("action", 206, "success", true, "gangPaiUid", x.uid(), "outPai", o("pais", tiles(t, 4), "type", 4), "playedUid", d.uid(),
							"pai", t, "type", 1, "round", round);
				} else {
					m = o("action", 205, "success", true, "pengPaiUid", x.uid(), "playedUid", d.uid(), "playedPai", t, "outPai",
							o("pais", tiles(t, 3), "type", 2), "type", 0, "round", round, "hu", false, "gang", false);
					if (y == x)
						selfOffers(x, m);
				}
				game(y, m, m);
			}
			if (ji && t == st.jiPai) {
				zerenjiUid = d.uid();
				gameAll(o("action", 226, "success", true, "uid", d.uid(), "jiType", 2));
			}
			if (gang)
				draw(x);
			else if (x.auto)
				later(() -> botTurn(x), st.botDelayMs);
		}

		/** concealed gang, or a gang added to a peng, on the player's own turn */
		private void selfGang(Seat s, int t) {
			int type;
			if (Rules.count(s.hand, t) == 4 && Rules.suit(t) != s.que - 1) {
				type = 3;
				for (int i = 0; i < 4; i++)
					s.hand.remove((Integer) t);
				s.melds.add(new int[] { 3, t });
				s.anGang++;
			} else {
				int[] peng = null;
				for (int[] meld : s.melds)
					if (meld[0] == 2 && meld[1] == t)
						peng = meld;
				if (peng == null || !s.hand.remove((Integer) t))
					return;
				type = 5;
				peng[0] = 5;
				s.mingGang++;
			}
			for (Seat y : seats) {
				y.gangScore -= y == s ? -3 : 1;
			}
			s.drawn = 0;
			round++;
			gameAll(o("action", 206, "success", true, "gangPaiUid", s.uid(), "outPai", o("pais", tiles(t, 4), "type", type), "playedUid", 0,
					"pai", t, "type", type == 3 ? 2 : 0, "round", round));
			draw(s);
		}

		private void draw(Seat x) {
			if (wall.isEmpty()) {
				over(null, null, 0);
				return;
			}
			int t = wall.remove(0);
			x.hand.add(t);
			x.drawn = t;
			round++;
			phase = TURN;
			turn = x.index;
			for (Seat y : seats) {
				Map<String, Object> m = o("action", 203, "success", true, "moPaiUid", x.uid(), "pai", y == x ? t : 0, "round", round,
						"stopChuPai", false, "hu", false, "gang", false);
				if (y == x)
					selfOffers(x, m);
				Map<String, Object> rec = m;
				if (y != x) {
					rec = new LinkedHashMap<>(m);
					rec.put("pai", t);
				}
				game(y, m, rec);
			}
			if (x.auto)
				later(() -> botTurn(x), st.botDelayMs);
		}

		private static String kind(Seat w, Seat from, int tile) {
			List<Integer> all = new ArrayList<>(w.hand);
			if (from != null)
				all.add(tile);
			return from == null ? "zimo" : Rules.sevenPairs(all) ? "qiqiaodui" : "pinghu";
		}

		private void win(Seat w, Seat from, int tile) {
			String kind = kind(w, from, tile);
			boolean seven = Rules.sevenPairs(w.hand) || kind.equals("qiqiaodui");
			if (from != null)
				from.otherGot.add(tile);
			round++;
			gameAll(o("action", 209, "success", true, "huPaiUid", w.uid(), "fangPaoUid", from == null ? 0 : from.uid(), "pai", tile, "round",
					round, "huPics", l("hu" + kind), "huSound", "hu" + kind));
			int base = seven ? 2 : 1;
			if (from == null) {
				for (Seat y : seats)
					y.handScore = y == w ? 6 * base : -2 * base;
				w.zimo++;
			} else {
				from.handScore = -3 * base;
				w.handScore = 3 * base;
				w.jiePao++;
				from.dianPao++;
			}
			w.acc.wins++;
			over(w, from, tile);
		}

		private void over(Seat w, Seat from, int tile) {
			phase = OVER;
			Map<String, Object> userScore = o(), uidPais = o(), init = o();
			for (Seat y : seats) {
				int score = y.handScore + y.gangScore;
				y.total += score;
				List<Object> items = l();
				List<Object> desc = l();
				if (y == w) {
					String name = from == null ? "自摸" : kind(w, from, tile).equals("qiqiaodui") ? "七对" : "平胡";
					desc.add(name);
					items.add(o("name", name, "score", y.handScore, "type", 0));
				} else if (y == from) {
					desc.add("点炮");
					items.add(o("name", "点炮", "score", y.handScore, "type", 1));
				} else if (y.handScore != 0) {
					items.add(o("name", "被自摸", "score", y.handScore, "type", 2));
				}
				if (y.gangScore != 0)
					items.add(o("name", "杠分", "score", y.gangScore, "type", 3));
				userScore.put("" + y.uid(), o("uid", y.uid(), "scores", score, "gangScores", y.gangScore, "fanShu", y == w ? 1 : 0, "hu", y == w,
						"huPaiDesc", desc, "huPics", y == w ? l("hu" + kind(w, from, tile)) : l(), "detailItems", items, "jiPaiNum",
						ji ? Rules.count(y.hand, st.jiPai) : 0));
				List<Object> groups = l();
				for (int[] meld : y.melds)
					groups.add(tiles(meld[1], meld[0] == 2 ? 3 : 4));
				List<Integer> hand = new ArrayList<>(y.hand);
				if (y == w && from == null)
					hand.remove((Integer) tile);
				Collections.sort(hand);
				groups.add(hand);
				if (y == w)
					groups.add(l(tile));
				uidPais.put("" + y.uid(), groups);
				init.put("" + y.uid(), new ArrayList<>(y.init));
				if (!y.auto || !y.acc.bot) {
					if (!Api.today().equals(y.acc.handsDay)) {
						y.acc.handsDay = Api.today();
						y.acc.handsToday = 0;
					}
					y.acc.handsToday++;
				}
			}
			lastUserScore = userScore;
			boolean allOver = played >= hands;
			Map<String, Object> result = o("action", 303, "success", true, "uid_pais", uidPais, "userScore", userScore, "totalUserScore", totals(),
					"allOver", allOver, "showJuQuanDesc", juDesc());
			toAll(result);
			Api.GameRec g = new Api.GameRec();
			g.gameNo = st.api.nextGameNo();
			g.time = gameTime;
			g.uids = new long[4];
			g.logs = new ArrayList<>();
			for (Seat y : seats) {
				g.uids[y.index] = y.uid();
				g.logs.add(y.log);
				y.lastResp = w != null ? y.lastResp : null;
			}
			g.userInfos = userInfos();
			g.init = init;
			g.results = userScore;
			games.add(g);
			st.api.gameEnded(g);
			if (!paid && ownerUid != 0 && st.api.byId(ownerUid) != null) {
				Api.Account owner = st.api.byId(ownerUid);
				owner.fangka = Math.max(0, owner.fangka - 1);
				paid = true;
			}
			if (w != null)
				dealer = w.index;
			if (allOver) {
				toAll(o("action", 304, "success", true, "overType", 2, "totalUserScore", totals()));
				end();
				return;
			}
			for (Seat y : seats) {
				y.ready = y.auto;
				if (y.auto)
					toAll(o("action", 105, "success", true, "readyUid", y.uid(), "name", y.acc.name));
			}
			boolean allAuto = true;
			for (Seat y : seats)
				allAuto &= y.auto;
			if (allAuto)
				later(this::startHand, st.botDelayMs);
		}

		// ---- reconnect snapshot ----

		private Map<String, Object> snapshot(Seat s) {
			boolean inHand = phase != WAIT;
			int next = phase == CLAIM ? (discardSeat + 1) % 4 : turn;
			Map<String, Object> last = s.lastResp;
			long moUid = last != null && (Integer) last.get("action") == 203 ? (Long) last.get("moPaiUid") : 0;
			Map<String, Object> size = o(), playedMap = o(), got = o(), out = o(), handMap = o(), ques = o();
			List<Object> tings = l();
			for (Seat y : seats) {
				if (y == null)
					continue;
				String uid = "" + y.uid();
				size.put(uid, y.hand.size() - (y.uid() == moUid ? 1 : 0));
				playedMap.put(uid, new ArrayList<>(y.played));
				got.put(uid, new ArrayList<>(y.otherGot));
				List<Object> melds = l();
				for (int[] meld : y.melds)
					melds.add(o("pais", tiles(meld[1], meld[0] == 2 ? 3 : 4), "type", meld[0]));
				out.put(uid, melds);
				handMap.put(uid, y == s || phase == OVER ? handOut(y, true) : tiles(0, y.hand.size()));
				if (y.que != 0)
					ques.put(uid, y.que);
				if (y.ting)
					tings.add(y.uid());
			}
			Map<String, Object> m = o("action", 106, "success", true, "uid", s.uid(), "user", repUser(s), "index_users", indexUsers(),
					"playRule", playRule(), "jushu", hands, "uidOnline", flags(false, false), "uidReadyStatus",
					flags(true, phase != WAIT && phase != OVER), "totalUserScore", started ? totals() : o(), "initPais",
					inHand ? new ArrayList<>(s.init) : l(), "pais", inHand ? handOut(s, s.uid() != moUid) : l(), "uid_pais_size", size,
					"uid_pais_played", playedMap, "uid_pais_played_otherGot", got, "uid_pais_out", out, "uid_pais", handMap, "remainPaiNums",
					wall.size(), "zhuangjiaId", seats[dealer] == null ? 0 : seats[dealer].uid(), "nextId",
					seats[next] == null ? 0 : seats[next].uid(), "lastChuPaiUid", lastChuPaiUid, "playedJushu", played, "showJuQuanDesc",
					juDesc(), "daSaiziUids", l(), "tingPaiUids", tings, "baoPai", 0, "currentGameOver", phase == OVER, "chongfengjiUid",
					chongfengjiUid, "zerenjiUid", zerenjiUid, "guohuConfirm", false, "chiPaiConfirm", false);
			if (dingque && inHand)
				m.put("fixNeedlessMap", ques);
			if (phase == OVER)
				m.put("userScore", lastUserScore);
			if (last != null && inHand)
				m.put("myResponse", last);
			return m;
		}

		// ---- seeding ----

		void seedStart(Api.Account a) {
			Seat s = seats[0] = new Seat(0, a, false);
			s.ready = true;
			a.room = this;
			fillBots();
			startHand();
		}

		void seedPlay(Api.Account a) {
			inline = true;
			vclock = System.currentTimeMillis();
			seats[0] = new Seat(0, a, true);
			a.room = this;
			fillBots();
			startHand();
			for (int i = 0; i < 100000 && !queue.isEmpty() && phase != END; i++)
				queue.poll().run();
			inline = false;
		}
	}
}
