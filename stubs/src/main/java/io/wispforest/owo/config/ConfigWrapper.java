// Stand-in for owo-lib's ConfigWrapper: holds a @Config instance, one Option per public field, and
// loads/saves it as <config dir>/<name>.json5 with Gson (reads lenient JSON, writes pretty JSON).
package io.wispforest.owo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import io.wispforest.owo.config.annotation.Config;
import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike owo-lib, which serialises with Jankson, the builder consumer here configures Gson, and
 * only public non-static fields of the config class become options, keyed by field name alone,
 * with no nested sections.
 */
public abstract class ConfigWrapper<C> {
    C instance;
    private final Class<C> configClass;
    private final Gson gson;
    private final Map<Option.Key, Option<?>> options = new HashMap<>();

    protected ConfigWrapper(Class<C> configClass) {
        this(configClass, builder -> {});
    }

    protected ConfigWrapper(Class<C> configClass, BuilderConsumer consumer) {
        this.configClass = configClass;
        try {
            instance = configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + configClass.getName(), e);
        }
        for (Field field : configClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                options.put(new Option.Key(field.getName()), new Option<>(this, field));
            }
        }
        GsonBuilder builder = new GsonBuilder().setPrettyPrinting();
        consumer.build(builder);
        gson = builder.create();
    }

    @SuppressWarnings("unchecked")
    protected <T> Option<T> optionForKey(Option.Key key) {
        return (Option<T>) options.get(key);
    }

    /** Reads the file when it exists (missing fields keep their defaults), then writes it back. */
    public void load() {
        Path file = file();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                C read = gson.fromJson(reader, configClass);
                if (read != null) instance = read;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        save();
    }

    public void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, gson.toJson(instance));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path file() {
        String name = configClass.getAnnotation(Config.class).name();
        return FabricLoader.getInstance().getConfigDir().resolve(name + ".json5");
    }

    @FunctionalInterface
    public interface BuilderConsumer {
        void build(GsonBuilder builder);
    }
}
