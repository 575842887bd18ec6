// Stand-in for Minecraft's Entity (class_1297): an entity with a UUID and a sneaking state.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid;
    private final String type;
    private boolean sneaking;

    public class_1297(UUID uuid, String type) {
        this.uuid = uuid;
        this.type = type;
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

    @Override
    public String toString() {
        return type;
    }
}
