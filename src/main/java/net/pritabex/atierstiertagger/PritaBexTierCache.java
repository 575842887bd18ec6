/*
 * Caches player tier data from a remote ranking API under both UUID and lowercased name, keeping
 * hits for 30 minutes and misses for 5. getOrFetch answers from the cache at once and queues any
 * missing or stale player. Queued lookups wait 50 ms and then go out as one POST of up to 200
 * players. If that request fails, each player is retried by name through single GETs, first at the
 * configured endpoint and then at the legacy one. The FETCHING key set spans all these paths, so a
 * player is requested only once until its result is stored.
 */
package net.pritabex.atierstiertagger;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.pritabex.atierstiertagger.model.PritaBexPlayerData;

public final class PritaBexTierCache {

    private static final String DEFAULT_API_BASE = "https://api.playerranks.example/api/v1/tiertagger";
    private static final String LEGACY_API_BASE = "https://api.playerranks.example/api/v1/player/";
    private static final Duration CONNECT_TIMEOUT = Duration.ofSeconds(2);
    private static final Duration REQUEST_TIMEOUT = Duration.ofSeconds(3);
    private static final long POSITIVE_TTL_MILLIS = TimeUnit.MINUTES.toMillis(30);
    private static final long NEGATIVE_TTL_MILLIS = TimeUnit.MINUTES.toMillis(5);
    private static final long FETCH_DEBOUNCE_MILLIS = 50;
    private static final int MAX_BATCH_SIZE = 200;
    private static final long NETWORK_LOG_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(5);
    private static final int NETWORK_LOG_SAMPLE_SIZE = 8;

