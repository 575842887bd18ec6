// Stand-in for Minecraft's MinecraftClient (class_310): the client singleton with its open screen, its task queue
// run on the client thread, its server connection, world and player list, the signed-in session and a tick loop.
// It calls the loader's entrypoints while it starts, as the game does, and fires Fabric API's tick and connection
// events. Drawing is not rebuilt.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.YggdrasilAuthenticationService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.loader.launch.Launcher;

public class class_310 {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    private static class_310 instance;

    /** currentScreen */
    public class_437 field_1755;
    /** world */
    public class_638 field_1687;
    private final class_320 session;
    private final class_7497 apiServices;
    private final class_1071 skinProvider = new class_1071();
    private final class_5599 entityModels = new class_5599();
    private final class_636 interactionManager = new class_636();
    private final class_355 playerListHud = new class_355();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_634 networkHandler;
    private class_742 player;
    private volatile long ticks;

    public class_310(String username) {
        instance = this;
        session = new class_320(username);
        YggdrasilAuthenticationService auth = new YggdrasilAuthenticationService();
        apiServices = new class_7497(auth.createMinecraftSessionService(), auth.createProfileRepository());
        Launcher.startClient();
    }

    /** getInstance() */
    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen(Screen): sizes and initialises the new screen. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    /** Queues a task for the client thread's next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** getNetworkHandler() */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** getSession() */
    public class_320 method_1548() {
        return session;
    }

    /** getApiServices() */
    public class_7497 method_73361() {
        return apiServices;
    }

    /** getSkinProvider() */
    public class_1071 method_1582() {
        return skinProvider;
    }

    /** getLoadedEntityModels() */
    public class_5599 method_31974() {
        return entityModels;
    }

    public class_636 interactionManager() {
        return interactionManager;
    }

    public class_355 playerListHud() {
        return playerListHud;
    }

    public class_742 player() {
        return player;
    }

    public long ticks() {
        return ticks;
    }

    /** Adds a line to the chat, printed with the colour of the line's own style. */
    public void addChatMessage(class_2561 message) {
        Integer color = message.method_10866().color();
        System.out.println("[chat" + (color != null ? String.format(" #%06X", color) : "") + "] " + message.getString());
    }

    /** One tick: queued tasks, the open screen's tick, END_CLIENT_TICK, then a frame of the open screen. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (field_1755 != null) field_1755.method_25394(new class_332(), WIDTH / 2, HEIGHT / 2, 0f);
        ticks++;
    }

    /** Joins a server where the given players are online and standing next to this player. */
    public void join(List<String> names) {
        if (networkHandler != null) leave();
        List<class_640> entries = new ArrayList<>();
        List<class_742> players = new ArrayList<>();
        List<String> everyone = new ArrayList<>(List.of(session.method_1676()));
        for (String name : names) {
            if (everyone.stream().noneMatch(name::equalsIgnoreCase)) everyone.add(name);
        }
        for (String name : everyone) {
            GameProfile profile = new GameProfile(offlineId(name), name);
            entries.add(new class_640(profile));
            players.add(new class_742(profile));
        }
        player = players.get(0);
        networkHandler = new class_634(entries);
        field_1687 = new class_638(players);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, new PacketSender() { }, this);
    }

    public void leave() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
        networkHandler = null;
        field_1687 = null;
        player = null;
    }

    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
