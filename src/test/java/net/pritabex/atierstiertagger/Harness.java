package net.pritabex.atierstiertagger;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.pritabex.atierstiertagger.config.PritaBexConfigWrapper;

import tierapi.TierApiServer;

/** Starts the tier API stand-in, writes game directories and plays the stand-in client, as a process or in this JVM. */
final class Harness {
    static final TierApiServer API = startApi();

    private Harness() {
    }

    private static TierApiServer startApi() {
        try {
            return TierApiServer.start(0, Path.of(System.getProperty("tierapi.data")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A game directory whose config points at the tier API stand-in, plus the given JSON members. */
    static Path gameDir(Path dir, String settings) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/pritabex-tiertagger.json5"),
                "{\"apiBaseUrl\": \"" + API.baseUrl() + "\"" + (settings.isEmpty() ? "" : ", " + settings) + "}");
        return dir;
    }

    /** Starts the client through the loader stand-in, types the actions and returns all that it printed. */
    static String play(Path gameDir, String username, String... actions) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djdk.net.hosts.file=" + System.getProperty("hosts.file"),
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "net.fabricmc.loader.launch.Launcher", "--gameDir", gameDir.toString(), "--username", username)
                .redirectErrorStream(true).start();
        try (Writer input = new OutputStreamWriter(game.getOutputStream(), StandardCharsets.UTF_8)) {
            input.write(String.join("\n", actions) + "\nquit\n");
        }
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS), output);
        return output;
    }

    /** Loads the mod's config from the game directory and starts a client in this JVM, with no mixins. */
    static class_310 client(Path gameDir, String username) {
        FabricLoader.setGameDir(gameDir);
        PritaBexMod.CONFIG = PritaBexConfigWrapper.createAndLoad();
        PritaBexTierCache.clearCache();
        return new class_310(username);
    }

    /** Runs client ticks until the condition holds, for at most five seconds. */
    static void tickUntil(class_310 client, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            client.tick();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean(), "condition not reached");
    }

    static String screen(class_310 client) {
        return client.field_1755 == null ? "" : String.join("\n", client.field_1755.consoleLines());
    }
}
