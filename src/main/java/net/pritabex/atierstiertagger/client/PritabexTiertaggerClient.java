/*
 * Loads the config into PritaBexMod.CONFIG, registers the config screen provider and the /pritabex
 * command tree, and hooks client tick and connection events. Commands never open screens directly:
 * /pritabex config stores a screen in pendingScreen, and the end-of-tick handler passes it to
 * method_1507 once field_1755 is null, or drops it after more than 20 ticks. While method_1562 is
 * non-null, the same handler sends the current player list to
 * PritaBexTierCache.preloadOnlinePlayers every 40 ticks. A join triggers an immediate preload and
 * a disconnect clears the cache. The profile command fetches by nickname asynchronously and routes
 * the result back through the client's execute.
 */
package net.pritabex.atierstiertagger.client;

import com.mojang.brigadier.arguments.StringArgumentType;

import io.wispforest.owo.config.ui.ConfigScreenProviders;

import java.util.List;

import net.pritabex.atierstiertagger.PritaBexMod;
import net.pritabex.atierstiertagger.PritaBexTierCache;
import net.pritabex.atierstiertagger.config.PritaBexConfigWrapper;
import net.pritabex.atierstiertagger.screen.PritaBexConfigScreen;
import net.pritabex.atierstiertagger.screen.PritaBexProfileScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

/**
 * Client entry point that loads the config, registers the config screen and the /pritabex commands,
 * and sets up the tick and connection hooks that feed PritaBexTierCache.
 */
public class PritabexTiertaggerClient implements ClientModInitializer {

    // Screen requested by a command; opened once no other screen (e.g. chat) is open
    private static net.minecraft.class_437 pendingScreen = null;
    /**
     * Counts ticks since pendingScreen was set. Every path that sets or clears pendingScreen
     * resets it, so a new request always gets the full 20-tick window.
     */
    private static int pendingTicks = 0;
    /**
     * Counts ticks only while method_1562 is non-null. It is reset whenever that is null, so after
     * a reconnect the periodic refresh waits a full 40 ticks past the join-time preload.
     */
    private static int preloadTicks = 0;

