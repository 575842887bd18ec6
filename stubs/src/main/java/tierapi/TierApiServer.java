// Stand-in for the tier API that PritaBexTierCache calls: a local HTTP server answering the batch
// lookup (POST <base>/players) and the single lookup (GET <base>/player/<name>) from a JSON file.
package tierapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the player records from the data file in a map keyed by lowercased nickname, so both
 * lookups ignore case, and answers on the loopback address from a four-thread pool. The batch
 * lookup returns only the names it knows, keyed in lowercase under "players", and returns 500 with
 * no body while failBatch is on. The single lookup wraps a record as "data" beside a "success"
 * flag, and any other path gets 404 with no body. Each request is logged to requests() and printed
 * with its status.
 */
public final class TierApiServer {

    private static final String BASE = "/api/v1/tiertagger";
    private static final Gson GSON = new Gson();

    private final Map<String, Player> players = new HashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final HttpServer server;
    private volatile boolean failBatch;

    private TierApiServer(int port, Path dataFile) throws IOException {
        for (Player player : GSON.fromJson(Files.readString(dataFile), Player[].class)) {
            players.put(player.nickname().toLowerCase(Locale.ROOT), player);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Port 0 picks any free port. */
    public static TierApiServer start(int port, Path dataFile) throws IOException {
        TierApiServer api = new TierApiServer(port, dataFile);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    /** While on, POST <base>/players answers 500, so the mod falls back to one GET per name. */
    public void failBatch(boolean fail) {
        failBatch = fail;
    }

    /** The log lines so far, without the "[tier-api] " prefix. */
    public List<String> requests() {
        return List.copyOf(requests);
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String line = method + " " + path;
        String found = "";
        int status = 404;
        JsonObject body = null;
        if (method.equals("POST") && path.equals(BASE + "/players")) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<String> names = new ArrayList<>();
            for (JsonElement item : GSON.fromJson(text, JsonObject.class).getAsJsonArray("players")) {
                JsonElement name = item.getAsJsonObject().get("name");
                if (name != null) names.add(name.getAsString());
            }
            line += " names=" + names;
            status = 500;
            if (!failBatch) {
                JsonObject known = new JsonObject();
                for (String name : names) {
                    String key = name.toLowerCase(Locale.ROOT);
                    if (players.containsKey(key)) known.add(key, GSON.toJsonTree(players.get(key)));
                }
                status = 200;
                body = new JsonObject();
                body.add("players", known);
                found = " found=" + known.size();
            }
        } else if (method.equals("GET") && path.startsWith(BASE + "/player/")) {
            Player player = players.get(path.substring(BASE.length() + 8).toLowerCase(Locale.ROOT));
            status = player != null ? 200 : 404;
            body = new JsonObject();
            body.addProperty("success", player != null);
            if (player != null) body.add("data", GSON.toJsonTree(player));
        }
        line += " -> " + status + found;
        // Logged before answering, so a test sees the line once its response has arrived.
        requests.add(line);
        System.out.println("[tier-api] " + line);

        byte[] bytes = body == null ? new byte[0] : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        if (body != null) exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = 8137;
        Path data = Path.of("stubs/tier-api-players.json");
        boolean fail = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[++i]);
                case "--data" -> data = Path.of(args[++i]);
                case "--fail-batch" -> fail = true;
                default -> throw new IllegalArgumentException("Unknown option: " + args[i]);
            }
        }
        TierApiServer api = start(port, data);
        api.failBatch(fail);
        System.out.println("[tier-api] listening on " + api.baseUrl());
    }

    /** The fields of the mod's PritaBexPlayerData. */
    private record Player(String nickname, int position, Map<String, String> ranks, int subtiersPoints, int totalPoints) {
    }
}
