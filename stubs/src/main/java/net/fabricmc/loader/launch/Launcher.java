// Stand-in for Fabric Loader's client launcher: reads every fabric.mod.json on the class path, starts Mixin
// (with MixinExtras) on the mods' mixin configs, loads the game and the mods through a transforming class loader,
// starts the stand-in Minecraft client and, once the client exists, calls the "main" and "client" entrypoints.
package net.fabricmc.loader.launch;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    static GameClassLoader gameLoader;
    private static final List<JsonObject> MODS = new ArrayList<>();

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) FabricLoader.setGameDir(Path.of(args[i + 1]));
        }

        // Each fabric.mod.json that the system class loader can find counts as a mod, in that
        // order. Fabric Loader also scans the mods folder and checks "depends" and "environment";
        // this launcher does neither.
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                MODS.add(new Gson().fromJson(reader, JsonObject.class));
            }
        }

        gameLoader = new GameClassLoader(Launcher.class.getClassLoader());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinExtrasBootstrap.init();
        for (JsonObject mod : MODS) {
            // Only plain string entries are read. Fabric Loader also accepts an object naming a
            // config and an environment, and here such an entry makes getAsString throw.
            for (String config : strings(mod, "mixins")) Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        Thread.currentThread().setContextClassLoader(gameLoader);
        Class.forName("net.minecraft.client.main.Main", true, gameLoader)
                .getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Called by the game while the client starts: every mod's "main" entrypoints, then its "client" ones. */
    public static void startClient() {
        try {
            for (JsonObject mod : MODS) {
                for (String type : strings(mod.getAsJsonObject("entrypoints"), "main")) {
                    ((ModInitializer) instantiate(type)).onInitialize();
                }
            }
            for (JsonObject mod : MODS) {
                for (String type : strings(mod.getAsJsonObject("entrypoints"), "client")) {
                    ((ClientModInitializer) instantiate(type)).onInitializeClient();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create an entrypoint", e);
        }
    }

    private static Object instantiate(String type) throws ReflectiveOperationException {
        // An entrypoint must be a class name with a public no-argument constructor. Fabric Loader
        // also accepts "Class::member" references and language adapters.
        return Class.forName(type, true, gameLoader).getConstructor().newInstance();
    }

    private static List<String> strings(JsonObject object, String member) {
        List<String> values = new ArrayList<>();
        if (object != null && object.has(member)) {
            for (JsonElement element : object.getAsJsonArray(member)) values.add(element.getAsString());
        }
        return values;
    }
}
