package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's one in-memory store, shared by every host. Seeded from stubs/data/NAME.tsv
 * (UTF-8, a header line of column names, then one tab-separated row a line; "\n" in a field is a line
 * break). Each api() endpoint reads and writes the tables and answers JSON shaped as the app reads it.
 */
final class Store {

	/** Host and path prefix of uploaded pictures. */
	static final String UPLOADS = "http://app.example/pics/upload/";

	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	/** Path → bytes: the placeholder pictures, uploaded pictures and the update file. */
	private final Map<String, byte[]> blobs = new HashMap<>();
	private final Set<String> signins = new HashSet<>();
	/** "userid/couponid" of every claimed coupon. */
	private final Set<String> claims = new HashSet<>();
	private final Map<String, Integer> lastIds = new HashMap<>();
	private int uploads;
	/** This start's time: upload URLs of a later start differ, so an app's image cache never mixes them. */
	private final long started = System.currentTimeMillis();

	Store(Path dir) throws IOException {
		for (String t : new String[] { "users", "guides", "experts", "foods", "messages", "coupons", "tips",
				"config", "version", "pages" }) {
			tables.put(t, read(dir.resolve(t + ".tsv")));
		}
		for (String t : new String[] { "diaries", "clocks", "questions", "ideas" }) {
			tables.put(t, new ArrayList<>());
		}
		for (Map<String, String> c : tables.get("coupons")) {
			for (String user : c.get("claimed").split(",")) {
				if (!user.isEmpty()) {
					claims.add(user + "/" + c.get("id"));
				}
			}
		}
		// every picture URL the data names gets a solid placeholder of its own colour
		for (List<Map<String, String>> rows : tables.values()) {
			for (Map<String, String> row : rows) {
				for (String v : row.values()) {
					int at = v.indexOf("/pics/");
					if (v.startsWith("http://") && at > 0) {
						blobs.put(v.substring(at), Png.solid(96, 96, v.substring(at).hashCode() & 0xffffff | 0x404040));
					}
				}
			}
		}
		for (Map<String, String> v : tables.get("version")) {
			blobs.put("/files/" + v.get("file"), Files.readAllBytes(dir.resolve(v.get("file"))));
		}
	}

