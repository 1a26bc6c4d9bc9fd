package com.rallara.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 answering
 * the app's requests (version report, device check, cover, download cancel) from its own data,
 * and serving the files it offers under /files/. Answers are {"code":0,"tips":"","data":{...}};
 * an unknown action or a missing parameter gives a non-zero code.
 */
public class StandInServer {

	private final HttpServer server;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Set<String> devicesSeen = new HashSet<String>();
	private final Map<String, String> editions = new HashMap<String, String>();
	private final List<String[]> cancels = new ArrayList<String[]>();
	private String[] latest;
	private String[] notice;
	private String[] cover;

	/** Listens on 127.0.0.1 at port, 0 for any free port. */
	public StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (IOException e) {
				exchange.close();
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", new byte[0]);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Base URL for UrlDef's setting, ending in "/". */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	/** The newest edition, its name and prompt, and the offered file that installs it. */
	public synchronized void setLatestVersion(String edition, String name, String prompt, String file) {
		latest = new String[] { edition, name, prompt, file };
	}

	/** A notice sent once to each device the first time it checks in. */
	public synchronized void setNotice(String title, String content) {
		notice = new String[] { title, content };
	}

	/** The cover shown from begin to end ("yyyy-MM-dd HH:mm:ss"), an offered file. */
	public synchronized void setCover(String begin, String end, String file) {
		cover = new String[] { begin, end, file };
	}

	/** The cancels received, each {downloadUrl, columnId}. */
	public synchronized List<String[]> getCancels() {
		return new ArrayList<String[]>(cancels);
	}

	public synchronized Set<String> getDevicesSeen() {
		return new HashSet<String>(devicesSeen);
	}

	/** The edition each device last reported, by its uuid. */
	public synchronized Map<String, String> getReportedEditions() {
		return new HashMap<String, String>(editions);
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/files/")) {
			serveFile(exchange, path.substring("/files/".length()));
			return;
		}
		Map<String, String> params = readParams(exchange);
		JSONObject answer = new JSONObject();
		JSONObject data = new JSONObject();
		String missing = null;
		synchronized (this) {
			if (path.equals("/client/report")) {
				missing = params.containsKey("v") ? null : "v";
				if (missing == null) {
					editions.put(params.get("fluuid"), params.get("v"));
				}
				if (missing == null && latest != null && compareEditions(latest[0], params.get("v")) > 0) {
					data.put("version", new JSONObject().put("name", latest[1])
							.put("downloadPrompt", latest[2]).put("downloadUrl", getUrl() + "files/" + latest[3]));
				}
			} else if (path.equals("/activity/hello")) {
				missing = params.containsKey("fluuid") ? null : "fluuid";
				if (missing == null) {
					boolean seen = !devicesSeen.add(params.get("fluuid"));
					data.put("exist", seen);
					if (!seen && notice != null) {
						data.put("notice", new JSONObject().put("title", notice[0]).put("content", notice[1]));
					}
				}
			} else if (path.equals("/client/cover")) {
				if (cover != null) {
					data.put("cover", new JSONObject().put("beginTime", cover[0]).put("endTime", cover[1])
							.put("bgPic", getUrl() + "files/" + cover[2]));
				}
			} else if (path.equals("/client/downCancel")) {
				missing = params.containsKey("downloadUrl") ? null : "downloadUrl";
				if (missing == null) {
					cancels.add(new String[] { params.get("downloadUrl"), params.get("columnId") });
					data.put("count", cancels.size());
				}
			} else {
				answer.put("code", 1).put("tips", "未知接口 " + path);
			}
		}
		if (missing != null) {
			answer.put("code", 2).put("tips", "缺少参数 " + missing);
		}
		if (!answer.has("code")) {
			answer.put("code", 0).put("tips", "").put("data", data);
		}
		send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
	}

	/** Serves an offered file, honouring "Range: bytes=N-" with 206. */
	private void serveFile(HttpExchange exchange, String name) throws IOException {
		byte[] data;
		synchronized (this) {
			data = files.get(name);
		}
		if (data == null) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		if (from > 0 && from < data.length) {
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			byte[] rest = new byte[data.length - from];
			System.arraycopy(data, from, rest, 0, rest.length);
			send(exchange, 206, "application/octet-stream", rest);
		} else {
			send(exchange, 200, "application/octet-stream", data);
		}
	}

	private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** Compares dotted editions part by part as numbers: "1.10.0" is newer than "1.9". */
	static int compareEditions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
