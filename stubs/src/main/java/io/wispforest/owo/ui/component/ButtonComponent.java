// Stand-in for owo-lib's ButtonComponent: a vanilla clickable widget whose press runs its action while active.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.UIComponent;
import net.minecraft.class_2561;
import net.minecraft.class_339;

import java.util.function.Consumer;

/**
 * Unlike owo-lib, sizing, margins and positioning are ignored here.
 */
public class ButtonComponent extends class_339 implements UIComponent {
    private final Consumer<ButtonComponent> onPress;

    ButtonComponent(class_2561 message, Consumer<ButtonComponent> onPress) {
        super(0, 0, 0, 0, message);
        this.onPress = onPress;
    }

    public void onPress() {
        if (field_22763) onPress.accept(this);
    }

    @Override
    public void sizing(Sizing horizontal, Sizing vertical) {
    }

    @Override
    public void horizontalSizing(Sizing horizontal) {
    }

    @Override
    public void margins(Insets margins) {
    }

    @Override
    public void positioning(Positioning positioning) {
    }
}
