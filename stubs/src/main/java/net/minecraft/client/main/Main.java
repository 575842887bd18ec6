// Stand-in for Minecraft's client main: starts the client and plays it from a text console. The client thread ticks
// 20 times a second; each line read from standard input is one player action, run on the client thread.
package net.minecraft.client.main;

import io.wispforest.owo.config.ui.ConfigScreenProviders;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_640;
import net.minecraft.class_742;

public final class Main {
    private static final String HELP = "actions: /<command>, complete <partial command>, join <name>..., leave, look, tab,"
            + " use <name> [stand] [holding <item>] [offhand] [entity], screen, click <text> | click <row> > <text>,"
            + " esc, modmenu <modid>, wait <ticks>, quit";
    private static volatile boolean running = true;

    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        String username = "Player";
        // Only --username is read and every other argument is ignored, whereas Minecraft's client
        // main parses its launcher options such as the game directory, access token and version.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--username")) username = args[i + 1];
        }
        class_310 client = new class_310(username);
        System.out.println("[client] signed in as " + username + "; " + HELP);

        Thread console = new Thread(() -> readActions(client), "console");
        console.setDaemon(true);
        console.start();
        long next = System.nanoTime();
        // The loop only ticks and never renders. A late tick is made up with no limit: if one tick
        // runs 120 ms, next stays behind the clock, so two more ticks run back to back before
        // sleeping again. Minecraft ticks from its render loop and runs at most 10 catch-up ticks
        // per frame.
        while (running) {
            client.tick();
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
        System.out.println("[client] stopped");
        System.exit(0);
    }

    private static void readActions(class_310 client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; running && (line = in.readLine()) != null; ) {
                line = line.stripLeading();
                if (line.isBlank() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                if (line.strip().equals("quit")) break;
                if (line.split(" ")[0].equals("wait")) {
                    String ticks = argument(line, "wait");
                    if (!ticks.matches("\\d{0,9}")) {
                        System.out.println("[client] wait takes a number of ticks: " + ticks);
                        continue;
                    }
                    long target = client.ticks() + (ticks.isEmpty() ? 1 : Long.parseLong(ticks));
                    while (client.ticks() < target) Thread.sleep(5);
                    continue;
                }
                String action = line;
                CompletableFuture<Void> done = new CompletableFuture<>();
                client.execute(() -> {
                    try {
                        act(client, action);
                    } finally {
                        done.complete(null);
                    }
                });
                done.join();
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        running = false;
    }

    private static void act(class_310 client, String line) {
        String word = line.split(" ")[0];
        String rest = argument(line, word);
        if (line.startsWith("/")) {
            ClientCommandInternals.executeCommand(line.substring(1));
            return;
        }
        switch (word) {
            case "complete" -> {
                String partial = line.substring(Math.min(line.length(), "complete /".length()));
                List<String> suggestions = ClientCommandInternals.complete(partial);
                System.out.println("[suggestions] " + (suggestions.isEmpty() ? "(none)" : String.join(", ", suggestions)));
            }
            case "join" -> {
                client.join(rest.isEmpty() ? List.of() : Arrays.asList(rest.split("\\s+")));
                System.out.println("[client] joined a server; online: "
                        + String.join(", ", client.method_1562().method_2880().stream().map(e -> e.method_2966().name()).toList()));
            }
            case "leave" -> {
                if (client.method_1562() == null) {
                    System.out.println("[client] not connected to a server");
                } else {
                    client.leave();
                    System.out.println("[client] left the server");
                }
            }
            case "look" -> {
                if (client.field_1687 == null) {
                    System.out.println("[client] not in a world");
                    return;
                }
                for (class_742 other : client.field_1687.method_18456()) {
                    if (other != client.player()) System.out.println("[name tag] " + other.method_5476().getString());
                }
            }
            case "tab" -> {
                if (client.method_1562() == null) {
                    System.out.println("[client] not connected to a server");
                    return;
                }
                for (class_640 entry : client.method_1562().method_2880()) {
                    System.out.println("[tab] " + client.playerListHud().method_1918(entry).getString());
                }
            }
            case "use" -> use(client, rest);
            case "screen" -> {
                if (client.field_1755 == null) {
                    System.out.println("[screen] none is open");
                    return;
                }
                System.out.println("[screen] " + client.field_1755.getClass().getSimpleName());
                client.field_1755.consoleLines().forEach(text -> System.out.println("  " + text));
            }
            case "click" -> {
                if (client.field_1755 == null) {
                    System.out.println("[screen] none is open");
                } else if (!client.field_1755.consoleClick(rest)) {
                    System.out.println("[screen] nothing to click matches: " + rest);
                }
            }
            case "esc" -> client.method_1507(null);
            case "modmenu" -> {
                Function<class_437, ? extends class_437> provider = ConfigScreenProviders.get(rest);
                if (provider == null) {
                    System.out.println("[modmenu] no config screen for mod: " + rest);
                } else {
                    client.method_1507(provider.apply(client.field_1755));
                }
            }
            default -> System.out.println("[client] unknown action: " + word + "; " + HELP);
        }
    }

    /** use &lt;name&gt; [stand] [holding &lt;item&gt;] [offhand] [entity]: sneaks (unless stand) and right-clicks. */
    private static void use(class_310 client, String rest) {
        if (client.field_1687 == null) {
            System.out.println("[client] not in a world");
            return;
        }
        List<String> words = Arrays.asList(rest.split("\\s+"));
        String name = words.get(0);
        class_1297 target = words.contains("entity") ? new class_1297(UUID.randomUUID())
                : client.field_1687.method_18456().stream()
                        .filter(p -> p != client.player() && p.method_7334().name().equalsIgnoreCase(name))
                        .findFirst().orElse(null);
        if (target == null) {
            System.out.println("[use] no player named " + name + " is nearby");
            return;
        }
        int holding = words.indexOf("holding");
        client.player().setMainHand(holding >= 0 && holding + 1 < words.size()
                ? new class_1799(words.get(holding + 1)) : class_1799.field_8037);
        client.player().setSneaking(!words.contains("stand"));
        class_1268 hand = words.contains("offhand") ? class_1268.field_5810 : class_1268.field_5808;
        class_1269 result = client.interactionManager().method_2905(client.player(), target, hand);
        System.out.println("[use] " + name + ": " + (result == class_1269.field_5811
                ? "passed on to the game's own handling" : "interaction cancelled (handled by a mod)"));
    }

    private static String argument(String line, String word) {
        return line.substring(word.length()).strip();
    }
}
