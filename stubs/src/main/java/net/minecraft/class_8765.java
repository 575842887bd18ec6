// Stand-in for Minecraft's PlayerSkinWidget (class_8765): a widget that shows a skin; it prints whose skin it is.
package net.minecraft;

import java.util.function.Supplier;

public class class_8765 extends class_339 {
    private final Supplier<class_8685> skin;

    public class_8765(int width, int height, class_5599 models, Supplier<class_8685> skin) {
        super(0, 0, width, height, class_2561.method_43473());
        this.skin = skin;
    }

    @Override
    public String toString() {
        class_8685 textures = skin.get();
        return "skin of " + textures.owner() + " (" + textures.ownerId() + ")";
    }
}
