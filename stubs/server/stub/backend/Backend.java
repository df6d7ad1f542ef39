// Backend stand-in: a small working replacement of the app's server, which no registry serves.
// It listens on 127.0.0.1 on the ports the app names (85 for the assistant service and the update
// check, 83 for provinces and cities; stubs/hosts points the app's host names here), keeps its
// state in memory loaded from stubs/seed.json, and computes every reply from that state and the
// request: {"ok":true|false,"detail":"...","data":...}.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
	public static final String ROOT = "/hoss-projectAssistant/hoss/projectAssistant";
	private static Backend instance;
	/** How many requests each path has answered since the last reset. */
	private static final Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
	/** The query of each path's last request, as an access log records it. */
	private static final Map<String, String> queries = new java.util.concurrent.ConcurrentHashMap<String, String>();

	/** The whole state: the seed data, changed by the requests. */
	public JSONObject state;
	/** Session keys issued at login, to the account they belong to. */
	final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private ClientEndpoints clientEndpoints;

	interface Endpoint {
		Object answer(Request request) throws Refusal;
	}

	/** A refused request: ok false with this detail. */
	static class Refusal extends Exception {
		final Object data;

		Refusal(String detail) {
			this(detail, null);
		}

		/** A refusal that still carries data, for replies that the app reads so. */
		Refusal(String detail, Object data) {
			super(detail);
			this.data = data;
		}
	}

	/** Starts the stand-in once per process, or resets its state when it already runs. */
	public static synchronized Backend start() throws IOException {
		if (instance == null) {
			instance = new Backend();
			for (int port : new int[] { 85, 83 }) {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				server.createContext("/", instance::handle);
				server.setExecutor(Executors.newFixedThreadPool(4));
				server.start();
			}
		}
		instance.reset();
		return instance;
	}

	private Backend() {
		new SessionEndpoints(this).register();
		new FilingEndpoints(this).register();
		new VisitingEndpoints(this).register();
		clientEndpoints = new ClientEndpoints(this);
		clientEndpoints.register();
		new BookingEndpoints(this).register();
		new SubscripEndpoints(this).register();
		new DealEndpoints(this).register();
		new RefundEndpoints(this).register();
		new SqbEndpoints(this).register();
		new AccountEndpoints(this).register();
	}

	public synchronized void reset() throws IOException {
		state = JSON.parseObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8));
		sessions.clear();
		hits.clear();
		queries.clear();
		if (clientEndpoints != null) {
			clientEndpoints.files.clear();
		}
	}

	private static File seedFile() {
		File dir = new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).getParentFile();
		return new File(dir, "seed.json");
	}

	/** How many requests to the endpoint (its last path part, such as "login.do") were answered. */
	public static int hits(String endpoint) {
		return hits.getOrDefault(endpoint, 0);
	}

	/** The query that the endpoint's last request carried in its URL ("" for none), or null before any request. */
	public static String query(String endpoint) {
		return queries.get(endpoint);
	}

	public java.util.Set<String> sessionKeys() {
		return sessions.keySet();
	}

	void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The account of the request's session key, or a refusal. */
	JSONObject account(Request request) throws Refusal {
		JSONObject account = sessions.get(request.get("key"));
		if (account == null) {
			throw new Refusal("登录已失效，请重新登录");
		}
		return account;
	}

	JSONArray list(String name) {
		return state.getJSONArray(name);
	}

	JSONObject find(String list, String field, String value) {
		for (Object o : list(list)) {
			JSONObject item = (JSONObject) o;
			if (value != null && value.equals(item.getString(field))) {
				return item;
			}
		}
		return null;
	}

	/** The project's clients that the filter takes, newest first. */
	java.util.List<JSONObject> clients(String projectId, java.util.function.Predicate<JSONObject> filter) {
		java.util.List<JSONObject> result = new java.util.ArrayList<JSONObject>();
		for (Object o : list("clients")) {
			JSONObject client = (JSONObject) o;
			if (client.getString("projectId").equals(projectId) && filter.test(client)) {
				result.add(client);
			}
		}
		result.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
		return result;
	}

	/** A client of the request's "followId"-like param, or a refusal. */
	JSONObject client(String followId) throws Refusal {
		JSONObject client = find("clients", "followId", followId);
		if (client == null) {
			throw new Refusal("客户不存在");
		}
		return client;
	}

	/** A house type of the project, or a refusal. */
	JSONObject houseType(String projectId, String projectTypeId) throws Refusal {
		JSONObject project = find("projects", "projectId", projectId);
		for (Object o : project.getJSONArray("houseTypes")) {
			if (((JSONObject) o).getString("projectTypeId").equals(projectTypeId)) {
				return (JSONObject) o;
			}
		}
		throw new Refusal("产品类型不存在");
	}

	/** The day of a time in milliseconds, as the lists group by it. */
	static String day(String millis) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
		return format.format(new java.util.Date(Long.parseLong(millis)));
	}

	/** A day the app sends ("2026-12-20") as the milliseconds the stand-in keeps: midnight UTC, as the seed holds days. */
	static String millis(String time) throws Refusal {
		if (time == null || time.matches("[0-9]+")) {
			return time;
		}
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
		try {
			return "" + format.parse(time).getTime();
		} catch (java.text.ParseException e) {
			throw new Refusal("时间格式有误");
		}
	}

	/** Groups rows in order under their keys: [{"time":key,"clients":[rows]}]. */
	static JSONArray group(java.util.List<JSONObject> rows, java.util.function.Function<JSONObject, String> key) {
		java.util.Map<String, JSONArray> groups = new java.util.LinkedHashMap<String, JSONArray>();
		for (JSONObject row : rows) {
			groups.computeIfAbsent(key.apply(row), k -> new JSONArray()).add(row);
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, JSONArray> entry : groups.entrySet()) {
			JSONObject group = new JSONObject(true);
			group.put("time", entry.getKey());
			group.put("clients", entry.getValue());
			result.add(group);
		}
		return result;
	}

	/** One page (0-based) of the rows. */
	static <T> java.util.List<T> page(java.util.List<T> rows, Request request) {
		int size = Integer.parseInt(request.params.getOrDefault("size", "10"));
		int from = Math.min(rows.size(), Integer.parseInt(request.params.getOrDefault("page", "0")) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String query = exchange.getRequestURI().getRawQuery();
		queries.put(name, query == null ? "" : query);
		Endpoint endpoint = endpoints.get(path);
		byte[] body;
		int status = 200;
		String type = "text/plain; charset=UTF-8";
		if (endpoint == null) {
			status = 404;
			body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
		} else {
			JSONObject reply = new JSONObject(true);
			try {
				Object answer;
				synchronized (this) {
					answer = endpoint.answer(new Request(exchange));
				}
				if (answer instanceof byte[]) {
					body = (byte[]) answer;
					type = "image/png";
					reply = null;
				} else {
					reply.put("ok", true);
					reply.put("detail", "成功");
					reply.put("data", answer);
					body = null;
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				throw e;
			} catch (Refusal refusal) {
				reply.put("ok", false);
				reply.put("detail", refusal.getMessage());
				reply.put("data", refusal.data);
				body = null;
			}
			if (reply != null) {
				// State objects may appear twice in a reply: write each in full, never as a "$ref".
				body = JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect)
						.getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		hits.merge(name, 1, Integer::sum);
	}

	/** The params of a request, from its query and its url-encoded or multipart body. */
	static class Request {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Request(HttpExchange exchange) throws IOException {
			parse(exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0]);
			} else if (body.length > 0) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String query) throws IOException {
			if (query == null) {
				return;
			}
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}

		/** Each part: a file part (with a filename) goes to files, a text part to params. */
		private void parseMultipart(byte[] body, String boundary) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + boundary)) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String headers = part.substring(0, split);
				String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				int nameAt = headers.indexOf("name=\"");
				String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
				byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
				if (headers.contains("filename=")) {
					files.put(name, bytes);
				} else {
					params.put(name, new String(bytes, StandardCharsets.UTF_8));
				}
			}
		}

		String get(String name) {
			return params.get(name);
		}

		/** A param that must be there, or a refusal naming it. */
		String need(String name, String detail) throws Refusal {
			String value = params.get(name);
			if (value == null || value.trim().isEmpty()) {
				throw new Refusal(detail);
			}
			return value;
		}

		static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