	private static List<Map<String, String>> read(Path file) throws IOException {
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		String[] head = lines.get(0).split("\t");
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty()) {
				continue;
			}
			String[] v = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < head.length; i++) {
				row.put(head[i], i < v.length ? v[i].replace("\\n", "\n") : "");
			}
			rows.add(row);
		}
		return rows;
	}

	synchronized byte[] blob(String path) {
		return blobs.get(path);
	}

	/** The HTML page for an absolute URL, or null. */
	synchronized String page(String url) {
		Map<String, String> p = first("pages", "url", url);
		if (p == null) {
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(p.get("title"))
				+ "</title></head><body><h1>" + html(p.get("title")) + "</h1><p>" + html(p.get("body"))
				+ "</p></body></html>";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Answers endpoint NAME (e.g. "login.php") for parameters p and uploaded files; null if unknown. */
	synchronized String api(String name, Map<String, String> p, Map<String, byte[]> files) {
		String userid = p.getOrDefault("userid", "");
		Map<String, String> user;
		switch (name) {
		case "login.php":
			user = first("users", "username", p.get("username"));
			if (user == null || !user.get("password").equals(p.get("password"))) {
				return Json.reply(0);
			}
			Map<String, String> u = new HashMap<>(user);
			u.put("pwd", user.get("password"));
			return Json.reply(1, "user", Json.obj(u, "id", "babyname", "birthday", "babysex", "pwd"));
		case "register.php":
			if (first("users", "username", p.get("username")) != null) {
				return Json.reply(2);
			}
			if (first("users", "phone", p.get("phone")) != null) {
				return Json.reply(100);
			}
			user = new LinkedHashMap<>();
			user.put("id", newId("users"));
			for (String k : new String[] { "username", "password", "email", "phone", "realName", "address", "vip",
					"wangwang", "babyname", "birthday", "babysex", "yuchanqi" }) {
				user.put(k, p.getOrDefault(k, ""));
			}
			user.put("age", "");
			user.put("sex", "");
			user.put("photo", "");
			tables.get("users").add(user);
			return Json.reply(1);
		case "quanfaysend.php":
			user = first("users", "username", p.get("name"));
			if (user == null || !user.get("email").equalsIgnoreCase(p.getOrDefault("email", ""))) {
				return Json.reply(0, "msg", Json.q("用户名或Email不正确"));
			}
			return Json.reply(1, "msg", Json.q("密码已发送到您的邮箱 " + user.get("email") + "，请查收。"));
		case "repassword.php":
			user = first("users", "id", userid);
			String np = p.getOrDefault("newpassword", "");
			if (user == null || !user.get("password").equals(p.get("password")) || np.isEmpty()
					|| !np.equals(p.get("repassword"))) {
				return Json.reply(0);
			}
			user.put("password", np);
			return Json.reply(1);
		case "informationsel.php":
			user = first("users", "id", userid);
			if (user == null) {
				return Json.reply(0, "message", "[]");
			}
			Map<String, String> baby = new HashMap<>();
			for (String k : new String[] { "babyname", "birthday", "babysex", "photo" }) {
				baby.put(k, user.get(k).isEmpty() ? "0" : user.get(k));
			}
			return Json.reply(1, "message", "[" + Json.obj(baby, "babyname", "birthday", "babysex", "photo") + "]");
		case "information.php":
			user = first("users", "id", userid);
			if (user == null) {
				return Json.reply(0);
			}
			String[][] fields = { { "name", "realName" }, { "age", "age" }, { "sex", "sex" }, { "address", "address" },
					{ "phone", "phone" }, { "b_name", "babyname" }, { "b_birthday", "birthday" }, { "b_sex", "babysex" } };
			for (String[] f : fields) {
				if (p.containsKey(f[0])) {
					String v = p.get(f[0]);
					user.put(f[1], f[0].endsWith("sex") ? sex(v) : v);
				}
			}
			return Json.reply(1);
		case "diary.php":
			List<Map<String, String>> diaries = diariesOf(userid);
			if (!p.getOrDefault("data", "").isEmpty()) {
				String day = date(p.get("data"));
				diaries.removeIf(d -> !(d.get("year") + "-" + d.get("month") + "-" + d.get("day")).equals(day));
			}
			diaries.sort(Comparator.comparing((Map<String, String> d) -> d.get("year") + d.get("month") + d.get("day"))
					.thenComparing(d -> Integer.parseInt(d.get("id"))).reversed());
			return paged(p, diaries, "diary", "id", "title", "content", "pic", "year", "month", "day");
		case "diaryedit.php":
			Map<String, String> d = new LinkedHashMap<>();
			d.put("id", newId("diaries"));
			d.put("userid", userid);
			d.put("year", p.getOrDefault("year", ""));
			d.put("month", pad(p.getOrDefault("month", "")));
			d.put("day", pad(p.getOrDefault("day", "")));
			d.put("title", p.getOrDefault("title", ""));
			d.put("content", p.getOrDefault("content", ""));
			d.put("pic", files.containsKey("pic") ? upload(files.get("pic")) : "");
			tables.get("diaries").add(d);
			return Json.reply(1, "id", Json.q(d.get("id")));
		case "diaryeditesnew.php":
			d = diary(userid, p.get("uid"));
			if (d == null) {
				return Json.reply(0);
			}
			for (String k : new String[] { "title", "content" }) {
				if (p.containsKey(k)) {
					d.put(k, p.get(k));
				}
			}
			if (files.containsKey("image")) {
				blobs.remove(path(d.get("pic")));
				d.put("pic", upload(files.get("image")));
			}
			return Json.reply(1);
		case "diarydel.php":
			d = diary(userid, p.get("diaryid"));
			if (d == null) {
				return Json.reply(0);
			}
			blobs.remove(path(d.get("pic")));
			tables.get("diaries").remove(d);
			return Json.reply(1);
		case "GetDate.php":
			diaries = diariesOf(p.getOrDefault("id", ""));
			diaries.sort(Comparator.comparing(e -> e.get("year") + e.get("month") + e.get("day")));
			return Json.reply(1, "result", Json.arr(diaries, "year", "month", "day", "pic"));
		case "messages.php":
			List<Map<String, String>> messages = new ArrayList<>();
			for (Map<String, String> m : tables.get("messages")) {
				if (m.get("userid").equals("*") || m.get("userid").equals(userid)) {
					messages.add(m);
				}
			}
			return paged(p, messages, "message", "id", "title", "txt", "uptime", "pic", "sendname", "click");
		case "signinadd.php":
			return Json.reply(signins.add(userid + "/" + LocalDate.now()) ? 1 : 0);
		case "PropellingAction.php":
			Map<String, String> tip = first("tips", "typeid", p.get("typeid"));
			return tip == null ? Json.reply(0, "result", "[]")
					: Json.reply(1, "result", "[" + Json.obj(tip, "cotent", "title", "sic") + "]");
		case "expertget.php":
		case "experts.php":
			List<Map<String, String>> experts = tables.get("experts");
			return Json.reply(experts.isEmpty() ? 0 : 1, "experts", Json.arr(experts, "id", "name", "pic"));
		case "eileradd.php":
			return note("questions", p, "userid", "content");
		case "idea.php":
			return note("ideas", p, "userid", "time", "content", "phone");
		case "guides.php":
			String sort = p.getOrDefault("sort", "0");
			List<Map<String, String>> guides = new ArrayList<>();
			for (Map<String, String> g : tables.get("guides")) {
				if (sort.equals("0") || g.get("sort").equals(sort)) {
					guides.add(g);
				}
			}
			return paged(p, guides, "guides", "id", "title", "sender", "uptime", "pic", "sic", "cotent");
		case "addconfig.php":
			return Json.reply(1, "food", Json.arr(tables.get("config"), "id", "address", "phone", "lineask"));
		case "food.php":
			return paged(p, new ArrayList<>(tables.get("foods")), "food", "id", "name", "pic");
		case "clocks.php":
			return Json.reply(1, "clocks", Json.arr(all("clocks", "userid", userid), "name", "time", "id"));
		case "clockadd.php":
			Map<String, String> c;
			if (p.getOrDefault("id", "").isEmpty()) {
				c = new LinkedHashMap<>();
				c.put("id", newId("clocks"));
				c.put("userid", userid);
				tables.get("clocks").add(c);
			} else {
				c = clock(userid, p.get("id"));
				if (c == null) {
					return Json.reply(0);
				}
			}
			c.put("name", p.getOrDefault("name", ""));
			c.put("time", p.getOrDefault("time", ""));
			return Json.reply(1, "id", Json.q(c.get("id")));
		case "clockdel.php":
			return Json.reply(tables.get("clocks").remove(clock(userid, p.get("id"))) ? 1 : 0);
		case "coupons.php":
			boolean mine = "1".equals(p.get("num"));
			List<Map<String, String>> coupons = new ArrayList<>();
			for (Map<String, String> k : tables.get("coupons")) {
				if (claims.contains(userid + "/" + k.get("id")) == mine) {
					coupons.add(k);
				}
			}
			return Json.reply(coupons.isEmpty() ? 0 : 1, "coupons", Json.arr(coupons, "id", "name", "pic"));
		case "couponget.php":
			boolean known = first("coupons", "id", p.get("id")) != null;
			return Json.reply(known && claims.add(userid + "/" + p.get("id")) ? 1 : 0);
		case "AdversioncontrolAction.php":
			String iname = p.getOrDefault("iname", "");
			Map<String, String> latest = tables.get("version").get(0);
			if (iname.isEmpty()) {
				return Json.reply("60");
			}
			if (!iname.matches("android\\d+(\\.\\d+)*")) {
				return Json.reply("15");
			}
			if (older(iname.substring(7), latest.get("version").substring(7))) {
				return Json.reply("49", "result", "{\"isrc\":" + Json.q("http://api.example/files/" + latest.get("file")) + "}");
			}
			return Json.reply("50");
		default:
			return null;
		}
	}

	private Map<String, String> first(String table, String key, String value) {
		for (Map<String, String> row : tables.get(table)) {
			if (row.get(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	private List<Map<String, String>> all(String table, String key, String value) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : tables.get(table)) {
			if (row.get(key).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private List<Map<String, String>> diariesOf(String userid) {
		return all("diaries", "userid", userid);
	}

	private Map<String, String> diary(String userid, String id) {
		Map<String, String> d = first("diaries", "id", id);
		return d != null && d.get("userid").equals(userid) ? d : null;
	}

	private Map<String, String> clock(String userid, String id) {
		Map<String, String> c = first("clocks", "id", id);
		return c != null && c.get("userid").equals(userid) ? c : null;
	}

	/** The next id of a table: ids only grow, so a deleted row's id is never reused. */
	private String newId(String table) {
		int id = lastIds.computeIfAbsent(table, t -> {
			int max = 0;
			for (Map<String, String> row : tables.get(t)) {
				max = Math.max(max, Integer.parseInt(row.get("id")));
			}
			return max;
		}) + 1;
		lastIds.put(table, id);
		return String.valueOf(id);
	}

	/** Page p.page (from 1) of p.per rows (default 10): responsecode 0 and [] when the page is empty. */
	private static String paged(Map<String, String> p, List<Map<String, String>> rows, String key, String... keys) {
		int per = Math.max(1, num(p.get("per"), 10));
		int from = (Math.max(1, num(p.get("page"), 1)) - 1) * per;
		List<Map<String, String>> page = from < rows.size() ? rows.subList(from, Math.min(rows.size(), from + per))
				: Collections.emptyList();
		return Json.reply(page.isEmpty() ? 0 : 1, key, Json.arr(page, keys));
	}

	/** Stores a user's note (question or feedback) with the given fields; 0 when it has no content. */
	private String note(String table, Map<String, String> p, String... keys) {
		if (p.getOrDefault("content", "").isEmpty()) {
			return Json.reply(0);
		}
		Map<String, String> row = new LinkedHashMap<>();
		for (String k : keys) {
			row.put(k, p.getOrDefault(k, ""));
		}
		row.putIfAbsent("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
		tables.get(table).add(row);
		return Json.reply(1);
	}

	/** Keeps an uploaded picture and returns its absolute URL. */
	private String upload(byte[] data) {
		String url = UPLOADS + started + "-" + (++uploads) + ".png";
		blobs.put(path(url), data);
		return url;
	}

	private static String path(String url) {
		return url.startsWith(UPLOADS) ? url.substring(url.indexOf("/pics/")) : "";
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static String pad(String n) {
		return n.length() == 1 ? "0" + n : n;
	}

	/** "2013-5-7", "2013/05/07" ... → "2013-05-07". */
	private static String date(String s) {
		String[] f = s.split("\\D+");
		return f.length < 3 ? s : f[0] + "-" + pad(f[1]) + "-" + pad(f[2]);
	}

	/** "1" → 男, "2" → 女, else as given. */
	private static String sex(String v) {
		return "1".equals(v) ? "男" : "2".equals(v) ? "女" : v;
	}

	/** True when dotted version a is lower than b. */
	private static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int m = i < x.length ? Integer.parseInt(x[i]) : 0, n = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (m != n) {
				return m < n;
			}
		}
		return false;
	}
}
