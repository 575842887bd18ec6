// Stand-in for Minecraft's PlayerSkinProvider (class_1071): supplies the skin of a game profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

public class class_1071 {
    /** supplySkinTextures(GameProfile, boolean) */
    public Supplier<class_8685> method_73544(GameProfile profile, boolean requireSecure) {
        return () -> new class_8685(profile.name(), profile.id());
    }
}
