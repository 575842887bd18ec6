// Stand-in for owo-lib's wrapper that places a vanilla widget in an owo layout.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseUIComponent;
import io.wispforest.owo.ui.core.Sizing;
import net.minecraft.class_339;

public class VanillaWidgetComponent extends BaseUIComponent {
    private final class_339 widget;

    VanillaWidgetComponent(class_339 widget) {
        super(Sizing.content(), Sizing.content());
        this.widget = widget;
    }

    public class_339 widget() {
        return widget;
    }
}