    @Override
    public void onInitializeClient() {
        // Must run before the log call at the end of this method, which reads PritaBexMod.CONFIG.
        PritaBexMod.CONFIG = PritaBexConfigWrapper.createAndLoad();
        // The parent argument is ignored, and every request builds a fresh PritaBexConfigScreen.
        ConfigScreenProviders.register(PritaBexMod.MOD_ID,
                parent -> new PritaBexConfigScreen());

        registerCommands();

        // Pending-screen handling runs before the preload counter, and both run at the end of
        // every client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Give up on the pending screen if another screen stays open for more than 20 ticks
            if (pendingScreen != null) {
                // The counter increments before the check. If field_1755 stays non-null,
                // pendingTicks reaches 21 on the 21st tick, 21 > 20 holds, and the request is
                // discarded unopened.
                pendingTicks++;
                if (client.field_1755 == null) {
                    client.method_1507(pendingScreen);
                    // Clearing both fields right after method_1507 ensures the same screen is
                    // handed over only once.
                    pendingScreen  = null;
                    pendingTicks   = 0;
                } else if (pendingTicks > 20) {
                    pendingScreen = null;
                    pendingTicks  = 0;
                }
            }

            // Refresh online players' data every 40 ticks while connected
            if (client.method_1562() != null) {
                preloadTicks++;
                // With >= 40 and a reset to 0, ticks 1 to 39 only count, and tick 40 resets the
                // counter and preloads, giving one refresh per 40 connected ticks.
                if (preloadTicks >= 40) {
                    preloadTicks = 0;
                    preloadOnlinePlayers(client);
                }
            } else {
                preloadTicks = 0;
            }
        });

        // The preload is queued through client.execute instead of running inside the join callback
        // itself.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                client.execute(() -> preloadOnlinePlayers(client)));

        // Disconnecting empties the tier cache; the next join repopulates it through the preload
        // above.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                PritaBexTierCache.clearCache());

        // Logs the loaded apiBaseUrl and logNetworkRequests values, confirming which settings came
        // from the config.
        PritaBexMod.LOGGER.info("PritaBex TierTagger initialized. apiBaseUrl={}, requestLog={}",
                PritaBexMod.CONFIG.apiBaseUrl(), PritaBexMod.CONFIG.logNetworkRequests());
    }

    /**
     * Returns without calling the cache when method_1562 is null, so the tick and join paths can
     * both call this unconditionally.
     */
    private static void preloadOnlinePlayers(net.minecraft.class_310 client) {
        if (client.method_1562() == null) return;

        // Each method_2880 entry becomes one PlayerLookup. An empty player list is still passed on
        // as an empty list.
        List<PritaBexTierCache.PlayerLookup> players = client.method_1562().method_2880().stream()
                .map(PritabexTiertaggerClient::toLookup)
                .toList();

        PritaBexTierCache.preloadOnlinePlayers(players);
    }

    /**
     * Both id and name come from the entry's method_2966 value.
     */
    private static PritaBexTierCache.PlayerLookup toLookup(net.minecraft.class_640 info) {
        return new PritaBexTierCache.PlayerLookup(
                info.method_2966().id(),
                info.method_2966().name());
    }

    /**
     * Builds "pritabex config" and "pritabex profile <nickname>". Both executes return 0, and
     * their real work finishes later.
     */
    private void registerCommands() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registry) ->
                dispatcher.register(
                        ClientCommandManager.literal("pritabex")

                                .then(ClientCommandManager.literal("config")
                                        .executes(ctx -> {
                                            // A new request replaces any pending one, and
                                            // resetting pendingTicks restarts its 20-tick window.
                                            pendingScreen = new PritaBexConfigScreen();
                                            pendingTicks  = 0;
                                            return 0;
                                        }))

                                .then(ClientCommandManager.literal("profile")
                                        .then(ClientCommandManager.argument("nickname", StringArgumentType.word())
                                                .suggests((ctx, builder) -> {
                                                    // Suggestion sources in order: the method_2880 list
                                                    // when method_1562 is non-null, otherwise
                                                    // field_1687's method_18456 players, otherwise
                                                    // nothing. Matching is a case-insensitive prefix
                                                    // check, so typing "ab" suggests a player named
                                                    // "AbC".
                                                    net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
                                                    if (mc.method_1562() != null) {
                                                        mc.method_1562().method_2880().stream()
                                                                .map(info -> info.method_2966().name())
                                                                .filter(name -> name.toLowerCase().startsWith(builder.getRemaining().toLowerCase()))
                                                                .forEach(builder::suggest);
                                                    } else if (mc.field_1687 != null) {
                                                        mc.field_1687.method_18456().stream()
                                                                .map(p -> p.method_7334().name())
                                                                .filter(name -> name.toLowerCase().startsWith(builder.getRemaining().toLowerCase()))
                                                                .forEach(builder::suggest);
                                                    }
                                                    // Completes with whatever was added above, which is
                                                    // empty when neither source exists.
                                                    return builder.buildFuture();
                                                })
                                                .executes(ctx -> {
                                                    // StringArgumentType.word() accepts a single
                                                    // unquoted word, so nicknames containing spaces
                                                    // cannot be entered.
                                                    String nickname = StringArgumentType.getString(ctx, "nickname");
                                                    // The UI work is wrapped in execute so the screen
                                                    // change or feedback goes through the client's
                                                    // executor, whichever thread completes the future.
                                                    PritaBexTierCache.fetchByNickname(nickname).thenAccept(data ->
                                                            net.minecraft.class_310.method_1551().execute(() -> {
                                                                // A null result and a result whose isFound is false
                                                                // both lead to the not-found message.
                                                                if (data != null && data.isFound()) {
                                                                    net.minecraft.class_310.method_1551()
                                                                            .method_1507(new PritaBexProfileScreen(data));
                                                                } else {
                                                                    // Sends the translated "pritabex.command.not_found"
                                                                    // text with the nickname appended, colored 0xFF5555.
                                                                    ctx.getSource().sendFeedback(
                                                                            net.minecraft.class_2561.method_43471("pritabex.command.not_found")
                                                                                    .method_10852(net.minecraft.class_2561.method_43470(nickname))
                                                                                    .method_27694(s -> s.method_36139(0xFF5555)));
                                                                }
                                                            }));
                                                    // Returns before the fetch completes. Success or
                                                    // failure is reported only through the callback
                                                    // above.
                                                    return 0;
                                                }))))
        );
    }
}
