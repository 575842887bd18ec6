// Stand-in for Minecraft's Entity (class_1297): an entity with a UUID and a sneaking state.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private boolean sneaking;

    public class_1297(UUID uuid) {
        this.uuid = uuid;
    }

    /** getUuid() */
    public UUID method_5667() {
        return uuid;
    }

    /** isSneaking() */
    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }
}
