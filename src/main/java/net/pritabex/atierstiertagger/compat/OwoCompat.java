/*
 * Forwards each call unchanged to an owo-ui factory (Surface, UIComponents, UIContainers or
 * OwoUIAdapter), so screens build surfaces, labels, buttons, boxes, wrapped widgets, flows, stacks
 * and scroll containers through a single class. Every method is static and returns exactly what
 * the owo call returns.
 */
package net.pritabex.atierstiertagger.compat;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.BoxComponent;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.UIComponents;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.container.StackLayout;
import io.wispforest.owo.ui.container.UIContainers;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.UIComponent;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_339;

public final class OwoCompat {
    /**
     * A private constructor leaves only static use.
     */
    private OwoCompat() {}

    public static Surface optionsBackground() {
        return Surface.optionsBackground();
    }

    public static LabelComponent label(class_2561 text) {
        return UIComponents.label(text);
    }

    public static ButtonComponent button(class_2561 text, Consumer<ButtonComponent> action) {
        return UIComponents.button(text, action);
    }

    public static BoxComponent box(Sizing horizontalSizing, Sizing verticalSizing) {
        return UIComponents.box(horizontalSizing, verticalSizing);
    }

    /**
     * Accepts any class_339 subtype and returns it as a plain UIComponent, so callers lose the
     * widget's concrete type.
     */
    public static <T extends class_339> UIComponent wrapVanillaWidget(T widget) {
        return UIComponents.wrapVanillaWidget(widget);
    }

    public static FlowLayout verticalFlow(Sizing horizontalSizing, Sizing verticalSizing) {
        return UIContainers.verticalFlow(horizontalSizing, verticalSizing);
    }

    public static FlowLayout horizontalFlow(Sizing horizontalSizing, Sizing verticalSizing) {
        return UIContainers.horizontalFlow(horizontalSizing, verticalSizing);
    }

    public static StackLayout stack(Sizing horizontalSizing, Sizing verticalSizing) {
        return UIContainers.stack(horizontalSizing, verticalSizing);
    }

    /**
     * The sizings apply to the scroll container. The child FlowLayout is its scrolled content.
     */
    public static ScrollContainer<FlowLayout> verticalScroll(Sizing horizontalSizing, Sizing verticalSizing, FlowLayout child) {
        return UIContainers.verticalScroll(horizontalSizing, verticalSizing, child);
    }

    /**
     * The adapter's root comes from UIContainers::verticalFlow, which matches the FlowLayout type
     * that both the screen and the adapter are parameterised with.
     */
    public static OwoUIAdapter<FlowLayout> createAdapter(BaseOwoScreen<FlowLayout> screen) {
        return OwoUIAdapter.create(screen, UIContainers::verticalFlow);
    }
}
