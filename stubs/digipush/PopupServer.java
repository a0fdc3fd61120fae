/*
 * Stand-in for the pop-up web service that ToastManager asks, which cannot be reached from here:
 * a small working server on a loopback port, keeping everything in memory. Each call is a form POST:
 *   /add     appid, title, text, button, url: stores a message and answers its id;
 *   /get     imei, appid, position: answers the app's first message that this phone has not been
 *            reported shown, as id|title|text|button|url, or an empty body;
 *   /update  token, appid, imei, statut: records the report; statut 1 marks the message shown.
 * Start: java stubs/digipush/PopupServer.java [port, 8085 by default]
 */
package digipush;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopupServer {

	private final HttpServer mServer;
	// Each message is { appid, id, title, text, button, url }.
	private final List<String[]> mMessages = new ArrayList<String[]>();
	// "imei id" of each message reported shown.
	private final Set<String> mShown = new HashSet<String>();

	public PopupServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		final Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			final String[] field = pair.split("=", 2);
			if (field.length == 2)
				form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
		}
		final String answer = answer(exchange.getRequestURI().getPath(), form);
		final byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String answer(String path, Map<String, String> form) {
		final String appid = form.get("appid");
		switch (path) {
		case "/add":
			final String id = String.valueOf(mMessages.size() + 1);
			final String[] added = { appid, id, "title", "text", "button", "url" };
			for (int i = 2; i < added.length; i++)
				added[i] = form.getOrDefault(added[i], "");
			mMessages.add(added);
			return id;
		case "/get":
			for (String[] message : mMessages) {
				if (message[0].equals(appid) && !mShown.contains(form.get("imei") + " " + message[1]))
					return String.join("|", message[1], message[2], message[3], message[4], message[5]);
			}
			return "";
		case "/update":
			System.out.println("report: " + form);
			if ("1".equals(form.get("statut")))
				mShown.add(form.get("imei") + " " + form.get("token"));
			return "OK";
		default:
			return null;
		}
	}

	public static void main(String[] args) throws IOException {
		final PopupServer server = new PopupServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
		System.out.println("pop-up web service on http://127.0.0.1:" + server.getPort());
	}
}
