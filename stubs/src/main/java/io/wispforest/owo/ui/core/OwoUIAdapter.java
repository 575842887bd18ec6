// Stand-in for owo-lib's OwoUIAdapter: creates a screen's root component, sized to fill the screen.
package io.wispforest.owo.ui.core;

import io.wispforest.owo.ui.base.BaseUIComponent;
import net.minecraft.class_437;

import java.util.function.BiFunction;

/**
 * Unlike owo-lib, only holds the root, sized once at creation.
 */
public final class OwoUIAdapter<R extends ParentUIComponent> {
    public final R rootComponent;

    private OwoUIAdapter(R rootComponent) {
        this.rootComponent = rootComponent;
    }

    public static <R extends ParentUIComponent> OwoUIAdapter<R> create(class_437 screen, BiFunction<Sizing, Sizing, R> rootFactory) {
        R root = rootFactory.apply(Sizing.fill(100), Sizing.fill(100));
        if (root instanceof BaseUIComponent base) base.space(screen.field_22789, screen.field_22790);
        return new OwoUIAdapter<>(root);
    }
}
