/*
 * STAND-IN: replaces the app's API server and log server, which can't be had here. Written from
 * the app's callers; answers are computed from seed.json and from the calls made before.
 */
package org.elmenex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiStandIn {
	public static final int VIDEO_SIZE = 64 * 1024;

	private static boolean started;
	private static int port;
	private static byte[] png;
	private static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	private static final Map<String, JSONObject> teachers = new HashMap<String, JSONObject>();
	private static final Map<String, JSONObject> courses = new HashMap<String, JSONObject>(); // by term_id
	private static final List<JSONObject> courseList = new ArrayList<JSONObject>();
	private static final Map<Integer, JSONObject> sections = new HashMap<Integer, JSONObject>();
	private static final Map<String, JSONObject> videos = new HashMap<String, JSONObject>(); // by yun_id
	private static final Set<String> trailers = new HashSet<String>();
	private static final Map<String, Set<String>> elected = new HashMap<String, Set<String>>();
	private static final Map<String, Set<String>> collected = new HashMap<String, Set<String>>();
	private static final Map<String, Set<Integer>> studied = new HashMap<String, Set<Integer>>();
	private static final Map<String, String[]> logs = new HashMap<String, String[]>(); // log_id -> user_id, chapter_id
	private static final List<String[]> reports = new ArrayList<String[]>();
	private static long logSeq = 5000;

	/** Starts the stand-in on the port of -Delmenex.server, once per JVM. */
	public static synchronized void ensureStarted() {
		if (started) return;
		port = URI.create(System.getProperty("elmenex.server", "http://127.0.0.1:18089")).getPort();
		try {
			final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			loadSeed();
			png = makePng();
			server.setExecutor(Executors.newFixedThreadPool(8, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "api-stand-in");
					t.setDaemon(true);
					return t;
				}
			}));
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					try {
						serve(ex);
					} finally {
						ex.close();
					}
				}
			});
			// The dispatcher thread takes its daemon state from the thread that starts it.
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					server.start();
				}
			});
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (BindException e) {
			// Already listening: started by another class loader's copy of this class.
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		started = true;
	}

	public static void main(String[] args) throws Exception {
		ensureStarted();
		System.out.println("API stand-in on http://127.0.0.1:" + port);
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Forgets what earlier calls changed (electives, collections, studies, reports), so each test starts from the seed. */
	public static void reset() throws IOException {
		ask("/stub/reset");
	}

	/** Reports the log server received so far, as {log_id, video_id}; asks the running server. */
	public static List<String[]> reports() throws IOException {
		return ask("/stub/reports");
	}

	private static List<String[]> ask(String path) throws IOException {
		ensureStarted();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		InputStream in = c.getInputStream();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		List<String[]> list = new ArrayList<String[]>();
		for (Object o : JSON.parseArray(body)) {
			JSONArray a = (JSONArray) o;
			list.add(new String[] { a.getString(0), a.getString(1) });
		}
		return list;
	}

	/** The body that /video/<yunId>.mp4 serves. */
	public static byte[] videoBytes(String yunId) {
		byte[] b = new byte[VIDEO_SIZE];
		new Random(yunId.hashCode()).nextBytes(b);
		return b;
	}

	private static void loadSeed() throws IOException {
		InputStream in = ApiStandIn.class.getResourceAsStream("/seed.json");
		JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		long now = System.currentTimeMillis() / 1000;
		for (Object o : seed.getJSONArray("users")) {
			users.put(((JSONObject) o).getString("_id"), (JSONObject) o);
		}
		for (Object o : seed.getJSONArray("teachers")) {
			teachers.put(((JSONObject) o).getString("_id"), (JSONObject) o);
		}
		for (Object o : seed.getJSONArray("courses")) {
			JSONObject c = (JSONObject) o;
			String term = c.getString("term_id");
			c.put("s_time", now + c.getLongValue("s_offset"));
			c.put("e_time", now + c.getLongValue("e_offset"));
			courses.put(term, c);
			courseList.add(c);
			trailers.add(c.getString("video_url"));
			for (Object p : c.getJSONArray("chapters")) {
				JSONObject chapter = (JSONObject) p;
				for (Object s : chapter.getJSONArray("children")) {
					JSONObject section = (JSONObject) s;
					long length = 0;
					for (Object v : section.getJSONArray("videos")) {
						JSONObject video = (JSONObject) v;
						length += video.getLongValue("length");
						video.put("chapter_id", section.getIntValue("chapter_id"));
						video.put("chapter_parentId", chapter.getIntValue("chapter_id"));
						video.put("term_id", term);
						videos.put(video.getString("yun_id"), video);
					}
					section.put("video_time_length", length);
					section.put("parentId", chapter.getIntValue("chapter_id"));
					section.put("term_id", term);
					sections.put(section.getIntValue("chapter_id"), section);
				}
			}
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/image/upload_web/")) {
			send(ex, 200, "image/png", png);
		} else if (path.startsWith("/video/") && path.endsWith(".mp4")) {
			String id = path.substring(7, path.length() - 4);
			if (videos.containsKey(id) || trailers.contains(id)) {
				sendVideo(ex, videoBytes(id));
			} else {
				send(ex, 404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
			}
		} else {
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String host = ex.getRequestHeaders().getFirst("Host");
			Object answer;
			synchronized (ApiStandIn.class) {
				answer = api(path, p, "http://" + (host != null ? host : "127.0.0.1:" + port));
			}
			if (answer == null) {
				send(ex, 404, "application/json;charset=UTF-8", error("100404", "接口不存在").getBytes(StandardCharsets.UTF_8));
			} else {
				String body = answer instanceof String ? (String) answer : JSON.toJSONString(answer);
				send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** The answer of an API call (an envelope as a String, or for /stub/reports the list), null if no such call. */
	private static Object api(String path, Map<String, String> p, String base) {
		if (path.equals("/api/course/list")) {
			JSONArray list = new JSONArray();
			for (JSONObject c : courseList) list.add(course(c));
			return ok(list);
		} else if (path.equals("/api/course/detail")) {
			if (missing(p, "resource_id", "term_id")) return badParams();
			JSONObject c = courses.get(p.get("term_id"));
			if (c == null || !c.getString("_id").equals(p.get("resource_id"))) return error("100003", "课程不存在");
			JSONObject t = teachers.get(c.getString("teacher"));
			JSONObject r = new JSONObject();
			r.put("video_url", c.getString("video_url"));
			r.put("description_txt", c.getString("description_txt"));
			r.put("lectuer_name", t.getString("real_name"));
			r.put("lectuer_image", t.getString("logic_image"));
			return ok(r);
		} else if (path.equals("/api/course/catalog")) {
			if (missing(p, "term_id")) return badParams();
			JSONObject c = courses.get(p.get("term_id"));
			if (c == null) return error("100003", "课程不存在");
			Set<Integer> done = studied.get(p.get("operator_id"));
			JSONArray list = new JSONArray();
			for (Object o : c.getJSONArray("chapters")) {
				JSONObject chapter = (JSONObject) o;
				JSONArray children = new JSONArray();
				for (Object s : chapter.getJSONArray("children")) {
					JSONObject section = (JSONObject) s;
					JSONObject child = pick(section, "chapter_id", "name", "video_time_length", "parentId", "term_id", "index");
					child.put("has_study", done != null && done.contains(section.getInteger("chapter_id")) ? 1 : 0);
					children.add(child);
				}
				JSONObject parent = pick(chapter, "chapter_id", "name", "index");
				parent.put("term_id", c.getString("term_id"));
				parent.put("children", children);
				list.add(parent);
			}
			return ok(list);
		} else if (path.equals("/api/chapter/videos")) {
			if (missing(p, "chapter_id")) return badParams();
			JSONObject section = sections.get(toInt(p.get("chapter_id")));
			if (section == null) return error("100003", "章节不存在");
			JSONArray list = new JSONArray();
			for (Object v : section.getJSONArray("videos")) {
				list.add(pick((JSONObject) v, "yun_id", "_id", "name", "index", "chapter_id", "chapter_parentId", "term_id"));
			}
			return ok(list);
		} else if (path.equals("/api/video/detail")) {
			if (missing(p, "video_id")) return badParams();
			String id = p.get("video_id");
			if (!videos.containsKey(id) && !trailers.contains(id)) return error("100003", "视频不存在");
			JSONObject r = new JSONObject();
			r.put("view_mp4", base + "/video/" + id + ".mp4");
			r.put("view_image", base + "/image/upload_web/" + id + ".png");
			return ok(r);
		} else if (path.equals("/api/course/teacher")) {
			if (missing(p, "resource_id", "term_id")) return badParams();
			JSONObject c = courses.get(p.get("term_id"));
			if (c == null) return error("100003", "课程不存在");
			JSONArray speak = new JSONArray();
			speak.add(teachers.get(c.getString("teacher")));
			JSONObject r = new JSONObject();
			r.put("speak", speak);
			return ok(r);
		} else if (path.equals("/api/elective/judge")) {
			if (missing(p, "term_id", "user_id")) return badParams();
			if (!users.containsKey(p.get("user_id"))) return error("100004", "用户不存在");
			return ok(has(elected, p.get("user_id"), p.get("term_id")) ? 1 : 0);
		} else if (path.equals("/api/elective/add") || path.equals("/api/collect/add")) {
			if (missing(p, "resource_id", "resource_term_id", "student_id")) return badParams();
			if (!users.containsKey(p.get("student_id"))) return error("100004", "用户不存在");
			JSONObject c = courses.get(p.get("resource_term_id"));
			if (c == null || !c.getString("_id").equals(p.get("resource_id"))) return error("100003", "课程不存在");
			add(path.equals("/api/elective/add") ? elected : collected, p.get("student_id"), p.get("resource_term_id"));
			return ok(true);
		} else if (path.equals("/api/report/id")) {
			if (missing(p, "chapter_id", "user_id")) return badParams();
			if (!users.containsKey(p.get("user_id"))) return error("100004", "用户不存在");
			if (!sections.containsKey(toInt(p.get("chapter_id")))) return error("100003", "章节不存在");
			String logId = String.valueOf(++logSeq);
			logs.put(logId, new String[] { p.get("user_id"), p.get("chapter_id") });
			JSONObject r = new JSONObject();
			r.put("log_id", logId);
			r.put("log_server_ip", "127.0.0.1:" + port);
			return ok(r);
		} else if (path.equals("/sc/ust")) {
			if (missing(p, "log_id", "video_id")) return badParams();
			String[] log = logs.get(p.get("log_id"));
			if (log == null) return error("100003", "日志不存在");
			reports.add(new String[] { p.get("log_id"), p.get("video_id") });
			Set<Integer> done = studied.get(log[0]);
			if (done == null) studied.put(log[0], done = new HashSet<Integer>());
			done.add(toInt(log[1]));
			return ok(true);
		} else if (path.equals("/api/user/login")) {
			if (missing(p, "login_name", "password")) return badParams();
			for (JSONObject u : users.values()) {
				if (u.getString("login_name").equals(p.get("login_name")) && u.getString("password").equals(p.get("password"))) {
					return ok(pick(u, "_id", "login_name", "real_name", "logic_image", "describe", "remark"));
				}
			}
			return error("100001", "用户名或密码错误");
		} else if (path.equals("/api/user/courses")) {
			if (missing(p, "user_id", "type")) return badParams();
			String user = p.get("user_id"), type = p.get("type");
			if (!users.containsKey(user)) return error("100004", "用户不存在");
			if (!type.equals("0") && !type.equals("1") && !type.equals("2")) return badParams();
			long now = System.currentTimeMillis() / 1000;
			JSONArray list = new JSONArray();
			for (JSONObject c : courseList) {
				String term = c.getString("term_id");
				boolean ended = c.getLongValue("e_time") <= now;
				if (type.equals("2") ? has(collected, user, term) : has(elected, user, term) && ended == type.equals("1")) {
					list.add(course(c));
				}
			}
			return ok(list);
		} else if (path.equals("/stub/reports")) {
			return JSON.toJSONString(reports);
		} else if (path.equals("/stub/reset")) {
			elected.clear();
			collected.clear();
			studied.clear();
			logs.clear();
			reports.clear();
			return JSON.toJSONString(reports);
		}
		return null;
	}

	private static JSONObject course(JSONObject c) {
		return pick(c, "_id", "resource_name", "term_id", "customer_name", "logic_image", "study_count", "price", "s_time", "e_time");
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) o.put(k, from.get(k));
		return o;
	}

	private static boolean has(Map<String, Set<String>> map, String user, String term) {
		return map.containsKey(user) && map.get(user).contains(term);
	}

	private static void add(Map<String, Set<String>> map, String user, String term) {
		if (!map.containsKey(user)) map.put(user, new HashSet<String>());
		map.get(user).add(term);
	}

	private static Integer toInt(String s) {
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static boolean missing(Map<String, String> p, String... names) {
		for (String n : names) {
			if (p.get(n) == null || p.get(n).isEmpty()) return true;
		}
		return false;
	}

	private static String ok(Object record) {
		JSONObject o = new JSONObject(true);
		o.put("returncode", "000000");
		o.put("returnmessage", "成功");
		o.put("record", record);
		return o.toJSONString();
	}

	private static String badParams() {
		return error("100002", "参数错误");
	}

	private static String error(String code, String message) {
		JSONObject o = new JSONObject(true);
		o.put("returncode", code);
		o.put("returnmessage", message);
		return o.toJSONString();
	}

	private static void parse(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void sendVideo(HttpExchange ex, byte[] body) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range != null && range.startsWith("bytes=")) {
			String[] r = range.substring(6).split("-", -1);
			int from = r[0].isEmpty() ? 0 : Integer.parseInt(r[0].trim());
			int to = r.length > 1 && !r[1].trim().isEmpty() ? Math.min(Integer.parseInt(r[1].trim()), body.length - 1) : body.length - 1;
			if (from >= body.length || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
				send(ex, 416, "video/mp4", new byte[0]);
				return;
			}
			byte[] part = new byte[to - from + 1];
			System.arraycopy(body, from, part, 0, part.length);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
			send(ex, 206, "video/mp4", part);
		} else {
			send(ex, 200, "video/mp4", body);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** An 8x8 orange PNG. */
	private static byte[] makePng() throws IOException {
		int size = 8;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int i = y * (1 + size * 3) + 1 + x * 3;
				raw[i] = (byte) 0xF0;
				raw[i + 1] = (byte) 0x80;
				raw[i + 2] = (byte) 0x20;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[1024];
		int n = deflater.deflate(buf);
		deflater.end();
		byte[] idat = new byte[n];
		System.arraycopy(buf, 0, idat, 0, n);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return bytes.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
