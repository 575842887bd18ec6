// Stand-in for Minecraft's PlayerEntity (class_1657): a player with a game profile, a display name and a main hand.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {
    private final GameProfile profile;
    private class_1799 mainHand = class_1799.field_8037;

    public class_1657(GameProfile profile) {
        super(profile.id());
        this.profile = profile;
    }

    /** getDisplayName() */
    public class_2561 method_5476() {
        return class_2561.method_43470(profile.name());
    }

    /** getGameProfile() */
    public GameProfile method_7334() {
        return profile;
    }

    /** getMainHandStack() */
    public class_1799 method_6047() {
        return mainHand;
    }

    public void setMainHand(class_1799 stack) {
        this.mainHand = stack;
    }
}
