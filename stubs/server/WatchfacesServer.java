package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's own backend (app/general2.php, user_reg.php, coupons.php and
 * coupons2.php), which cannot be had here. It serves on 127.0.0.1, reads its catalogue from a
 * JSON file (stubs/watchfaces.json), keeps the devices and the coupons handed out while it runs,
 * and computes every answer from that data and the request's form fields. The app reaches it
 * when the system property chesterwf.server holds url().
 */
public class WatchfacesServer {
	
	/** The catalogue as read: tizen, wearos, versions, languages, countries and coupons. */
	public final JsonObject data;
	/** Registered devices by id_user, each with its "tizen" and "wearos" flags, "0" until turned on. */
	private final Map<String, JsonObject> users = new HashMap<>();
	private final HttpServer http;
	
	public WatchfacesServer(String dataFile, int port) throws IOException {
		data = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/app/general2.php", exchange -> answer(exchange, general(form(exchange))));
		http.createContext("/app/user_reg.php", exchange -> answer(exchange, userReg(form(exchange))));
		http.createContext("/app/coupons.php", exchange -> answer(exchange, coupon("tizen", form(exchange))));
		http.createContext("/app/coupons2.php", exchange -> answer(exchange, coupon("wearos", form(exchange))));
		http.start();
	}
	
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}
	
	public void stop() {
		http.stop(0);
	}
	
	/** The six lists, each closed by its marker ^1& to ^6&. */
	private synchronized String general(Map<String, String> form) {
		String id = form.getOrDefault("id_user", "");
		if (!id.isEmpty() && !id.equals("null") && !users.containsKey(id)) {
			JsonObject user = new JsonObject();
			user.addProperty("id_user", id);
			user.addProperty("tizen", "0");
			user.addProperty("wearos", "0");
			users.put(id, user);
		}
		JsonArray wearos = data.getAsJsonArray("wearos").deepCopy();
		for (JsonElement face : wearos) {
			int left = 0;
			for (Map.Entry<String, JsonElement> country : coupons("wearos", face.getAsJsonObject().get("id").getAsString()).entrySet()) {
				left += country.getValue().getAsJsonArray().size();
			}
			face.getAsJsonObject().addProperty("count_coup", left);
		}
		JsonArray user = new JsonArray();
		if (users.containsKey(id)) {
			user.add(users.get(id));
		}
		return data.get("tizen") + "^1&" + wearos + "^2&" + data.get("versions") + "^3&" + data.get("languages") + "^4&"
			+ user + "^5&" + data.get("countries") + "^6&";
	}
	
	/** Stores the device's flags and answers them as stored. */
	private synchronized String userReg(Map<String, String> form) {
		JsonObject user = users.computeIfAbsent(form.getOrDefault("id_user", ""), id -> new JsonObject());
		user.addProperty("tizen", form.getOrDefault("tizen_push", ""));
		user.addProperty("wearos", form.getOrDefault("wearos_push", ""));
		JsonObject flags = new JsonObject();
		flags.add("tizen", user.get("tizen"));
		flags.add("wearos", user.get("wearos"));
		JsonArray reply = new JsonArray();
		reply.add(flags);
		return reply.toString();
	}
	
	/** Hands out the face's next unused coupon for the country and marks it used; "no" when none is left. */
	private synchronized String coupon(String os, Map<String, String> form) {
		String id = form.getOrDefault("id_wf", "");
		JsonArray left = coupons(os, id).getAsJsonArray(form.getOrDefault("country", ""));
		if (left == null || left.size() == 0) {
			return "no";
		}
		JsonObject coupon = new JsonObject();
		coupon.addProperty("id_wf", id);
		coupon.add("coupons", left.remove(0));
		JsonArray reply = new JsonArray();
		reply.add(coupon);
		return reply.toString();
	}
	
	/** The unused coupons of one face, by country. */
	private JsonObject coupons(String os, String id) {
		JsonObject faces = data.getAsJsonObject("coupons").getAsJsonObject(os);
		return faces.has(id) ? faces.getAsJsonObject(id) : new JsonObject();
	}
	
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int equals = field.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(field.substring(0, equals), StandardCharsets.UTF_8), URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
	
	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
	
	/** Starts the stand-in: java server.WatchfacesServer DATA_FILE [PORT]. */
	public static void main(String[] args) throws IOException {
		WatchfacesServer server = new WatchfacesServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("Serving " + args[0] + " at " + server.url());
	}
}
