// Stand-in for Minecraft's MutableText (class_5250): a literal or translated content with a style and appended siblings.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

public class class_5250 implements class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** styled(UnaryOperator&lt;Style&gt;) */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    private String translate() {
        String format = language().getOrDefault(key, key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        try {
            // String.format also accepts patterns such as %d, whereas Minecraft accepts only %s,
            // %n$s and %% and shows the raw string for any other.
            return String.format(format, values);
        } catch (RuntimeException e) {
            return format;
        }
    }

    /** Reads assets/&lt;namespace&gt;/lang/en_us.json of every namespace in every class path root. */
    private static synchronized Map<String, String> language() {
        // Only en_us.json files on the class path are read, once for the whole run; Minecraft uses
        // the player's chosen language with resource packs layered over it, so neither applies in
        // this stub.
        if (language != null) return language;
        Map<String, String> entries = new HashMap<>();
        try {
            for (URL assets : Collections.list(class_5250.class.getClassLoader().getResources("assets"))) {
                URI uri = assets.toURI();
                Path root = uri.getScheme().equals("jar")
                        ? FileSystems.newFileSystem(uri, Map.of()).getPath("assets") : Path.of(uri);
                try (Stream<Path> namespaces = Files.list(root)) {
                    for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                        readInto(lang, entries);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot read the language files", e);
        }
        language = entries;
        return entries;
    }

    private static void readInto(Path lang, Map<String, String> entries) throws IOException {
        try (Reader reader = Files.newBufferedReader(lang)) {
            Map<String, String> read = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            if (read != null) entries.putAll(read);
        }
    }
}
