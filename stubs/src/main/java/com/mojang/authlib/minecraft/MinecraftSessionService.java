// Stand-in for authlib's MinecraftSessionService: fetches a player's full profile by id.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.yggdrasil.ProfileResult;

import java.util.UUID;

@FunctionalInterface
public interface MinecraftSessionService {
    /** The profile, or null when the id is unknown. */
    ProfileResult fetchProfile(UUID id, boolean requireSecure);
}
