// Stand-in for owo-lib's UIComponents: factories for the leaf components.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Sizing;
import net.minecraft.class_2561;
import net.minecraft.class_339;

import java.util.function.Consumer;

public final class UIComponents {
    private UIComponents() {
    }

    public static LabelComponent label(class_2561 text) {
        return new LabelComponent(text);
    }

    public static ButtonComponent button(class_2561 message, Consumer<ButtonComponent> onPress) {
        return new ButtonComponent(message, onPress);
    }

    public static BoxComponent box(Sizing horizontalSizing, Sizing verticalSizing) {
        return new BoxComponent(horizontalSizing, verticalSizing);
    }

    public static VanillaWidgetComponent wrapVanillaWidget(class_339 widget) {
        return new VanillaWidgetComponent(widget);
    }
}
