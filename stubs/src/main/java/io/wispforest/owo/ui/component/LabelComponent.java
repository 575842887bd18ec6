// Stand-in for owo-lib's LabelComponent: a line of text.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseUIComponent;
import io.wispforest.owo.ui.core.Sizing;
import net.minecraft.class_2561;

/**
 * Unlike owo-lib, the text is fixed and shadow is ignored.
 */
public class LabelComponent extends BaseUIComponent {
    private final class_2561 text;

    LabelComponent(class_2561 text) {
        super(Sizing.content(), Sizing.content());
        this.text = text;
    }

    public class_2561 text() {
        return text;
    }

    public void shadow(boolean shadow) {
    }
}