    /**
     * Daemon threads keep this pool from holding the JVM open; the four threads run the
     * HttpClient's asynchronous send and response work.
     */
    private static final ExecutorService HTTP_EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private int index = 1;

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "PritaBexTierCache-" + index++);
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Asks for HTTP/2; the JDK client falls back to HTTP/1.1 when the server does not negotiate
     * it.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(CONNECT_TIMEOUT)
            .executor(HTTP_EXECUTOR)
            .version(HttpClient.Version.HTTP_2)
            .build();

    private static final Gson GSON = new Gson();

    /**
     * Holds the same CacheEntry instances as CACHE_BY_NAME, shared through store and
     * getCacheEntry; an entry with null data records a recent miss.
     */
    private static final Map<UUID, CacheEntry> CACHE_BY_UUID = new ConcurrentHashMap<>();
    private static final Map<String, CacheEntry> CACHE_BY_NAME = new ConcurrentHashMap<>();
    /**
     * Holds fetchKey strings for players that are queued or in flight; a key is removed only after
     * that player's result has been stored.
     */
    private static final Set<String> FETCHING = ConcurrentHashMap.newKeySet();
    private static final ConcurrentLinkedQueue<PlayerLookup> FETCH_QUEUE = new ConcurrentLinkedQueue<>();
    private static final AtomicBoolean FLUSH_SCHEDULED = new AtomicBoolean();
    private static final Object NETWORK_LOG_LOCK = new Object();
    /**
     * Read and written only while holding NETWORK_LOG_LOCK.
     */
    private static long lastNetworkLogMillis = 0L;

    private PritaBexTierCache() {}

    /**
     * Never blocks on the network: stale data is still returned while a refresh is queued, so
     * callers see the old tier until the new one lands.
     */
    public static Optional<PritaBexPlayerData> getOrFetch(UUID uuid, String username) {
        long now = System.currentTimeMillis();
        CacheEntry entry = getCacheEntry(uuid, username);
        if (entry != null && entry.data() != null) {
            if (!entry.isFresh(now)) queueFetch(uuid, username);
            return Optional.of(entry.data());
        }

        // A fresh entry with null data is a miss under its 5-minute TTL, so nothing is queued and
        // empty is returned until it expires.
        if (entry == null || !entry.isFresh(now)) queueFetch(uuid, username);
        return Optional.empty();
    }

    public static void preloadOnlinePlayers(Iterable<PlayerLookup> players) {
        if (players == null) return;
        for (PlayerLookup player : players) {
            if (player == null) continue;
            queueFetch(player.uuid(), player.username());
        }
    }

    /**
     * Bypasses the batch queue and caches the result under the name only. Failures never surface
     * to the caller: the future completes with null, and a negative entry is stored.
     */
    public static CompletableFuture<PritaBexPlayerData> fetchByNickname(String nickname) {
        String cleaned = cleanName(nickname);
        if (cleaned == null) return CompletableFuture.completedFuture(null);

        String encodedName = encodePath(cleaned);
        URI tierTaggerUri = URI.create(apiBaseUrl() + "/player/" + encodedName);
        // The first exceptionally turns a network failure on the primary endpoint into null, so
        // the legacy endpoint is still tried; fetchPlayer already yields null for non-2xx replies.
        return fetchPlayer(tierTaggerUri)
                .exceptionally(t -> null)
                .thenCompose(data -> {
                    if (data != null) return CompletableFuture.completedFuture(data);
                    return fetchPlayer(URI.create(LEGACY_API_BASE + encodedName));
                })
                .thenApply(data -> {
                    store(null, cleaned, data);
                    return data;
                })
                .exceptionally(t -> {
                    PritaBexMod.LOGGER.warn("Failed to fetch PritaBex data for '{}': {}", cleaned, t.getMessage());
                    store(null, cleaned, null);
                    return null;
                });
    }

    /**
     * Requests already in flight still call store when they finish, so entries can reappear after
     * a clear.
     */
    public static void clearCache() {
        CACHE_BY_UUID.clear();
        CACHE_BY_NAME.clear();
        FETCHING.clear();
        FETCH_QUEUE.clear();
        FLUSH_SCHEDULED.set(false);
    }

    /**
     * Checks the UUID map first and then the name map. A name hit is copied under the UUID so
     * later lookups for that player find it directly.
     */
    private static CacheEntry getCacheEntry(UUID uuid, String username) {
        if (uuid != null) {
            CacheEntry byUuid = CACHE_BY_UUID.get(uuid);
            if (byUuid != null) return byUuid;
        }

        String nameKey = normalizeName(username);
        if (nameKey == null) return null;

        CacheEntry byName = CACHE_BY_NAME.get(nameKey);
        if (byName != null && uuid != null) CACHE_BY_UUID.put(uuid, byName);
        return byName;
    }

    /**
     * Skips lookups with neither UUID nor usable name, players whose entry is still fresh, and
     * keys that are already queued or in flight.
     */
    private static void queueFetch(UUID uuid, String username) {
        String key = fetchKey(uuid, username);
        if (key == null) return;

        CacheEntry entry = getCacheEntry(uuid, username);
        if (entry != null && entry.isFresh(System.currentTimeMillis())) return;
        if (!FETCHING.add(key)) return;

        FETCH_QUEUE.add(new PlayerLookup(uuid, username));
        scheduleFlush();
    }

    /**
     * The compare-and-set allows only one pending delayed flush, so calls made within the 50 ms
     * window all land in the same batch.
     */
    private static void scheduleFlush() {
        if (!FLUSH_SCHEDULED.compareAndSet(false, true)) return;
        CompletableFuture.delayedExecutor(FETCH_DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                .execute(PritaBexTierCache::flushQueuedFetches);
    }

    /**
     * Drains at most 200 distinct keys per run. With 450 queued lookups, the runs send 200, 200
     * and then 50, each one 50 ms after the previous.
     */
    private static void flushQueuedFetches() {
        List<PlayerLookup> batch = new ArrayList<>(MAX_BATCH_SIZE);
        Set<String> seen = new HashSet<>();

        PlayerLookup lookup;
        while (batch.size() < MAX_BATCH_SIZE && (lookup = FETCH_QUEUE.poll()) != null) {
            String key = fetchKey(lookup.uuid(), lookup.username());
            // A duplicate key in the same drain is dropped without losing anything, because both
            // share one FETCHING key, which is cleared when the kept lookup completes.
            if (key == null || !seen.add(key)) continue;
            batch.add(lookup);
        }

        // The flag is cleared before the queue is checked, so lookups added during this drain
        // either see the flag as false and schedule a flush, or are picked up by the reschedule
        // below.
        FLUSH_SCHEDULED.set(false);
        if (!FETCH_QUEUE.isEmpty()) scheduleFlush();
        if (batch.isEmpty()) return;

        fetchBatch(batch).whenComplete((result, error) -> {
            if (error != null) {
                PritaBexMod.LOGGER.warn("PritaBex batch fetch failed: {}", error.getMessage());
                fallbackDirectFetch(batch);
                return;
            }

            for (PlayerLookup player : batch) {
                // A player absent from the response gets null, which store records as a 5-minute
                // miss.
                PritaBexPlayerData data = resultFor(player, result);
                store(player.uuid(), player.username(), data);
                removeFetching(player);
            }
        });
    }

    /**
     * Sends a body shaped like {"players":[{"uuid":..., "name":...}]}. Each item carries whatever
     * identity the lookup has, and queueFetch guarantees at least one.
     */
    private static CompletableFuture<Map<String, PritaBexPlayerData>> fetchBatch(List<PlayerLookup> players) {
        JsonArray array = new JsonArray();
        for (PlayerLookup player : players) {
            JsonObject item = new JsonObject();
            if (player.uuid() != null) item.addProperty("uuid", player.uuid().toString());
            String username = cleanName(player.username());
            if (username != null) item.addProperty("name", username);
            array.add(item);
        }

        JsonObject payload = new JsonObject();
        payload.add("players", array);
        URI endpoint = URI.create(apiBaseUrl() + "/players");
        boolean logSummary = shouldLogNetworkSummary();
        long startedAt = System.nanoTime();
        if (logSummary) {
            PritaBexMod.LOGGER.info("PritaBex request: POST {} players={} sample=[{}]",
                    endpoint, players.size(), sampleLookups(players));
        }

        HttpRequest request = HttpRequest.newBuilder(endpoint)
                .timeout(REQUEST_TIMEOUT)
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(payload), StandardCharsets.UTF_8))
                .build();

        return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    long durationMs = elapsedMillis(startedAt);
                    // Non-2xx replies throw, which makes flushQueuedFetches fall back to
                    // per-player GETs. A 2xx reply with an unparseable body yields an empty map,
                    // so every player is stored as a miss.
                    if (response.statusCode() >= 200 && response.statusCode() < 300) {
                        Map<String, PritaBexPlayerData> parsed = parseBatchResponse(response.body());
                        if (logSummary) {
                            PritaBexMod.LOGGER.info("PritaBex response: POST {} status={} players={} found={} missing={} durationMs={} foundSample=[{}] missingSample=[{}]",
                                    endpoint.getPath(),
                                    response.statusCode(),
                                    players.size(),
                                    countMatched(players, parsed),
                                    countMissing(players, parsed),
                                    durationMs,
                                    sampleFound(parsed),
                                    sampleMissing(players, parsed));
                        }
                        return parsed;
                    }
                    PritaBexMod.LOGGER.warn("PritaBex response: POST {} status={} players={} durationMs={} body='{}'",
                            endpoint.getPath(), response.statusCode(), players.size(), durationMs, truncate(response.body()));
                    throw new IllegalStateException("HTTP " + response.statusCode());
                });
    }

    /**
     * Retries by username alone. A lookup without a name resolves to null at once through
     * fetchByNickname and is stored as a miss under its UUID.
     */
    private static void fallbackDirectFetch(List<PlayerLookup> batch) {
        CompletableFuture<?>[] futures = batch.stream()
                .map(player -> fetchByNickname(player.username())
                        .thenAccept(data -> {
                            // Also stores under the UUID. fetchByNickname already stored the
                            // result under the name with a fresh expiry.
                            store(player.uuid(), player.username(), data);
                            removeFetching(player);
                        }))
                .toArray(CompletableFuture[]::new);
        CompletableFuture.allOf(futures).exceptionally(t -> null);
    }

    /**
     * A non-2xx status completes with null, while connection errors and timeouts complete the
     * future exceptionally.
     */
    private static CompletableFuture<PritaBexPlayerData> fetchPlayer(URI uri) {
        boolean logSummary = shouldLogNetworkSummary();
        long startedAt = System.nanoTime();
        if (logSummary) PritaBexMod.LOGGER.info("PritaBex request: GET {}", uri);

        HttpRequest request = HttpRequest.newBuilder(uri)
                .timeout(REQUEST_TIMEOUT)
                .header("Accept", "application/json")
                .GET()
                .build();

        return HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    long durationMs = elapsedMillis(startedAt);
                    if (response.statusCode() >= 200 && response.statusCode() < 300) {
                        PritaBexPlayerData data = parsePlayer(response.body(), uri.toString());
                        if (logSummary) {
                            PritaBexMod.LOGGER.info("PritaBex response: GET {} status={} found={} durationMs={} result={}",
                                    uri.getPath(),
                                    response.statusCode(),
                                    data != null,
                                    durationMs,
                                    data == null ? "null" : cleanName(data.nickname()) + ":" + rankSummary(data));
                        }
                        return data;
                    }
                    if (logSummary) {
                        PritaBexMod.LOGGER.info("PritaBex response: GET {} status={} found=false durationMs={}",
                                uri.getPath(), response.statusCode(), durationMs);
                    }
                    return null;
                });
    }

    /**
     * Expects "players" to be an object keyed the way responseKey builds keys. Entries that fail
     * to parse or are not found are left out rather than stored as null.
     */
    private static Map<String, PritaBexPlayerData> parseBatchResponse(String body) {
        Map<String, PritaBexPlayerData> result = new HashMap<>();
        try {
            JsonObject root = GSON.fromJson(body, JsonObject.class);
            if (root == null || !root.has("players") || !root.get("players").isJsonObject()) return result;

            JsonObject players = root.getAsJsonObject("players");
            for (Map.Entry<String, JsonElement> entry : players.entrySet()) {
                PritaBexPlayerData data = parsePlayer(entry.getValue(), entry.getKey());
                if (data != null) result.put(entry.getKey(), data);
            }
        } catch (Exception e) {
            PritaBexMod.LOGGER.warn("Failed to parse PritaBex batch response: {}", e.getMessage());
        }
        return result;
    }

    private static PritaBexPlayerData parsePlayer(String body, String source) {
        try {
            return parsePlayer(GSON.fromJson(body, JsonElement.class), source);
        } catch (Exception e) {
            PritaBexMod.LOGGER.warn("Failed to parse PritaBex response from '{}': {}", source, e.getMessage());
            return null;
        }
    }

    /**
     * Accepts either a bare player object or one wrapped in a "data" object. An explicit
     * "success": false, or data whose isFound is false, counts as not found.
     */
    private static PritaBexPlayerData parsePlayer(JsonElement element, String source) {
        try {
            if (element == null || !element.isJsonObject()) return null;

            JsonObject obj = element.getAsJsonObject();
            if (obj.has("success") && !obj.get("success").getAsBoolean()) return null;

            JsonElement dataElement = obj.has("data") && obj.get("data").isJsonObject()
                    ? obj.get("data")
                    : obj;

            PritaBexPlayerData data = GSON.fromJson(dataElement, PritaBexPlayerData.class);
            if (data == null || !data.isFound()) return null;
            return normalizeRanks(data);
        } catch (Exception e) {
            PritaBexMod.LOGGER.warn("Failed to parse PritaBex player '{}': {}", source, e.getMessage());
            return null;
        }
    }

    /**
     * For example, a hit stored at time T expires at T plus 1,800,000 ms, and a miss at T plus
     * 300,000 ms. One entry object is shared by the UUID key, the requested name and the nickname
     * the server returned, so each of them resolves to the same result.
     */
    private static void store(UUID uuid, String username, PritaBexPlayerData data) {
        long ttl = data != null ? POSITIVE_TTL_MILLIS : NEGATIVE_TTL_MILLIS;
        CacheEntry entry = new CacheEntry(data, System.currentTimeMillis() + ttl);

        if (uuid != null) CACHE_BY_UUID.put(uuid, entry);

        String inputNameKey = normalizeName(username);
        if (inputNameKey != null) CACHE_BY_NAME.put(inputNameKey, entry);

        if (data != null) {
            String canonicalNameKey = normalizeName(data.nickname());
            if (canonicalNameKey != null) CACHE_BY_NAME.put(canonicalNameKey, entry);
        }
    }

    private static void removeFetching(PlayerLookup player) {
        String key = fetchKey(player.uuid(), player.username());
        if (key != null) FETCHING.remove(key);
    }

    /**
     * Shared by GET and POST logging. With calls at 0 s, 2 s and 6 s, only the first and third are
     * logged, since 2 s falls inside the 5-second window.
     */
    private static boolean shouldLogNetworkSummary() {
        if (!logNetworkRequests()) return false;

        long now = System.currentTimeMillis();
        synchronized (NETWORK_LOG_LOCK) {
            if (now - lastNetworkLogMillis < NETWORK_LOG_INTERVAL_MILLIS) return false;
            lastNetworkLogMillis = now;
            return true;
        }
    }

    private static boolean logNetworkRequests() {
        // Logging is on by default when no config has been loaded.
        return PritaBexMod.CONFIG == null || PritaBexMod.CONFIG.logNetworkRequests();
    }

    private static long elapsedMillis(long startedAtNanos) {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startedAtNanos);
    }

    private static int countMatched(List<PlayerLookup> players, Map<String, PritaBexPlayerData> result) {
        int matched = 0;
        for (PlayerLookup player : players) {
            if (resultContains(player, result)) matched++;
        }
        return matched;
    }

    private static int countMissing(List<PlayerLookup> players, Map<String, PritaBexPlayerData> result) {
        // Players that resolve to neither key are counted as missing, as are those that fail to
        // parse, because parseBatchResponse leaves those out of the map.
        return players.size() - countMatched(players, result);
    }

    /**
     * With ten players this lists eight and appends ", +2 more".
     */
    private static String sampleLookups(List<PlayerLookup> players) {
        if (players == null || players.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        int limit = Math.min(players.size(), NETWORK_LOG_SAMPLE_SIZE);
        for (int i = 0; i < limit; i++) {
            if (i > 0) builder.append(", ");
            builder.append(formatLookup(players.get(i)));
        }
        if (players.size() > limit) builder.append(", +").append(players.size() - limit).append(" more");
        return builder.toString();
    }

    private static String sampleMissing(List<PlayerLookup> players, Map<String, PritaBexPlayerData> result) {
        StringBuilder builder = new StringBuilder();
        int added = 0;
        for (PlayerLookup player : players) {
            if (resultContains(player, result)) continue;
            if (added > 0) builder.append(", ");
            builder.append(formatLookup(player));
            if (++added >= NETWORK_LOG_SAMPLE_SIZE) break;
        }
        return builder.toString();
    }

    /**
     * Entries come in HashMap iteration order, so which eight appear in the sample is not fixed.
     */
    private static String sampleFound(Map<String, PritaBexPlayerData> result) {
        if (result.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        int added = 0;
        for (Map.Entry<String, PritaBexPlayerData> entry : result.entrySet()) {
            if (added > 0) builder.append(", ");
            builder.append(shortKey(entry.getKey())).append("=");
            PritaBexPlayerData data = entry.getValue();
            if (data == null) {
                builder.append("null");
            } else {
                builder.append(cleanName(data.nickname())).append(":").append(rankSummary(data));
            }
            if (++added >= NETWORK_LOG_SAMPLE_SIZE) break;
        }
        if (result.size() > added) builder.append(", +").append(result.size() - added).append(" more");
        return builder.toString();
    }

    /**
     * The UUID key is tried first, with a fallback to the lowercased name, so a server that keys a
     * player by name still matches a UUID lookup. When there is no UUID both keys are the name,
     * and the second lookup is skipped.
     */
    private static PritaBexPlayerData resultFor(PlayerLookup player, Map<String, PritaBexPlayerData> result) {
        String uuidOrNameKey = responseKey(player.uuid(), player.username());
        if (uuidOrNameKey != null) {
            PritaBexPlayerData data = result.get(uuidOrNameKey);
            if (data != null) return data;
        }

        String nameKey = normalizeName(player.username());
        if (nameKey != null && !nameKey.equals(uuidOrNameKey)) return result.get(nameKey);
        return null;
    }

    private static boolean resultContains(PlayerLookup player, Map<String, PritaBexPlayerData> result) {
        String uuidOrNameKey = responseKey(player.uuid(), player.username());
        if (uuidOrNameKey != null && result.containsKey(uuidOrNameKey)) return true;

        String nameKey = normalizeName(player.username());
        return nameKey != null && !nameKey.equals(uuidOrNameKey) && result.containsKey(nameKey);
    }

    private static String formatLookup(PlayerLookup player) {
        String username = cleanName(player.username());
        UUID uuid = player.uuid();
        String namePart = username == null ? "<no-name>" : username;
        if (uuid == null) return namePart + "/no-uuid";
        return namePart + "/" + shortUuid(uuid) + ":" + uuidKind(uuid, username);
    }

    /**
     * Picks the configured mode's tier if the player has one, otherwise the best rank, otherwise
     * the first map entry; that entry exists because an empty map returned earlier.
     */
    private static String rankSummary(PritaBexPlayerData data) {
        if (data.ranks() == null || data.ranks().isEmpty()) return "no-ranks";
        String selectedMode = PritaBexMod.CONFIG != null ? PritaBexMod.CONFIG.selectedMode() : null;
        if (selectedMode != null) {
            String selectedTier = data.getTierForMode(selectedMode);
            if (selectedTier != null) return selectedMode.toUpperCase(Locale.ROOT) + "=" + selectedTier;
        }

        Map.Entry<String, String> best = data.getBestRankEntry();
        if (best != null) return best.getKey() + "=" + best.getValue();

        Map.Entry<String, String> first = data.ranks().entrySet().iterator().next();
        return first.getKey() + "=" + first.getValue();
    }

    private static String uuidKind(UUID uuid, String username) {
        if (uuid == null) return "no-uuid";
        if (username == null) return "uuid";
        // Offline-mode UUIDs are derived from "OfflinePlayer:" + name.
        UUID offlineUuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
        return offlineUuid.equals(uuid) ? "offline-uuid" : "online-uuid";
    }

    /**
     * Drops the dashes and keeps the first eight hex digits for compact log output.
     */
    private static String shortUuid(UUID uuid) {
        String compact = uuid.toString().replace("-", "");
        return compact.substring(0, Math.min(8, compact.length()));
    }

    private static String shortKey(String key) {
        if (key == null) return "<null>";
        return key.length() <= 12 ? key : key.substring(0, 12);
    }

    private static String truncate(String value) {
        if (value == null) return "";
        // Newlines are flattened so a response body stays on a single log line, capped at 240
        // characters plus "...".
        String singleLine = value.replace('\n', ' ').replace('\r', ' ');
        return singleLine.length() <= 240 ? singleLine : singleLine.substring(0, 240) + "...";
    }

    private static String apiBaseUrl() {
        String configured = PritaBexMod.CONFIG != null ? PritaBexMod.CONFIG.apiBaseUrl() : null;
        // Trailing slashes are stripped so that appending "/players" or "/player/" never produces
        // a double slash.
        String base = configured != null && !configured.isBlank() ? configured.trim() : DEFAULT_API_BASE;
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base;
    }

    /**
     * The "uuid:" and "name:" prefixes keep UUID and name keys from colliding in FETCHING. A
     * lookup with a UUID is keyed only by it, even when a name is also given.
     */
    private static String fetchKey(UUID uuid, String username) {
        if (uuid != null) return "uuid:" + uuid;
        String name = normalizeName(username);
        return name == null ? null : "name:" + name;
    }

    /**
     * Matches the server's batch keys: a UUID becomes 32 lowercase hex digits with no dashes, and
     * a name becomes its trimmed lowercase form.
     */
    private static String responseKey(UUID uuid, String username) {
        if (uuid != null) return uuid.toString().replace("-", "").toLowerCase(Locale.ROOT);
        return normalizeName(username);
    }

    private static String normalizeName(String username) {
        String cleaned = cleanName(username);
        return cleaned == null ? null : cleaned.toLowerCase(Locale.ROOT);
    }

    /**
     * Whitespace-only input is treated like null, so it produces no cache key and no request.
     */
    private static String cleanName(String username) {
        if (username == null) return null;
        String trimmed = username.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    private static String encodePath(String value) {
        // URLEncoder uses form encoding, which turns a space into "+". That is replaced with "%20"
        // to make it valid in a path, so "a b" becomes "a%20b".
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    // Moves a SHLD rank to the SUHC key unless SUHC is already present.
    private static PritaBexPlayerData normalizeRanks(PritaBexPlayerData data) {
        // Works on a copy of the rank map; the SHLD key is removed even when SUHC already exists,
        // in which case the SHLD value is discarded.
        if (data.ranks() == null) return data;
        if (!data.ranks().containsKey("SHLD")) return data;

        Map<String, String> fixed = new HashMap<>(data.ranks());
        String value = fixed.remove("SHLD");
        fixed.putIfAbsent("SUHC", value);
        return new PritaBexPlayerData(data.nickname(), data.position(), fixed, data.subtiersPoints(), data.totalPoints());
    }

    /**
     * isFresh is strict, so an entry stops being fresh at exactly its expiry millisecond.
     */
    private record CacheEntry(PritaBexPlayerData data, long expiresAtMillis) {
        private boolean isFresh(long now) {
            return expiresAtMillis > now;
        }
    }

    /**
     * Either field may be null; a lookup with neither is ignored by queueFetch.
     */
    public record PlayerLookup(UUID uuid, String username) {
    }
}
