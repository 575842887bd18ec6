// Stand-in for owo-lib's ConfigScreenProviders: the config screen factory each mod id registered.
package io.wispforest.owo.config.ui;

import net.minecraft.class_437;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class ConfigScreenProviders {
    private static final Map<String, Function<class_437, ? extends class_437>> PROVIDERS = new HashMap<>();

    private ConfigScreenProviders() {
    }

    public static <S extends class_437> void register(String modId, Function<class_437, S> provider) {
        PROVIDERS.put(modId, provider);
    }

    /** The provider registered for modId, or null. */
    public static Function<class_437, ? extends class_437> get(String modId) {
        return PROVIDERS.get(modId);
    }
}
