/*
 * Stand-in for the news portal server, which can't be had here: a small working replacement over
 * the articles in articles.json beside this file, answering on 127.0.0.1.
 *   portal.php?mod=list&catid=C&page=P  the page's articles of category C (PAGE_SIZE a page) as a
 *                                       JSON array of aid, title, summary and pic; past the last
 *                                       page, JSON null.
 *   portal.php?mod=view&aid=A           the article's fields as a JSON object; 404 for an unknown aid.
 *   any picture path of the data        (pic, also with 75x50 as 400x200, attach_image) picture.png.
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class NewsServer {
	public static final int PAGE_SIZE = 5;
	private static final File DIR = new File("stubs/newsserver");

	private final JsonArray mArticles;
	private final byte[] mPicture;

	private NewsServer() throws IOException {
		try (Reader reader = new InputStreamReader(Files.newInputStream(new File(DIR, "articles.json").toPath()),
				StandardCharsets.UTF_8)) {
			mArticles = new Gson().fromJson(reader, JsonArray.class);
		}
		mPicture = Files.readAllBytes(new File(DIR, "picture.png").toPath());
	}

	/** Starts the server on 127.0.0.1:port; stop it with stop(0). */
	public static HttpServer start(int port) throws IOException {
		final NewsServer news = new NewsServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				news.answer(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		if (path.equals("portal.php")) {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if ("list".equals(query.get("mod"))) {
				send(exchange, 200, "application/json", list(query.get("catid"), query.get("page")));
				return;
			}
			JsonObject article = "view".equals(query.get("mod")) ? find("aid", query.get("aid")) : null;
			if (article != null) {
				send(exchange, 200, "application/json", article.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
		} else if (isPicture(path)) {
			send(exchange, 200, "image/png", mPicture);
			return;
		}
		send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private byte[] list(String catid, String page) {
		int first = (Integer.parseInt(page) - 1) * PAGE_SIZE;
		JsonArray answer = new JsonArray();
		int index = 0;
		for (JsonElement element : mArticles) {
			JsonObject article = element.getAsJsonObject();
			if (article.get("catid").getAsString().equals(catid) && index++ >= first
					&& answer.size() < PAGE_SIZE) {
				JsonObject row = new JsonObject();
				for (String field : new String[] { "aid", "title", "summary", "pic" }) {
					row.add(field, article.get(field));
				}
				answer.add(row);
			}
		}
		return (answer.size() == 0 ? "null" : answer.toString()).getBytes(StandardCharsets.UTF_8);
	}

	private JsonObject find(String field, String value) {
		for (JsonElement element : mArticles) {
			JsonObject article = element.getAsJsonObject();
			if (article.get(field).getAsString().equals(value)) {
				return article;
			}
		}
		return null;
	}

	private boolean isPicture(String path) {
		return find("pic", path) != null || find("pic", path.replace("400x200", "75x50")) != null
				|| find("attach_image", path) != null;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
