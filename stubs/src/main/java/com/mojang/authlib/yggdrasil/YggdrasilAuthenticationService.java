// Stand-in for authlib's YggdrasilAuthenticationService: the sign-in services stand-in (offline mode). Valid names
// resolve to their offline-player ids, and only profiles this service resolved can be fetched.
package com.mojang.authlib.yggdrasil;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.GameProfileRepository;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YggdrasilAuthenticationService {
    private final Map<UUID, GameProfile> resolved = new ConcurrentHashMap<>();

    public MinecraftSessionService createMinecraftSessionService() {
        return (id, requireSecure) -> {
            GameProfile profile = resolved.get(id);
            return profile == null ? null : new ProfileResult(profile);
        };
    }

    public GameProfileRepository createProfileRepository() {
        return (names, callback) -> {
            for (String name : names) {
                if (!name.matches("[A-Za-z0-9_]{1,16}")) {
                    callback.onProfileLookupFailed(name, new IllegalArgumentException(
                            "Invalid player name '" + name + "': expected 1-16 letters, digits or _"));
                    continue;
                }
                // Ids come from the name alone and no request leaves the JVM, unlike authlib,
                // whose repository asks the account web service.
                UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
                resolved.put(id, new GameProfile(id, name));
                callback.onProfileLookupSucceeded(name, id);
            }
        };
    }
}
