/*
 * Tests the tier cache's network use against a private HttpServer on a random loopback port. Each
 * test fills answers, keyed by "METHOD path". The server records every request in order and
 * answers 200 with the stored body, or 500 with no body when nothing is stored. start builds the
 * client first and only then points apiBaseUrl at this server, because Harness.client reloads the
 * config from a file that names the shared API.
 */
package net.pritabex.atierstiertagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_310;
import net.pritabex.atierstiertagger.PritaBexTierCache.PlayerLookup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cache against a loopback server of the test's own, whose answers each test sets. */
class PritaBexTierCacheTest {
    /**
     * Used in the batch answer with its dashes removed, as the key that matches by id.
     */
    private static final UUID UNO = UUID.randomUUID();
    /**
     * Both collections are written on the server's thread and read by the test thread.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HttpServer server;
    private class_310 client;

    @TempDir
    Path dir;

    @BeforeEach
    void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            requests.add(request);
            byte[] body = answers.getOrDefault(request, "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body; writing the empty array afterwards
            // sends nothing.
            exchange.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        client = Harness.client(Harness.gameDir(dir, ""), "Alice");
        // With "/api/" as the base, batches go to /api/players and single lookups to
        // /api/player/<name>.
        PritaBexMod.CONFIG.apiBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    private static String player(String name, String ranks) {
        // ranks is raw JSON, inserted as a map of mode to tier.
        return "{\"nickname\":\"" + name + "\",\"position\":1,\"ranks\":" + ranks + ",\"subtiersPoints\":0,\"totalPoints\":9}";
    }

    @Test
    void batchAnswersMatchByUuidKeyOrByNameAndMissesAreCachedAsNegative() throws Exception {
        UUID dos = UUID.randomUUID();
        UUID tres = UUID.randomUUID();
        // Dos's key "dos" is not an id, so that entry can only match by name; Tres has no entry at
        // all.
        answers.put("POST /api/players", "{\"players\":{\"" + UNO.toString().replace("-", "") + "\":"
                + player("Uno", "{\"AXE\":\"HT1\"}") + ",\"dos\":" + player("Dos", "{\"MACE\":\"LT3\"}") + "}}");
        PritaBexTierCache.preloadOnlinePlayers(List.of(new PlayerLookup(UNO, "Uno"), new PlayerLookup(dos, "Dos"),
                new PlayerLookup(tres, "Tres")));
        Harness.tickUntil(client, () -> PritaBexTierCache.getOrFetch(UNO, "Uno").isPresent()
                && PritaBexTierCache.getOrFetch(dos, "Dos").isPresent());
        assertEquals("LT3", PritaBexTierCache.getOrFetch(dos, "Dos").get().getTierForMode("MACE"));
        // The sleeps give any request started by the Tres lookup time to arrive before the log is
        // checked.
        Thread.sleep(300);
        // Tres's miss was cached by the batch, so the lookup is empty without a new request.
        assertTrue(PritaBexTierCache.getOrFetch(tres, "Tres").isEmpty());
        Thread.sleep(300);
        assertEquals(List.of("POST /api/players"), requests);
    }

    @Test
    void failedBatchFallsBackToOneGetPerName() throws Exception {
        // No POST answer is stored, so the batch gets a 500 and the cache retries with a GET for
        // the name.
        answers.put("GET /api/player/Uno", "{\"success\":true,\"data\":" + player("Uno", "{\"SWORD\":\"HT2\"}") + "}");
        PritaBexTierCache.preloadOnlinePlayers(List.of(new PlayerLookup(UNO, "Uno")));
        Harness.tickUntil(client, () -> PritaBexTierCache.getOrFetch(UNO, "Uno").isPresent());
        // Exact order: the one failed batch, then one GET.
        assertEquals(List.of("POST /api/players", "GET /api/player/Uno"), requests);
    }

    @Test
    void shldRankMovesToSuhcUnlessSuhcIsThere() {
        answers.put("GET /api/player/Carol", player("Carol", "{\"SHLD\":\"LT2\"}"));
        // Carol's answer is unwrapped and Both's is wrapped in "data" with no success flag; both
        // forms are expected to parse.
        answers.put("GET /api/player/Both", "{\"data\":" + player("Both", "{\"SHLD\":\"HT1\",\"SUHC\":\"LT3\"}") + "}");
        assertEquals(Map.of("SUHC", "LT2"), PritaBexTierCache.fetchByNickname("Carol").join().ranks());
        // With SUHC already present, its LT3 is kept and SHLD's HT1 is dropped.
        assertEquals(Map.of("SUHC", "LT3"), PritaBexTierCache.fetchByNickname("Both").join().ranks());
    }
}
