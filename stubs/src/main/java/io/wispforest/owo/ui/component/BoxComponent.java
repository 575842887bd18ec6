// Stand-in for owo-lib's BoxComponent: a coloured or gradient rectangle. Not drawn.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseUIComponent;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Sizing;

/**
 * Colour, direction and fill setters are ignored here, unlike owo-lib's.
 */
public class BoxComponent extends BaseUIComponent {
    BoxComponent(Sizing horizontalSizing, Sizing verticalSizing) {
        super(horizontalSizing, verticalSizing);
    }

    public void startColor(Color color) {
    }

    public void endColor(Color color) {
    }

    public void direction(GradientDirection direction) {
    }

    public void fill(boolean fill) {
    }

    public enum GradientDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM }
}
